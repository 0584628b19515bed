/*
 * Registers a local receiver for "pay.weixin" and starts WXPayEntryActivity from an intent
 * addressed the way WeChat addresses it. It then checks that exactly one broadcast arrived, that
 * it carries the expected errcode, and that the activity is finishing.
 */
package com.vallenix.android.uni.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat hands its pay result to the entry of the app's own package, which relays it as "pay.weixin" (unpaid here). */
public class WXPayEntryTest extends AppTest {

    @Test
    public void payResultIsRelayedAndTheEntryCloses() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> results = new ArrayList<>();
        // The receiver must be registered before the activity is built, because the relay is
        // expected during setup and the assertions run right after it.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("pay.weixin"));

        // WeChat addresses <package>.wxapi.WXPayEntryActivity of the app's own package.
        Intent fromWeixin = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity");
        // Resolving the class name built from getPackageName proves the manifest exposes an
        // activity under that exact name.
        assertNotNull(app.getPackageManager().resolveActivity(fromWeixin, 0));
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeixin).setup().get();

        assertEquals(1, results.size());
        // The default of 0 differs from the expected value, so a missing extra also fails this
        // check.
        assertEquals(-2, results.get(0).getIntExtra("key.pay.weixin.errcode", 0));
        assertTrue(entry.isFinishing());
    }
}
