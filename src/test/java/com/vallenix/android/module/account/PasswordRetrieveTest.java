/*
 * Follows password recovery across four screens, each taken with next as the activity the previous
 * one started. The code is read from AccountRoutes.lastSmsCode, and a different six-digit code is
 * typed first to get the verify screen's error toast. The real code then opens the reset screen,
 * already filled with the phone and code. After the reset, the old password is tried through
 * SignIn.login and must fail with 401.
 */
package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.activity.LoginActivity;
import com.vallenix.android.module.account.activity.PasswordRetrieveActivity;
import com.vallenix.android.module.account.activity.PasswordRetrieveResetActivity;
import com.vallenix.android.module.account.activity.PasswordRetrieveVerifyActivity;
import com.vallenix.android.module.account.ui.LoginInputCell;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;
import unnamed.HttpStatusException;
import unnamed.R;
import unnamed.Router;

/**
 * Password recovery (route /account/password/retrieve): the phone gets a code, a wrong code is refused
 * on the verify screen, the right one opens the reset screen filled with the phone and code, and the
 * new password replaces the old one.
 */
public class PasswordRetrieveTest extends AppTest {
    /** Types into the cell's field as a keyboard does: the field's own text changes in place. */
    private static void type(Activity a, int cell, String text) {
        EditText input = a.findViewById(cell).findViewById(R.id.text_input);
        // replace over 0..length swaps the whole text inside the field's existing Editable, so
        // listeners on it see the change as they would for typed input.
        input.getText().replace(0, input.length(), text);
    }

    @Test
    public void retrieveVerifyAndReset() throws Exception {
        String phone = "13900000411";
        SignIn.register(phone);
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/account/password/retrieve");
        PasswordRetrieveActivity retrieve = next(PasswordRetrieveActivity.class);
        type(retrieve, R.id.input_account, phone);
        retrieve.findViewById(R.id.text_confirm).performClick();

        PasswordRetrieveVerifyActivity verify = next(PasswordRetrieveVerifyActivity.class);
        String code = AccountRoutes.lastSmsCode();
        // Choosing between 000000 and 111111 guarantees a code that differs from the one sent,
        // whatever it was.
        type(verify, R.id.input_vericode, code.equals("000000") ? "111111" : "000000");
        // Clearing earlier toasts lets the wait below see only the verify screen's answer.
        ShadowToast.reset();
        // The title bar's right text is this screen's submit.
        verify.findViewById(R.id.title_bar_right_text).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.tip_veri_code_error), ShadowToast.getTextOfLatestToast());

        type(verify, R.id.input_vericode, code);
        verify.findViewById(R.id.title_bar_right_text).performClick();
        PasswordRetrieveResetActivity reset = next(PasswordRetrieveResetActivity.class);
        assertEquals(phone, ((LoginInputCell) reset.findViewById(R.id.input_mobile)).getInputText());
        assertEquals(code, ((LoginInputCell) reset.findViewById(R.id.input_verify_code)).getInputText());
        type(reset, R.id.input_password, "fresh123");
        type(reset, R.id.input_password_confirm, "fresh123");
        reset.findViewById(R.id.text_finish).performClick();
        // The reset ends by starting the login screen, taken here before the success toast is
        // checked.
        next(LoginActivity.class);
        assertEquals(app.getString(R.string.tip_reset_password_success), ShadowToast.getTextOfLatestToast());

        try {
            // The one-argument login is expected to use the password set at registration; a 401
            // shows that password no longer works.
            SignIn.login(phone);
            fail("the old password still logs in");
        } catch (HttpStatusException e) {
            assertEquals(401, e.getStatusCode());
        }
    }
}
