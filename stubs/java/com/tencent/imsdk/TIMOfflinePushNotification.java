// Stand-in for the Tencent IM SDK's TIMOfflinePushNotification (IM SDK, not served as Java: the imsdk aar is native-only).
// A notification for a message that arrived while the app was away; there is no push service
// here, so none is ever made.
package com.tencent.imsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class TIMOfflinePushNotification {
    private String title;
    private String content;
    private TIMGroupReceiveMessageOpt groupReceiveMsgOpt;

    TIMOfflinePushNotification(String title, String content, TIMGroupReceiveMessageOpt groupReceiveMsgOpt) {
        this.title = title;
        this.content = content;
        this.groupReceiveMsgOpt = groupReceiveMsgOpt;
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return groupReceiveMsgOpt;
    }

    public void doNotify(Context context, int iconId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(title.hashCode(), new Notification.Builder(context)
                .setSmallIcon(iconId).setContentTitle(title).setContentText(content).build());
    }
}
