/*
 * Checks the password gate in front of guarded pages. For an e-mail account, the phone change
 * opens only after the right password. A wrong password keeps the gate open with an error toast
 * and starts no next page. The target page travels in the href query parameter, here the
 * URL-encoded /account/phone/change.
 */
package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.activity.PasswordVerificationActivity;
import com.vallenix.android.module.account.activity.PhoneChangeActivity;
import com.vallenix.android.uni.activity.profile.AccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;
import unnamed.Router;

/**
 * Re-entering the password before a guarded page (route /account/password/verification): a wrong one keeps the page shut;
 * an e-mail account's phone change on the account page asks for it, and the right one opens the phone change.
 */
public class PasswordVerificationTest extends AppTest {

    @Test
    public void rightPasswordOpensPhoneChangeOfEmailAccount() throws Exception {
        SignIn.login("demo@mail.example", "demo1234");
        // For an account signed in by e-mail, tapping the phone row starts the verification screen
        // first.
        Robolectric.buildActivity(AccountActivity.class).setup().get().findViewById(R.id.phone_item).performClick();
        PasswordVerificationActivity verify = next(PasswordVerificationActivity.class);
        ((EditText) verify.findViewById(R.id.password_confirm)).setText("demo1234");
        verify.findViewById(R.id.btn_next).performClick();
        // The right password starts the phone change screen as the next activity.
        assertEquals(PhoneChangeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordKeepsTheNextPageShut() throws Exception {
        SignIn.register("13900000611");
        // %2F encodes /, so href names /account/phone/change as the page to open after the check.
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/account/password/verification?href=%2Faccount%2Fphone%2Fchange");
        PasswordVerificationActivity verify = next(PasswordVerificationActivity.class);
        assertEquals("13900000611", ((TextView) verify.findViewById(R.id.current_account)).getText().toString());
        // The next button stays off while the password field is empty.
        assertFalse(verify.findViewById(R.id.btn_next).isEnabled());

        ((EditText) verify.findViewById(R.id.password_confirm)).setText("not-my-password");
        verify.findViewById(R.id.btn_next).performClick();
        String wrong = verify.getString(R.string.user_center_tip_password_wrong);
        // The error toast arrives asynchronously, so the wait compares it with the screen's own
        // string resource.
        awaitTrue(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        // Null means nothing was started after the verify screen, which next had already taken.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
