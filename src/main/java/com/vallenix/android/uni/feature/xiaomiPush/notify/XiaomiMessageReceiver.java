/*
 * Receives Xiaomi push callbacks and relays them as explicit broadcasts to
 * HandleXiaomiMessageReceiver. A system notification click is forwarded with the click action. A
 * pass-through message that has a title and a description is forwarded with the arrive action. It
 * is also shown as a local notification whose tap sends the same click broadcast, unless its
 * course set differs or a LiveActivity is current. A successful register command hands its first
 * argument to PushManager.
 */
package com.vallenix.android.uni.feature.xiaomiPush.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.video.activity.LiveActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import unnamed.AppSessionManager;
import unnamed.TikuCourseSetManager;
import unnamed.NotificationHelper;
import unnamed.PushManager;
import unnamed.StringUtils2;

public class XiaomiMessageReceiver extends PushMessageReceiver {
    public static final String KEY_COURSE_SET = "courseSet";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_TITLE = "title";
    private static final String TAG = XiaomiMessageReceiver.class.getName();
    /**
     * A fixed id taken from the class name hash, so each new notification replaces the previous
     * one instead of stacking.
     */
    private static final int NOTIFICATION_ID = TAG.hashCode();

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage mm) {
        super.onNotificationMessageClicked(context, mm);
        Intent intent = new Intent(context, HandleXiaomiMessageReceiver.class);
        intent.setAction("com.xiaomi.action.click.push");
        intent.putExtra("push.message", mm);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage mm) {
        Map<String, String> extra = mm.getExtra();
        if (hasDisplayContent(extra)) {
            Intent intentArrive = new Intent(context, HandleXiaomiMessageReceiver.class);
            intentArrive.setAction("com.xiaomi.action.push.arrive");
            intentArrive.putExtra("push.message", mm);
            // The arrive broadcast goes out before the course set check, so prefetching happens
            // for any course set.
            context.sendBroadcast(intentArrive);
            // An empty courseSet does not block the notification; a non-empty one must equal the
            // current prefix.
            if (!StringUtils2.isEmpty(extra.get(KEY_COURSE_SET)) && !TikuCourseSetManager.getInstance().currentPrefix().equals(extra.get(KEY_COURSE_SET))) {
                return;
            }
            FbActivity activity = AppSessionManager.getInstance().getActivity();
            // No notification is shown while the current activity is a LiveActivity.
            if (activity == null || !(activity instanceof LiveActivity)) {
                String title = extra.get(KEY_TITLE);
                String description = extra.get(KEY_DESCRIPTION);
                Intent intent = new Intent(context, HandleXiaomiMessageReceiver.class);
                intent.setAction("com.xiaomi.action.click.push");
                intent.putExtra("push.message", mm);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras, so a tap delivers the latest message.
                NotificationHelper.showNotification(context, NOTIFICATION_ID, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), title, description, 2130838947, 2130838887);
            }
        }
    }

    private boolean hasDisplayContent(Map<String, String> extra) {
        return extra != null && !StringUtils2.isEmpty(extra.get(KEY_TITLE)) && !StringUtils2.isEmpty(extra.get(KEY_DESCRIPTION));
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage mm) {
        String command = mm.getCommand();
        List<String> arguments = mm.getCommandArguments();
        // Only a register command with result code 0 and at least one argument is acted on.
        if ("register".equals(command) && mm.getResultCode() == 0L && ObjectUtils.isNotEmpty(arguments)) {
            PushManager.getInstance().register(arguments.get(0));
        }
    }
}
