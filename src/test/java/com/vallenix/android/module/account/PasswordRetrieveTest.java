package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.vallenix.android.module.account.activity.LoginActivity;
import com.vallenix.android.module.account.activity.PasswordRetrieveActivity;
import com.vallenix.android.module.account.activity.PasswordRetrieveResetActivity;
import com.vallenix.android.module.account.activity.PasswordRetrieveVerifyActivity;
import com.vallenix.android.module.account.ui.LoginInputCell;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;
import stubserver.StubServer;
import unnamed.HttpStatusException;
import unnamed.R;
import unnamed.Router;

/**
 * Password recovery (route /account/password/retrieve): the phone gets a code, a wrong code is refused
 * on the verify screen, the right one opens the reset screen filled with the phone and code, and the
 * new password replaces the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRetrieveTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Types into the cell's field as a keyboard does: the field's own text changes in place. */
    private static void type(Activity a, int cell, String text) {
        EditText input = a.findViewById(cell).findViewById(R.id.text_input);
        input.getText().replace(0, input.length(), text);
    }

    /** Waits for the next screen the app starts and creates it. */
    private static <T extends Activity> T next(Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = null;
        for (int i = 0; i < 400 && intent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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
        type(verify, R.id.input_vericode, code.equals("000000") ? "111111" : "000000");
        ShadowToast.reset();
        verify.findViewById(R.id.title_bar_right_text).performClick();
        for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(app.getString(R.string.tip_veri_code_error), ShadowToast.getTextOfLatestToast());

        type(verify, R.id.input_vericode, code);
        verify.findViewById(R.id.title_bar_right_text).performClick();
        PasswordRetrieveResetActivity reset = next(PasswordRetrieveResetActivity.class);
        assertEquals(phone, ((LoginInputCell) reset.findViewById(R.id.input_mobile)).getInputText());
        assertEquals(code, ((LoginInputCell) reset.findViewById(R.id.input_verify_code)).getInputText());
        type(reset, R.id.input_password, "fresh123");
        type(reset, R.id.input_password_confirm, "fresh123");
        reset.findViewById(R.id.text_finish).performClick();
        next(LoginActivity.class);
        assertEquals(app.getString(R.string.tip_reset_password_success), ShadowToast.getTextOfLatestToast());

        try {
            SignIn.login(phone);
            fail("the old password still logs in");
        } catch (HttpStatusException e) {
            assertEquals(401, e.getStatusCode());
        }
    }
}
