/*
 * Signs in as a tourist, follows the login-register route with the tourist token, and registers a
 * phone on the register screen, typing the SMS code that AccountRoutes reports as the last one
 * sent. The user id is compared before and after, so binding must keep the same user and only drop
 * the tourist state.
 */
package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.activity.LoginRegisterActivity;
import com.vallenix.android.module.account.activity.RegisterMobileActivity;
import com.vallenix.android.module.account.ui.LoginInputCell;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountRoutes;
import unnamed.LoginGuard;
import unnamed.R;
import unnamed.Router;
import unnamed.UserManager2;

/**
 * A tourist registers from the "log in now" route of the mine tab's header: the phone is bound to the
 * tourist's own account, which stays the same user and is no longer a tourist.
 */
public class BindTouristTest extends AppTest {
    /**
     * The input cells wrap their EditText, so text goes into the cell's input view.
     */
    private static void type(Activity a, int id, String text) {
        ((LoginInputCell) a.findViewById(id)).getInputView().setText(text);
    }

    @Test
    public void touristBindsPhone() throws Exception {
        SignIn.tourist();
        int touristId = UserManager2.getInstance().getUserId();
        Router.getInstance().open(RuntimeEnvironment.getApplication(),
                "/login_register?closeable=true&touristable=false&touristToken=" + LoginGuard.getInstance().getTouristToken());
        LoginRegisterActivity chooser = next(LoginRegisterActivity.class);
        chooser.findViewById(R.id.btn_register).performClick();

        RegisterMobileActivity register = next(RegisterMobileActivity.class);
        type(register, R.id.input_mobile, "13900000611");
        register.findViewById(R.id.verify_code_btn).performClick();
        // The code exists only after the verify button's request reaches AccountRoutes, so it is
        // awaited before it is typed.
        await(() -> AccountRoutes.lastSmsCode() != null);
        type(register, R.id.input_verify_code, AccountRoutes.lastSmsCode());
        type(register, R.id.input_password, "secret123");
        register.findViewById(R.id.register_btn).performClick();
        // Registration finishes asynchronously; waiting on the tourist flag makes the asserts
        // below read the finished state.
        await(() -> !UserManager2.getInstance().isTourist());
        assertFalse(UserManager2.getInstance().isTourist());
        assertEquals(touristId, UserManager2.getInstance().getUserId());
        assertEquals("13900000611", UserManager2.getInstance().getUser().getPhone());
    }
}
