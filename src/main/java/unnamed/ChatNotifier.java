/*
 * Turns incoming IM messages into a single system notification. Creating the singleton subscribes
 * it to ImMessageNotifier, whose updates pass through update() into notifyNewMessage(). That
 * method runs a chain of early returns and builds a notification only if every filter passes. All
 * notifications share one ID and one PendingIntent request code, so each new one replaces the
 * last, and cancelNotification() clears it.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.vallenix.android.im.timchat.model.CustomData;
import com.vallenix.android.im.timchat.model.CustomMessage;
import com.vallenix.android.im.timchat.ui.ChatActivity;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 会话消息提醒
 */

public class ChatNotifier implements Observer {
    /**
     * Used for notify, for cancel and as the PendingIntent request code; with FLAG_UPDATE_CURRENT,
     * a later message's intent extras replace the earlier ones.
     */
    private final int NOTIFICATION_ID = 1;
    private static final String TAG = ChatNotifier.class.getSimpleName();
    private static ChatNotifier instance = new ChatNotifier();
    private static int counter = 0;

    private ChatNotifier() {
        ImMessageNotifier.getInstance().addObserver(this);
    }

    public static ChatNotifier getInstance(){
        return instance;
    }

    /**
     * 发送相关通知
     */
    private void notifyNewMessage(TIMMessage msg) {

        // Finds this process's name by matching its pid against the running processes, so that no
        // notification is shown when this code runs in the process whose name contains
        // "QALSERVICE".
        int  pid= android.os.Process.myPid();
        String processName=null;
        ActivityManager activityManager = (ActivityManager)ImSessionManager.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()){
            if (appProcess.pid== pid){
                processName=appProcess.processName;
                break;
            }
        }

        if (processName.contains("QALSERVICE")) {
            return;//此处判定是否为QAL service, 如果是则不显示通知。
        }

        // 当前是否在IM界面
        boolean isChat = false;
        // The IM screens count as open when the current activity's class name starts with the IM
        // package prefix; this suppresses the notification only while the app is also in the
        // foreground.
        if (AppRuntime.getInstance().getActivity() != null && AppRuntime.getInstance().getActivity().getClass().getName().startsWith("com.vallenix.android.im")){
            isChat = true;
        }

        // Also dropped: null messages, conversations that are neither group nor one-to-one,
        // messages this user sent, and groups set to receive without notifying.
        if (null == msg || (ForegroundMonitor.getInstance().isInForeground() && isChat) || (msg.getConversation().getType() != TIMConversationType.Group && msg.getConversation().getType() != TIMConversationType.C2C ) || msg.isSelf() || msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify)
            return;
        //自定义消息不通知
        if (MessageFactory.create(msg) instanceof CustomMessage){
            return;
        }
        //群消息仅在开启重要消息提醒且@我时才通知
        if (msg.getConversation().getType() == TIMConversationType.Group){
            // Group alerts are opt-in per user and per group: for user 1001 in group g1 the flag
            // is read from key isRemindImportantMsg_1001_g1 in the "data" preferences, and it
            // defaults to false.
            if (!ImSessionManager.getInstance().getContext().getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isRemindImportantMsg_" + String.valueOf(UserManager2.getInstance().getUserId()) + "_" +  msg.getConversation().getPeer(), false))
                return;
            //判断@我的消息
            boolean isAtMsg = false;
            // Each custom element is parsed as CustomData JSON. The message counts as mentioning
            // this user if any element's called-member id equals the user id as a string, and
            // group messages without such a mention are dropped.
            for (int i = 0; i<msg.getElementCount();i++) {
                if (msg.getElement(i).getType() == TIMElemType.Custom) {
                    TIMCustomElem customElem = (TIMCustomElem) msg.getElement(i);
                    CustomData customData = GsonHolder.getAltGson().fromJson(new String(customElem.getData()), new TypeToken<CustomData>() {
                    }.getType());
                    if (customData != null && customData.getCalledMember() != null && customData.getCalledMember().getId().equals(String.valueOf(UserManager2.getInstance().getUserId()))){
                        isAtMsg = true;
                    }
                }
            }
            if (!isAtMsg)
                return;
        }


        ChatMessageItem messageItem = MessageFactory.create(msg);

        if (messageItem != null) {
            String title = messageItem.getTitle();
            String content = messageItem.getSummary();
            Log.d(TAG, "recv msg " + content);

            NotificationManager nfyMgr = (NotificationManager) ImSessionManager.getInstance().getContext()
                    .getSystemService(ImSessionManager.getInstance().getContext().NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ImSessionManager.getInstance().getContext());

            Intent intent = ChatActivity.createIntent(ImSessionManager.getInstance().getContext(), msg.getConversation().getPeer(), msg.getConversation().getType());
            // Tapping opens the chat for this message's peer and conversation type; CLEAR_TOP
            // closes any activities above an existing instance of that screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent contentIntent = PendingIntent.getActivity(ImSessionManager.getInstance().getContext(), NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);


            builder.setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setTicker(title + ":" + content)
                    .setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_VIBRATE)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setSound(Uri.parse("android.resource://" + ImSessionManager.getInstance().getContext().getPackageName() + "/" + R.raw.dingdong))
                    .setSmallIcon(R.drawable.logo);
            Notification notification = builder.build();
            // Auto-cancel removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            nfyMgr.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * 取消通知
     */
    public void cancelNotification() {
        NotificationManager nfyMgr = (NotificationManager) ImSessionManager.getInstance().getContext()
                .getSystemService(ImSessionManager.getInstance().getContext().NOTIFICATION_SERVICE);
        nfyMgr.cancel(NOTIFICATION_ID);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only TIMMessage payloads from ImMessageNotifier reach notifyNewMessage(); a null payload
        // fails the instanceof test and is ignored.
        if (observable instanceof ImMessageNotifier && data instanceof TIMMessage) {
            TIMMessage msg = (TIMMessage)data;
            if (msg != null){
                notifyNewMessage(msg);
            }
        }
    }
}
