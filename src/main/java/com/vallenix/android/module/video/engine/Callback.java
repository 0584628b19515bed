/*
 * Relays engine events to the UI as android.os.Message objects posted to one Handler, each tagged
 * with a CALLBACK_* what code, with the event data in obj or arg1. A Callback is handed to the
 * native registerCallback of Live and OfflinePlay, and CoreDispatcher reaches it through
 * onRunAsync. Video frames take a separate path: onVideoData turns raw 24-bit BGR bytes into a
 * Bitmap and drops it into the per-uid queue from videoBmpMap. setVideoBmpMap must therefore run
 * before the first onVideoData, which reads the map without a null check. Question events arrive
 * as JSON bytes and are parsed with Gson before posting.
 */
package com.vallenix.android.module.video.engine;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.vallenix.android.module.video.data.KeynoteInfo;
import com.vallenix.android.module.video.data.MediaInfo;
import com.vallenix.android.module.video.data.Message;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.RotationBitmap;
import com.vallenix.android.module.video.data.Speaker;
import com.vallenix.android.module.video.data.Stroke;
import com.vallenix.android.module.video.data.UserInfo;
import com.vallenix.android.module.video.data.VideoQuestion;
import com.vallenix.android.module.video.data.VideoQuestionAnswer;
import com.vallenix.android.module.video.data.VideoQuestionSummary;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.GsonUtils;
import unnamed.LogUploadRequest;
import unnamed.AppLogger;
import unnamed.StringUtils2;

public class Callback {
    /**
     * Message what codes for the handler; every value in the class is distinct, so a receiver can
     * switch on msg.what alone.
     */
    public static final int CALLBACK_ON_CONNECTED = 1;
    public static final int CALLBACK_ON_RUN_ASYNC = 2;
    public static final int CALLBACK_ON_START_CLASS = 5;
    public static final int CALLBACK_ON_END_CLASS = 6;
    public static final int CALLBACK_ON_ROOM_INFO = 10;
    public static final int CALLBACK_ON_USER_ENTER_ROOM = 11;
    public static final int CALLBACK_ON_USER_QUIT_ROOM = 12;
    public static final int CALLBACK_ON_SYNC_USER_COUNT = 13;
    public static final int CALLBACK_ON_MEDIA_INFO = 21;
    public static final int CALLBACK_ON_SYNC_MEDIA = 22;
    public static final int CALLBACK_ON_KEYNOTE_INFO = 25;
    public static final int CALLBACK_ON_PAGE_TO = 26;
    public static final int CALLBACK_ON_SYNC_STROKE = 27;
    public static final int CALLBACK_ON_ERASE_STROKE = 28;
    public static final int CALLBACK_ON_CHAT_MESSAGE = 29;
    public static final int CALLBACK_ON_MIC_APPLIED = 40;
    public static final int CALLBACK_ON_MIC_APPROVED = 41;
    public static final int CALLBACK_ON_MIC_CANCELED = 42;
    public static final int CALLBACK_ON_MIC_QUEUE_CLOSED = 43;
    public static final int CALLBACK_ON_MIC_QUEUE_OPEND = 44;
    public static final int CALLBACK_ON_MIC_CANCEL_ALL = 45;
    public static final int CALLBACK_ON_MIC_SET_TIME = 46;

    public static final int CALLBACK_VIDEO_STYLE_CHANGED = 60;
    public static final int CALLBACK_VIDEO_SWITCH_CHANGED = 61;
    public static final int CALLBACK_VIDEO_MAIN_SWITCH_CHANGED = 62;

    public static final int CALLBACK_ON_DATA_LOADING = 51;
    public static final int CALLBACK_ON_DATA_LOADED = 52;

    public static final int CALLBACK_ON_STATISTICS = 980;
    public static final int CALLBACK_ON_ERROR = 999;

    public static final int CALLBACK_QUESTION_ADD = 70;
    public static final int CALLBACK_QUESTION_STOP = 71;
    public static final int CALLBACK_QUESTION_REMOVE = 72;
    public static final int CALLBACK_QUESTION_ANSWER_SUMMARY = 73;
    public static final int CALLBACK_QUESTION_MY_ANSWER= 74;

    public static final int VIDEO_QUEUE_SIZE = 48;
    private static final String TAG = Callback.class.getSimpleName();

