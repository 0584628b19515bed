/*
 * Opens the password change route for two kinds of user: a freshly registered user, who must type
 * the old password, and a tourist, who only sets a new one. Both paths end by starting the login
 * screen and showing a literal toast string. The first then signs in with the new password, and
 * the second checks that the user is signed out.
 */
package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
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
 * Change password (route /account/password/reset): for a user without a password yet (a tourist) a mismatched repeat
 * is refused, a matching one is saved and signs out; a user with a password types the old one, and the new one logs in.
 */
public class PasswordChangeTest extends AppTest {
    /**
     * Each cell wraps its EditText under text_input.
     */
    private static void type(PasswordResetActivity screen, int cell, String text) {
        ((EditText) screen.findViewById(cell).findViewById(R.id.text_input)).setText(text);
    }

    @Test
    public void changeWithOldPasswordThenLoginWithNew() throws Exception {
        SignIn.register("13900000621");
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/account/password/reset");
        PasswordResetActivity screen = next(PasswordResetActivity.class);
        // The old-password cell must be visible for this user before typing starts; the tourist
        // test never touches it.
        awaitTrue(() -> screen.findViewById(R.id.input_password).getVisibility() == View.VISIBLE);
        // "pw" followed by the phone is the password this test expects SignIn.register to have
        // set.
        type(screen, R.id.input_password, "pw13900000621");
        type(screen, R.id.input_password_new, "secret123");
        type(screen, R.id.input_password_confirm, "secret123");
        screen.findViewById(R.id.text_submit).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The toast is compared with the literal string the screen shows, not with a resource.
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        SignIn.login("13900000621", "secret123");
        assertTrue(UserManager2.getInstance().isLoggedIn());
    }

    @Test
    public void newPasswordIsSavedAndSignsOut() throws Exception {
        SignIn.tourist();
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/account/password/reset");
        PasswordResetActivity screen = Robolectric.buildActivity(PasswordResetActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        type(screen, R.id.input_password_new, "secret123");
        // The repeat differs from the new password in its last digit, so submit must stop at the
        // refusal toast.
        type(screen, R.id.input_password_confirm, "secret124");
        screen.findViewById(R.id.text_submit).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.input_password_confirm, "secret123");
        screen.findViewById(R.id.text_submit).performClick();
        // The started intent is read before the toast check; it is the login screen opened by the
        // successful save.
        Intent next = nextStarted();
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Saving the password signs the tourist out.
        assertFalse(UserManager2.getInstance().isLoggedIn());
    }
}
