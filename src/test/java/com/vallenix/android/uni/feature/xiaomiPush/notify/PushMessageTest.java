/*
 * Feeds a pass-through push to XiaomiMessageReceiver, reads back the notification it posts, fires
 * that notification's content intent and inspects the activity it starts. push fills the message
 * extras, and tapNotificationOf runs the sequence of receive, notify and tap. The two tests differ
 * only in the type: with "native" the push opens the screen its URL names, and with "video" it
 * ends on WelcomeActivity.
 */
package com.vallenix.android.uni.feature.xiaomiPush.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vallenix.android.moment.detail.PostDetailActivity;
import com.vallenix.android.uni.activity.portal.WelcomeActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pass-through push is shown as a notification; tapping it opens the screen the push names, or the welcome page. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static MiPushMessage push(String type, String url) {
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("title", "New post");
        message.getExtra().put("description", "Read it now");
        message.getExtra().put("type", type);
        message.getExtra().put("url", url);
        return message;
    }

    private static Intent tapNotificationOf(MiPushMessage message) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new XiaomiMessageReceiver().onReceivePassThroughMessage(app, message);
        // Idles the main looper so any work the receiver queued there runs before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification; the title check ties it to the "title" extra set in
        // push.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New post", shadowOf(notification).getContentTitle().toString());
        notification.contentIntent.send();
        // Sending the PendingIntent goes through the looper, so idling it again lets
        // getNextStartedActivity see the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedPushOpensTheRouteItNames() throws Exception {
        Intent opened = tapNotificationOf(push("native", "/moment/post/detail/9"));
        assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The route's last segment, 9, must arrive as the postId extra.
        assertEquals("9", opened.getStringExtra("postId"));
    }

    @Test
    public void pushOfAnUnknownTypeOpensTheWelcomePage() throws Exception {
        Intent opened = tapNotificationOf(push("video", "/moment/post/detail/9"));
        assertEquals(WelcomeActivity.class.getName(), opened.getComponent().getClassName());
    }
}
