/*
 * Plays short effects through a SoundPool that init preloads with one sample id per sound type.
 * The pool allows as many simultaneous streams as there are TYPE_SOUND values. The shared volume
 * is passed to each play call, so mute and loud affect only sounds started afterwards. release
 * drops the pool, after which play, mute and loud do nothing until init runs again.
 */
package com.live.puzzle.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.live.puzzle.R;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {

    private static SoundManager INSTANCE = new SoundManager();

    private SoundManager() {
    }

    /**
     * Package-private, so only classes in this package, such as MediaSoundManager, reach the
     * single instance.
     */
    static SoundManager getInstance() {
        return INSTANCE;
    }

    SoundPool sp;
    Map<TYPE_SOUND, Integer> soundmap;
    private float volume = 1f;

    public void init(Context context) {
        sp = new SoundPool(TYPE_SOUND.values().length, AudioManager.STREAM_MUSIC, 0);
        soundmap = new HashMap<>(TYPE_SOUND.values().length);
        soundmap.put(TYPE_SOUND.CORRECT, sp.load(context, R.raw.correct, 1));
        soundmap.put(TYPE_SOUND.WRONG, sp.load(context, R.raw.wrong, 1));
        soundmap.put(TYPE_SOUND.QUESTION, sp.load(context, R.raw.question, 1));
        soundmap.put(TYPE_SOUND.RESULT, sp.load(context, R.raw.results, 1));
        soundmap.put(TYPE_SOUND.REVIVE, sp.load(context, R.raw.extra_life, 1));
        soundmap.put(TYPE_SOUND.TAP, sp.load(context, R.raw.tap, 1));
        soundmap.put(TYPE_SOUND.TAP, sp.load(context, R.raw.low_tap, 1));
        soundmap.put(TYPE_SOUND.OUT, sp.load(context, R.raw.eliminated, 1));
        soundmap.put(TYPE_SOUND.OUT_TAP, sp.load(context, R.raw.eliminated_tap, 1));

        volume = 1f;

    }

    public void play(TYPE_SOUND type) {
        if (null != sp) {
            try {
                // Uses priority 1, no looping (0) and normal playback rate (1); the sample id
                // comes from soundmap.
                sp.play(soundmap.get(type), volume, volume, 1, 0, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        if (null != sp) {
            sp.release();
            sp = null;
        }
    }

    public void mute() {
        if (null != sp) {
            volume = 0;
        }
    }

    public void loud() {
        if (null != sp) {
            volume = 1;
        }
    }

}
