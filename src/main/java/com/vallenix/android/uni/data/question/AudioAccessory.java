/*
 * Accessory for an English listening audio clip, holding its duration, url and audio id.
 */
package com.vallenix.android.uni.data.question;

public class AudioAccessory extends Accessory {
    /**
     * 英语听力的音频accessory
     */
    public int duration;
    public String url;
    public String audioId;

    public AudioAccessory() {
        setType(Accessory.ENGLISH_AUDIO_TYPE);
    }
}
