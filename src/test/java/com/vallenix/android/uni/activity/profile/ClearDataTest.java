package com.vallenix.android.uni.activity.profile;

import static com.vallenix.android.uni.QuizCardTest.card;
import static com.vallenix.android.uni.QuizCardTest.click;
import static com.vallenix.android.uni.QuizCardTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.account.activity.PasswordResetActivity;
import com.vallenix.android.module.home.tiku.TikuHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

/**
 * Clearing study data from the home's more menu: without a password (a tourist) a warning offers to set one; with one, even
 * one the phone doesn't keep, the typed password goes RSA-encrypted to the server: a wrong one is refused (403) with
 * "密码错误" and asked again, the right one clears the data.
 */
public class ClearDataTest extends AppTest {

    private static DialogFragment dialog(TikuHomeActivity tiku, String tag) throws Exception {
        await(() -> tiku.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) tiku.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    /** Opens the more menu and taps its clear-data entry (the card's third user menu). */
    private static void clearFromMenu(TikuHomeActivity tiku) throws Exception {
        tiku.findViewById(R.id.home_menu_more).performClick();
        RecyclerView menu = dialog(tiku, "HomeMoreMenuFragment").getDialog().findViewById(R.id.home_more_menu_list);
        click(menu, 2);
    }

    /** Types the password into the confirm dialog and confirms. */
    private static void confirm(DialogFragment confirm, String password) {
        ((EditText) find(confirm.getDialog().findViewById(R.id.pwd_input), v -> v instanceof EditText)).setText(password);
        confirm.getDialog().findViewById(R.id.positive_btn).performClick();
    }

    @Test
    public void warnsWithoutPasswordAsksAgainWhenRefusedAndClears() throws Exception {
        // The civil-service quiz 2, chosen as the app's subject selection offers it, gives the home its card.
        TikuHomeActivity tiku = card("13900001414");

        SignIn.tourist();
        clearFromMenu(tiku);
        dialog(tiku, "NoPasswordWarningDialog").getDialog().findViewById(R.id.dialog_positive_btn).performClick(); // 修改密码
        assertEquals(PasswordResetActivity.class.getName(), nextStarted().getComponent().getClassName());
        dialog(tiku, "HomeMoreMenuFragment").dismiss();
        await(() -> tiku.getSupportFragmentManager().findFragmentByTag("HomeMoreMenuFragment") == null);

        SignIn.login("13900001414"); // keeps no password on the phone: the server's check finds the registered one
        clearFromMenu(tiku);
        DialogFragment first = dialog(tiku, "ClearDataConfirmDialog");
        confirm(first, "pw13900001415");
        awaitTrue(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        DialogFragment again = dialog(tiku, "ClearDataConfirmDialog");
        assertNotSame(first, again);
        confirm(again, "pw13900001414");
        awaitTrue(() -> "数据已清空".equals(ShadowToast.getTextOfLatestToast()));
    }
}
