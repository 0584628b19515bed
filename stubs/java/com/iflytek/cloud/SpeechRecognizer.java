// Stand-in for the iFlytek speech SDK's SpeechRecognizer (speech SDK, not served): there is no
// recognition engine here; a session begins and ends but hears no speech, so no result arrives.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return recognizer;
    }

    /** "params" with null clears all parameters. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    public void stopListening() {
        if (listener != null) {
            RecognizerListener ended = listener;
            listener = null;
            ended.onEndOfSpeech();
        }
    }

    public void cancel() {
        listener = null;
    }
}
