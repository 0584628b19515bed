/*
 * Starts the app at its login/register chooser, follows the register button to
 * RegisterMobileActivity and requests a code for a new phone. A wrong code is typed and the
 * register button is checked while the password is still empty. The button is then pressed with a
 * password, and the user must remain logged out. With the recorded code it logs in as that phone
 * and moves on to UserInfoActivity.
 */
package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.activity.RegisterMobileActivity;
import com.vallenix.android.module.account.info.UserInfoActivity;
import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.uni.StartApp;

import java.time.Duration;

import org.junit.Test;

import stubserver.AccountRoutes;
import unnamed.R;
import unnamed.UserManager2;

/** Registration by phone from the start's login/register chooser: no register without a password, a wrong code is refused, the right one logs in and goes on to the profile onboarding. */
public class RegisterMobileTest extends AppTest {
    /**
     * Each form field is a LoginInputCell, so text goes into the EditText it wraps.
     */
    private static void type(Activity a, int id, String text) {
        ((LoginInputCell) a.findViewById(id)).getInputView().setText(text);
    }

    /**
     * Each round sleeps 50 ms of real time and advances the main looper by 50 ms, so idle(40)
     * gives about 2 s of both.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void registerByPhone() throws Exception {
        Activity chooser = StartApp.launch();
        chooser.findViewById(R.id.btn_register).performClick();
        Activity register = StartApp.follow(chooser);
        assertEquals(RegisterMobileActivity.class, register.getClass());

        type(register, R.id.input_mobile, "13912345678");
        register.findViewById(R.id.verify_code_btn).performClick();
        await(() -> AccountRoutes.lastSmsCode() != null);
        String code = AccountRoutes.lastSmsCode();
        assertNotNull(code);

        View registerBtn = register.findViewById(R.id.register_btn);
        // Picks a code that surely differs from the one sent: if the sent code is "000000" the
        // other candidate is typed instead.
        type(register, R.id.input_verify_code, code.equals("000000") ? "111111" : "000000");
        // The password field is still empty at this point, so the button is expected to be
        // disabled.
        assertFalse(registerBtn.isEnabled());
        type(register, R.id.input_password, "secret123");
        registerBtn.performClick();
        // A fixed wait rather than a condition, because the expected outcome is that nothing
        // changes and the login state stays false.
        idle(40);
        assertFalse(UserManager2.getInstance().isLoggedIn());

        type(register, R.id.input_verify_code, code);
        registerBtn.performClick();
        await(() -> UserManager2.getInstance().isLoggedIn());
        assertEquals("13912345678", UserManager2.getInstance().getUser().getPhone());
        // A new user goes on to the profile onboarding.
        assertEquals(UserInfoActivity.class, StartApp.follow(register).getClass());
    }
}
