package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.vallenix.android.module.account.activity.NickEditActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.R;
import unnamed.Router;

/** Nickname edit (route /account/nick/edit): a free nickname is saved and shows when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class NickEditTest {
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

    private static NickEditActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/account/nick/edit");
        return Robolectric.buildActivity(NickEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void newNicknameIsSavedAndShownAgain() throws Exception {
        SignIn.register("13900000311");
        NickEditActivity edit = open();
        ((EditText) edit.findViewById(R.id.input_nick).findViewById(R.id.text_input)).setText("QuietReader");
        edit.findViewById(R.id.text_finish).performClick();
        for (int i = 0; i < 400 && !edit.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(edit.isFinishing());

        EditText again = open().findViewById(R.id.input_nick).findViewById(R.id.text_input);
        assertEquals("QuietReader", again.getText().toString());
    }
}
