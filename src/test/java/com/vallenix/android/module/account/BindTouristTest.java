package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vallenix.android.module.account.activity.LoginRegisterActivity;
import com.vallenix.android.module.account.activity.RegisterMobileActivity;
import com.vallenix.android.module.account.ui.LoginInputCell;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountRoutes;
import stubserver.StubServer;
import unnamed.LoginGuard;
import unnamed.R;
import unnamed.Router;
import unnamed.UserManager2;

/**
 * A tourist registers from the "log in now" route of the mine tab's header: the phone is bound to the
 * tourist's own account, which stays the same user and is no longer a tourist.
 */
@RunWith(RobolectricTestRunner.class)
public class BindTouristTest {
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

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 400 && intent == null; i++) {
            idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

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
        for (int i = 0; i < 400 && AccountRoutes.lastSmsCode() == null; i++) {
            idle();
        }
        type(register, R.id.input_verify_code, AccountRoutes.lastSmsCode());
        type(register, R.id.input_password, "secret123");
        register.findViewById(R.id.register_btn).performClick();
        for (int i = 0; i < 400 && UserManager2.getInstance().isTourist(); i++) {
            idle();
        }
        assertFalse(UserManager2.getInstance().isTourist());
        assertEquals(touristId, UserManager2.getInstance().getUserId());
        assertEquals("13900000611", UserManager2.getInstance().getUser().getPhone());
    }
}