    /**
     * Maps a uid to the queue its decoded frames go into; frames for a uid without an entry are
     * ignored by onVideoData.
     */
    private Map<Integer, LinkedBlockingQueue<RotationBitmap>> videoBmpMap;
    /**
     * Every posted message is delivered on the thread of this handler's Looper, not on the thread
     * that calls these methods.
     */
    private Handler handler;

    public Callback(Handler handler) {
        this.handler = handler;
    }

    public void setVideoBmpMap(
            ConcurrentHashMap<Integer, LinkedBlockingQueue<RotationBitmap>> videoBmpMap) {
        this.videoBmpMap = videoBmpMap;
    }

    public void onConnected() {
        Log.d(TAG, "onConnected");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_CONNECTED).sendToTarget();
        }
    }

    /**
     * obtainMessage(what, obj) autoboxes the int, so the receiver finds an Integer in msg.obj; the
     * same holds for the other int-carrying relays, while onStartClass posts a Long.
     */
    void onPageTo(int wall_page) {
        Log.d(TAG, "OnPageTo");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_PAGE_TO, wall_page).sendToTarget();
        }
    }

    void onStartClass(long startTimestamp) {
        Log.d(TAG, "onStartClass");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_START_CLASS, startTimestamp).sendToTarget();
        }
    }

    void onEndClass() {
        Log.d(TAG, "onEndClass");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_END_CLASS).sendToTarget();
        }
    }

    void onError(int errorCode) {
        Log.d(TAG, "onError: " + errorCode);
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_ERROR, errorCode).sendToTarget();
        }
    }

    void onRoomInfo(RoomInfo roomInfo) {
        Log.d(TAG, "onRoomInfo");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_ROOM_INFO, roomInfo).sendToTarget();
        }
    }

    void onKeynoteInfo(KeynoteInfo keynoteInfo) {
        Log.d(TAG, "onKeynoteInfo");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_KEYNOTE_INFO, keynoteInfo).sendToTarget();
        }
    }

    void onSyncStroke(Stroke stroke) {
        Log.d(TAG, "onSyncStroke");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_SYNC_STROKE, stroke).sendToTarget();
        }
    }

    void onEraseStroke(int id) {
        Log.d(TAG, "onEraseStroke");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_ERASE_STROKE, id).sendToTarget();
        }
    }

    void onChatMessagedRecieved(Message message) {
        Log.d(TAG, "onChatMessagedRecieved");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_CHAT_MESSAGE, message).sendToTarget();
        }
    }

    void onUserEntered(int userId) {
        Log.d(TAG, "onUserEntered");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_USER_ENTER_ROOM, userId).sendToTarget();
        }
    }

    void onUserQuitted(int userId) {
        Log.d(TAG, "onUserQuitted");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_USER_QUIT_ROOM, userId).sendToTarget();
        }
    }

    void onSyncUserCount(int userCount) {
        Log.d(TAG, "onSyncUserCount: " + userCount);
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_SYNC_USER_COUNT, userCount).sendToTarget();
        }
    }

    void onMediaInfo(MediaInfo mediaInfo) {
        Log.d(TAG, "onMediaInfo");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_MEDIA_INFO, mediaInfo).sendToTarget();
        }
    }

    void onSyncMedia() {
        Log.d(TAG, "onUserQuitted");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_SYNC_MEDIA).sendToTarget();
        }
    }

    void onMicrophoneApplied(UserInfo userInfo) {
        Log.d(TAG, "onMicrophoneApplied");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_MIC_APPLIED, userInfo).sendToTarget();
        }
    }

    void onMicrophoneCanceled(int uid) {
        Log.d(TAG, "onMicrophoneCanceled: " + uid);
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_MIC_CANCELED, uid).sendToTarget();
        }
    }

    /**
     * userInfo is read for the log line before the handler check, so it must be non-null even when
     * no handler is set.
     */
    void onMicrophoneApproved(UserInfo userInfo, int microId, boolean openVideo, boolean openAudio) {
        Log.d(TAG, String.format("onMicrophoneApproved position:%s, userId:%s",
            microId, userInfo.getUid()));
        if (handler != null) {
            Speaker speaker = new Speaker(userInfo, openVideo, openAudio);
            // The mic position goes in arg1, arg2 is always 0, and a Speaker combining the user
            // with the video and audio flags goes in obj.
            handler.obtainMessage(CALLBACK_ON_MIC_APPROVED, microId, 0, speaker).sendToTarget();
        }
    }

    void onMicrophoneQueueOpened() {
        Log.d(TAG, "onMicrophoneQueueOpened");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_MIC_QUEUE_OPEND).sendToTarget();
        }
    }

    void onMicrophoneQueueClosed() {
        Log.d(TAG, "onMicrophoneQueueClosed");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_MIC_QUEUE_CLOSED).sendToTarget();
        }
    }

    void onMicrophoneCancelAll() {
        Log.d(TAG, "onMicrophoneCancelAll");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_MIC_CANCEL_ALL).sendToTarget();
        }
    }

    void onMicrophoneTimeChange(int tickCount) {
        Log.d(TAG, "onMicrophoneTimeChage");
        if (handler != null) {
            handler.obtainMessage(CALLBACK_ON_MIC_SET_TIME, tickCount).sendToTarget();
        }
    }

    /**
     * Only down contributes to the posted value, which is sent as a Float in obj; for example,
     * down = 64 gives 64 / 256 = 0.25.
     */
    void onNetStatistics(int up, int down, int recvCount, int inInterval, int outInterval) {
        float loss = (float) (down * 1.0 / 256);
        android.os.Message msg = handler.obtainMessage(CALLBACK_ON_STATISTICS);
        msg.obj = loss;
        msg.sendToTarget();
    }

    /**
     * Posts the delay as a Long in obj; the receiver decides when and how to act on it.
     */
    void onRunAsync(long delay) {
        android.os.Message message = handler.obtainMessage(CALLBACK_ON_RUN_ASYNC);
        message.obj = delay;
        message.sendToTarget();
    }

    /**
     * The loading message is held back for 1000 ms, so a short load that ends before then never
     * shows it.
     */
    void onDataLoading() {
        handler.sendEmptyMessageDelayed(CALLBACK_ON_DATA_LOADING, 1000);
    }

    void onDataLoaded() {
        // Removing the still-pending loading message first means that, if loading ends within a
        // second, only CALLBACK_ON_DATA_LOADED is delivered.
        handler.removeMessages(CALLBACK_ON_DATA_LOADING);
        handler.sendEmptyMessage(CALLBACK_ON_DATA_LOADED);
    }

    /**
     * Decodes one frame only when uid has a queue, packs the pixels into ARGB ints, and stores the
     * Bitmap with its rotation, keeping the newest frames when the queue is full.
     */
    public void onVideoData(int uid, byte[] data, int width, int height, int bb, int rotation) {
        if (this.videoBmpMap.get(uid) != null) {
            final int rgb24 = 3;
            // One int per pixel; Java zero-fills the array, so any pixel the loop never reaches
            // stays 0.
            int[] rgb16 = new int[width * height];

            int index = 0;
            int pixelsIndex = 0;

            // each row of the 24-bit frame is padded to a multiple of 4 bytes
            int byteRowAlign = 4;
            // Rounds the byte width of a row up to the next multiple of 4; for width 5, 5 * 3 = 15
            // bytes becomes (15 + 3) & ~3 = 16.
            int dataRealWidth = (width * rgb24 + byteRowAlign - 1) & ~(byteRowAlign - 1);
            // Padding bytes at the end of each row, 1 in the width-5 example, skipped after the
            // inner loop.
            int diff = dataRealWidth - width * rgb24;

            rows:
            for (int h = 0; h < height; h++) {
                for (int w = 0; w < width; w++) {
                    // Stops all rows once the source bytes or the pixel array run out, so a short
                    // buffer yields a partly filled frame instead of an exception.
                    if ((index + 3) >= data.length || pixelsIndex >= rgb16.length) {
                        break rows;
                    }
                    // Source pixels are stored blue, green, red; the & 0xFF turns signed bytes
                    // into 0..255.
                    int B = data[index + 0] & 0xFF;
                    int G = data[index + 1] & 0xFF;
                    int R = data[index + 2] & 0xFF;

                    // Packs an opaque ARGB int; B = 0x10, G = 0x20, R = 0x30 gives 0xFF302010.
                    rgb16[pixelsIndex] = 0xFF000000 | (R << 16) | (G << 8) | B;
                    index += rgb24;
                    pixelsIndex++;
                }
                index += diff;
            }

            Bitmap bitmap = null;
            // ARGB_4444 stores 4 bits per channel, so the 8-bit values are reduced on creation; an
            // OutOfMemoryError leaves bitmap null and the frame is dropped with an error log.
            try {
                bitmap = Bitmap.createBitmap(rgb16, width, height, Bitmap.Config.ARGB_4444);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            if (bitmap != null) {
                final LinkedBlockingQueue<RotationBitmap> videoQueue = this.videoBmpMap.get(uid);

                RotationBitmap rotationBitmap = new RotationBitmap(rotation, bitmap);
                // offer fails only when the bounded queue is full; polling then discards the
                // oldest frame so the new one fits.
                if (!videoQueue.offer(rotationBitmap)) {
                    videoQueue.poll();
                    videoQueue.offer(rotationBitmap);
                }
            } else {
                AppLogger.error(TAG, "decode bitmap error");
            }
        }
    }

    /**
     * The style travels in arg1 rather than obj.
     */
    public void onVideoStyleChanged(int style) {
        Log.d(TAG, "onVideoStyleChanged: " + style);
        android.os.Message.obtain(handler, CALLBACK_VIDEO_STYLE_CHANGED, style, 0).sendToTarget();
    }

    public void onVideoSwitchChanged(int uid, boolean opened) {
        Log.d(TAG, String.format("onVideoSwitchChanged: uid:%s, opened:%s", uid, opened));
        // The uid goes in arg1 and the opened flag as a Boolean in obj.
        android.os.Message.obtain(handler, CALLBACK_VIDEO_SWITCH_CHANGED, uid, 0, opened).sendToTarget();
    }

    public void onVideoMainSwitchChanged(boolean opened) {
        Log.d(TAG, "onVideoMainSwitchChanged: " + opened);
        android.os.Message.obtain(handler, CALLBACK_VIDEO_MAIN_SWITCH_CHANGED, opened).sendToTarget();
    }

    void onUploadLog(byte[] message) {
        // Decodes with the platform default charset; the upload is skipped when
        // StringUtils2.isEmpty reports the text empty.
        String msg = new String(message);
        if (!StringUtils2.isEmpty(msg)) {
            LogUploadRequest logUploadRequest = new LogUploadRequest(new String(message));
            logUploadRequest.call(null);
        }
    }

    void OnAddQuestion(byte[] bytes) {
        String msg = new String(bytes);
        // The bytes must hold JSON matching VideoQuestion; the parsed object, possibly null, is
        // posted in obj.
        VideoQuestion question = GsonUtils.getGson().fromJson(msg, VideoQuestion.class);
        android.os.Message.obtain(handler, CALLBACK_QUESTION_ADD, question).sendToTarget();
    }

    /**
     * The question id is posted as a Long in obj, as in OnEndQuestion.
     */
    void OnRemoveQuestion(long questionId) {
        android.os.Message.obtain(handler, CALLBACK_QUESTION_REMOVE, questionId).sendToTarget();
    }

    void OnEndQuestion(long questionId) {
        android.os.Message.obtain(handler, CALLBACK_QUESTION_STOP, questionId).sendToTarget();
    }

    /**
     * Same JSON-to-object path as OnAddQuestion, here for a VideoQuestionSummary.
     */
    void OnAnswerSummary(byte[] bytes) {
        String msg = new String(bytes);
        VideoQuestionSummary summary =  GsonUtils.getGson().fromJson(msg, VideoQuestionSummary.class);
        android.os.Message.obtain(handler, CALLBACK_QUESTION_ANSWER_SUMMARY, summary).sendToTarget();
    }

    /**
     * Same JSON-to-object path for the user's VideoQuestionAnswer.
     */
    void OnMyAnswer(byte[] bytes) {
        String msg = new String(bytes);
        VideoQuestionAnswer answer = GsonUtils.getGson().fromJson(msg, VideoQuestionAnswer.class);
        android.os.Message.obtain(handler, CALLBACK_QUESTION_MY_ANSWER, answer).sendToTarget();
    }
}
