/*
 * Drives the Xiaomi push click path: tap wraps a URL in a MiPushMessage, hands it to
 * HandleXiaomiMessageReceiver inside a click intent, and returns the activity intent that follows.
 * The test taps two lecture pushes in a row and checks that each opened intent carries its own
 * lectureId.
 */
package com.vallenix.android.uni.feature.xiaomiPush.notify;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Tapping a lecture push opens the lecture that push names, also after another lecture push was opened. */
public class LecturePushTest extends AppTest {

    private static Intent tap(String url) throws Exception {
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("type", "NATIVE");
        message.getExtra().put("url", url);
        new HandleXiaomiMessageReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.xiaomi.action.click.push").putExtra("push.message", message));
        return nextStarted();
    }

    @Test
    public void eachPushOpensItsOwnLecture() throws Exception {
        SignIn.tourist();
        assertEquals("101", tap("ke://lectures/101").getStringExtra("lectureId"));
        // The second tap must yield 102, not the 101 of the first tap, so an earlier intent reused
        // by the second tap would fail here.
        assertEquals("102", tap("ke://lectures/102").getStringExtra("lectureId"));
    }
}
