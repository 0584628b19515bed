/*
 * Native-backed playback of recorded media: the constructor stores the handle returned by create,
 * init passes the CoreDispatcher, and registerStorageCallback supplies the StorageCallback that
 * answers resource lookups. openMedia takes a Ticket; play, pause, seek, setSpeed and
 * getPlayProgress control playback, and closeMedia and dispose end it.
 */
package com.vallenix.android.module.video.engine;

import android.content.Context;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.module.video.data.Ticket;

public class OfflinePlay extends BaseEngine {
    private final long nativeOfflinePlay;

    public OfflinePlay(Context context) {
        this.nativeOfflinePlay = create(context);
    }

    private native long create(Context context);

    /**
     * Same debug-flag convenience overload as in Live.
     */
    public int init(CoreDispatcher dispatcher) {
        return init(dispatcher, FbAppConfig.getInstance().isDebugEnabled());
    }

    public native int init(CoreDispatcher dispatcher, boolean isDebug);

    public native void dispose();

    public native void invokeAsync(long delay);

    public native void registerCallback(Callback callback);

    public native void registerStorageCallback(StorageCallback callback);

    public native void setClientInfo(int appId, int platform, String appVersion);

    public native int openMedia(Ticket ticket);

    public native int closeMedia();

    public native int play();

    public native int pause();

    public native int getPlayProgress();

    public native int setSpeed(float speed);

    public native int seek(int stamp);

}
