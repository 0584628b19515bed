/*
 * Drives the bound-phone change end to end on Robolectric. It registers a fresh account, and from
 * the account screen it verifies the current phone. It then enters and confirms the new number and
 * types the new phone's code. Finally a login with the new number and the unchanged password must
 * return that number. Each verification depends on the last SMS code recorded by AccountRoutes
 * changing, so the code seen before a send is kept and compared against.
 */
package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.module.account.activity.LoginActivity;
import com.vallenix.android.module.account.activity.PhoneChangeActivity;
import com.vallenix.android.module.account.activity.PhoneVerificationActivity;
import com.vallenix.android.module.account.api.LoginApi;
import com.vallenix.android.uni.activity.profile.AccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;
import unnamed.R;
import unnamed.RsaEncryptor;

/**
 * Changing the bound phone from the account page: the current phone is verified by its code, the new
 * number is confirmed and verified, and the account then logs in with the new number.
 */
public class PhoneChangeTest extends AppTest {
    /** Waits for a new code to be sent, types it and goes on. */
    private static void enterNewCode(PhoneVerificationActivity verify, String before) throws Exception {
        // Comparing with the earlier code is what tells a fresh send apart from the previous one;
        // without it the stale code could be typed into the screen.
        await(() -> !before.equals(AccountRoutes.lastSmsCode()));
        ((EditText) verify.findViewById(R.id.verify_code)).setText(AccountRoutes.lastSmsCode());
        verify.findViewById(R.id.btn_finish).performClick();
    }

    @Test
    public void changeBoundPhone() throws Exception {
        SignIn.register("13900000511");
        // Captured right after registration, so the first verification screen can tell its own
        // newly sent code from the registration code.
        String registerCode = AccountRoutes.lastSmsCode();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.phone_item).performClick();
        PhoneVerificationActivity current = next(PhoneVerificationActivity.class);
        // The first verification screen shows the currently bound number, here the registered one,
        // in the view with this id.
        assertEquals("13900000511", ((TextView) current.findViewById(R.id.new_phone_number)).getText().toString());
        enterNewCode(current, registerCode);

        PhoneChangeActivity change = next(PhoneChangeActivity.class);
        ((EditText) change.findViewById(R.id.new_phone_number)).setText("13900000522");
        change.findViewById(R.id.btn_next).performClick();
        // A one-element array lets the lambda store the dialog it finds, since a lambda cannot
        // assign a local variable.
        DialogFragment[] confirm = new DialogFragment[1];
        await(() -> (confirm[0] = (DialogFragment) change.getSupportFragmentManager().findFragmentByTag("ConfirmDialog")) != null);
        // Read before the positive button is pressed, so enterNewCode waits for the code sent to
        // the new number and not this older one.
        String oldCode = AccountRoutes.lastSmsCode();
        confirm[0].getDialog().findViewById(R.id.dialog_positive_btn).performClick();
        enterNewCode(next(PhoneVerificationActivity.class), oldCode);
        next(LoginActivity.class);
        assertEquals("绑定账号已更改成功", ShadowToast.getTextOfLatestToast());

        // The password is "pw" plus the original phone, as SignIn.register set it; logging in with
        // 13900000522 and that password shows the account itself now carries the new number.
        LoginApi.ApiResult login = (LoginApi.ApiResult) new LoginApi(RegUtils.AccountType.MOBILE, "13900000522", RsaEncryptor.encrypt("pw13900000511")).syncCall(null);
        assertEquals("13900000522", login.getData().getPhone());
    }
}
