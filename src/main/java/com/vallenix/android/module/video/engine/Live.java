/*
 * Thin Java front for a native room session: the constructor stores the handle returned by native
 * create, init passes a CoreDispatcher and the app's debug flag, and the remaining native methods
 * enter a room, send chat, capture video, handle the mic and answer questions. Extending
 * BaseEngine loads the native libraries before any of these run.
 */
package com.vallenix.android.module.video.engine;

import android.content.Context;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.module.video.data.Ticket;

public class Live extends BaseEngine {
    private final long nativeLive;

    public Live(Context context) {
        this.nativeLive = create(context);
    }

    private static native long create(Context context);

    /**
     * Reads the debug flag from FbAppConfig so callers need only supply the dispatcher.
     */
    public int init(CoreDispatcher dispatcher) {
        return init(dispatcher, FbAppConfig.getInstance().isDebugEnabled());
    }

    public native int init(CoreDispatcher dispatcher, boolean isDebug);

    public native void dispose();

    public native void invokeAsync(long delay);

    public native void registerCallback(Callback callback);

    public native void setClientInfo(int appId, int platform, String appVersion);

    public native int enterRoom(Ticket ticket);


    public native long sendChatMessage(String data);

    public native int openVideoCapture();

    public native int closeVideoCapture();

    public native int applyMic();

    public native int setNickname(String nickName);

    public native int getSpeechInputLevel();

    public native int startTestMic();

    public native int stopTestMic();

    public native int revokeMic(int number);

    public native int answerQuestion(long questionId, int[] answers);
}
