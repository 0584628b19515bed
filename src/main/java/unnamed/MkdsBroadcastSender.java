/*
 * Sends in-process broadcasts for jam submit, enroll and question-enter events. Each broadcast
 * carries the jam id under "mkdsId", so receivers registered on the same LocalBroadcastManager
 * read that extra for every action.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class MkdsBroadcastSender {
    public static void sendSubmit(int jamId) {
        Intent intent = new Intent("mkds.action.submit");
        intent.putExtra("mkdsId", jamId);
        getBroadcastManager().sendBroadcast(intent);
    }

    public static void sendEnroll(int jamId) {
        Intent intent = new Intent("mkds.action.enroll");
        intent.putExtra("mkdsId", jamId);
        getBroadcastManager().sendBroadcast(intent);
    }

    public static void sendQuestionEnter(int jamId) {
        Intent intent = new Intent("mkds.question.enter");
        intent.putExtra("mkdsId", jamId);
        getBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Uses the application context, so every send reaches the one process-wide manager whichever
     * caller triggers it.
     */
    private static LocalBroadcastManager getBroadcastManager() {
        return LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication());
    }
}
