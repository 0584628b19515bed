/*
 * Wraps a cloud speech recognizer for continuous Mandarin dictation and reports speech start and
 * end, text, volume, stop and errors to one Callback. start creates and configures the recognizer
 * and its listener, and it must run before startListening; otherwise startListening only starts
 * the silence timer. While listening is on, each final non-empty result restarts recognition. The
 * silence timer stops listening once enough ticks pass with no positive volume.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.StringUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class SpeechRecognizerHelper {

    private SpeechRecognizer recognizer;

    private InitListener initListener;

    private String engineType;

    private Callback listener;

    private boolean listening = false;

    private RecognizerListener recognizerListener;
    /**
     * Static, so the last volume reading is shared by every helper instance.
     */
    private static int volume;

    /**
     * Number of ticks in a row without a positive volume after which listening stops.
     */
    private final int silenceLimit = 5;
    private int silenceCount = 0;

    /**
     * Counts ticks. onVolumeChanged resets the count whenever the volume is above 0, so with
     * silenceLimit 5 the fifth tick in a row without sound calls stopListening.
     */
    TickTimer silenceTimer = new TickTimer(Integer.MAX_VALUE, 1000) {
        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            silenceCount ++;
            // stopListening cancels this timer, so the count is not checked again until
            // startListening resets it and restarts the timer.
            if (silenceCount == silenceLimit) {
                stopListening();
            }
        }
    };

    public interface Callback {
        void onSpeechStart();

        void onResult(String text);

        void onSpeechEnd();

        void onVolume(int volume);

        void onStopped();

        void onError(SpeechError error);
    }

    public void start(Context context, Callback listener) {
        this.listener = listener;
        initRecognizer(context);
    }

    private void initRecognizer(Context context) {

        initListener = new InitListener() {
            @Override
            public void onInit(int code) {
                // A non-zero init code is shown to the user as a toast with that code. The
                // recognizer is still created and configured.
                if (code != 0) {
                    UiUtils.showToast("初始化失败，错误码：" + code);
                }
            }
        };

        engineType = "cloud";
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);

        recognizer.setParameter("params", null);

        // 设置听写引擎
        recognizer.setParameter("engine_type", engineType);
        // 设置返回结果格式
        recognizer.setParameter("result_type", "json");

        // 设置听写领域
        recognizer.setParameter("domain", "iat");
        // 设置语言区域
        recognizer.setParameter("language", "zh_cn");

        recognizer.setParameter("accent", "mandarin");


        // 设置听写超时时间
        recognizer.setParameter("speech_timeout", "60000");
        recognizer.setParameter("vad_bos", "4000");
        recognizer.setParameter("vad_eos", "1800");

        recognizer.setParameter("asr_ptt", "1");


        recognizerListener = new RecognizerListener() {

            @Override
            public void onBeginOfSpeech() {
                if (listener != null) {
                    listener.onSpeechStart();
                }
            }

            @Override
            public void onEndOfSpeech() {
                if (listener != null) {
                    listener.onSpeechEnd();
                }
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                // A result that arrives after stopListening, or a null result, ends the session
                // again. That calls onStopped a second time.
                if (!listening || results == null) {
                    stopListening();
                    return;
                }

                String text = SpeechResultParser.parseSpeechResult(results.getResultString());
                if (!StringUtils.isEmpty(text)) {
                    if (listener != null) {
                        listener.onResult(text);
                    }

                    // 未主动stopListening但成功识别时，直接重启识别
                    if (isLast && listening) {
                        // Empty final results never get here, so recognition is not restarted for
                        // them.
                        recognizer.startListening(recognizerListener);
                    }
                }
            }

            @Override
            public void onVolumeChanged(int v, byte[] data) {
                volume = v;
                if (volume > 0) {
                    silenceCount = 0;
                }
                if (listener != null) {
                    listener.onVolume(v);
                }
            }

            @Override
            public void onError(SpeechError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle params){
            }
        };
    }

    /**
     * Cancels any session in progress before starting a new one. It also resets the silence count
     * so that earlier quiet ticks do not count.
     */
    public void startListening() {
        listening = true;
        silenceCount = 0;
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.startListening(recognizerListener);
        }
        silenceTimer.start();
    }

    /**
     * Can be reached from the silence timer, from onResult, or from the caller. Each call notifies
     * onStopped.
     */
    public void stopListening() {
        listening = false;
        if (recognizer != null) {
            recognizer.stopListening();
        }
        if (listener != null) {
            listener.onStopped();
        }
        silenceTimer.cancel();
    }
}
