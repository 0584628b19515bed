package com.vallenix.android.uni.api;

import static org.junit.Assert.assertEquals;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.StartApp;

import org.junit.Test;

import unnamed.RemoteConfigManager;

/** Remote config: the application refreshes it from the server when it starts. */
public class RemoteConfigTest extends AppTest {

    @Test
    public void appStartReadsTheRemoteConfig() throws Exception {
        StartApp.launch();
        assertEquals("https://live.example/broadcast", RemoteConfigManager.getInstance().getBroadcastUrl());
    }
}
