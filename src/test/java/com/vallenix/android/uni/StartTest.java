package com.vallenix.android.uni;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vallenix.android.module.account.activity.LoginRegisterActivity;
import com.vallenix.truman.activity.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The start: the manifest's application, the launcher's splash, then login (no user) or, once a user is stored, home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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

    @Test
    public void withoutUserEndsOnLogin() throws Exception {
        assertEquals(LoginRegisterActivity.class, StartApp.launch().getClass());
    }

    @Test
    public void touristEntersHomeAndIsKeptForTheNextStart() throws Exception {
        Activity login = StartApp.launch();
        login.findViewById(R.id.tourist).performClick();
        assertEquals(HomeActivity.class, StartApp.follow(login).getClass());

        assertEquals(HomeActivity.class, StartApp.launch().getClass());
    }
}
