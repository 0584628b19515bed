package com.vallenix.android.essay;

import android.app.Application;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The essay tests' start: the app on the stand-in server, a tourist signed in, (waits and started screens: AppTest). */
public abstract class EssayApp extends AppTest {
    protected Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignIn.tourist();
    }
}
