package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.activity.LoginActivity;
import com.vallenix.android.module.account.activity.PasswordResetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;
import unnamed.Router;
import unnamed.UserManager2;

/**
 * Change password (route /account/password/reset), for a user without a password yet (a tourist: the stand-in
 * can't read an RSA-encrypted old password): a mismatched repeat is refused, a matching one is saved and signs out.
 */
public class PasswordChangeTest extends AppTest {
    private static void type(PasswordResetActivity screen, int cell, String text) {
        ((EditText) screen.findViewById(cell).findViewById(R.id.text_input)).setText(text);
    }

    @Test
    public void newPasswordIsSavedAndSignsOut() throws Exception {
        SignIn.tourist();
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/account/password/reset");
        PasswordResetActivity screen = Robolectric.buildActivity(PasswordResetActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        type(screen, R.id.input_password_new, "secret123");
        type(screen, R.id.input_password_confirm, "secret124");
        screen.findViewById(R.id.text_submit).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.input_password_confirm, "secret123");
        screen.findViewById(R.id.text_submit).performClick();
        Intent next = nextStarted();
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserManager2.getInstance().isLoggedIn());
    }
}
