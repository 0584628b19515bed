package com.vallenix.android.uni.api;

import static org.junit.Assert.assertEquals;

import com.vallenix.android.uni.StartApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import unnamed.RemoteConfigManager;

/** Remote config: the application refreshes it from the server when it starts. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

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
    public void appStartReadsTheRemoteConfig() throws Exception {
        StartApp.launch();
        assertEquals("https://live.example/broadcast", RemoteConfigManager.getInstance().getBroadcastUrl2());
    }
}
