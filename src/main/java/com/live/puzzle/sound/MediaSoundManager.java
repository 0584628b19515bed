/*
 * Routes sound requests for the app. QUESTION is the only type mapped in soundmap here, and it
 * plays through a single MediaPlayer; every other type is passed to SoundManager's SoundPool. init
 * sets up both managers and must run before play, since play reads soundmap. mute, loud and
 * release act on both managers together, and volume is kept here so that each new player starts at
 * the current level.
 */
package com.live.puzzle.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.live.puzzle.R;

import java.util.HashMap;
import java.util.Map;

public class MediaSoundManager {

    private static MediaSoundManager INSTANCE = new MediaSoundManager();

    private MediaSoundManager() {
    }

    public static MediaSoundManager getInstance() {
        return INSTANCE;
    }


    /**
     * Applied to each newly created player in play, so a mute or loud call also governs sounds
     * started later, not only the one now playing.
     */
    private float volume = 1f;

    private Context mContext;
    private MediaPlayer mp;

    Map<TYPE_SOUND, Integer> soundmap;

    public void init(Context context) {
        SoundManager.getInstance().init(context);
        mContext = context;
        mp = new MediaPlayer();

        soundmap = new HashMap<>(TYPE_SOUND.values().length);
        soundmap.put(TYPE_SOUND.QUESTION, R.raw.question);
        volume = 1f;

    }

    public void play(TYPE_SOUND type) {
        if (null == soundmap.get(type)) {
            SoundManager.getInstance().play(type);
        } else {
            // After release sets mp to null, QUESTION requests are skipped until init builds a new
            // player.
            if (null != mp) {
                try {
                    mp.release();
                    // Each play releases the previous player and builds a fresh one from the raw
                    // resource, so only one QUESTION sound plays at a time.
                    mp = MediaPlayer.create(mContext, soundmap.get(type));
                    mp.setVolume(volume, volume);
                    mp.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    public void release() {
        if (null != mp) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
        }
        SoundManager.getInstance().release();
        mContext = null;
        mp = null;
    }

    public void mute() {
        volume = 0;
        if (null != mp) {
            try {
                if (mp.isPlaying()) {
                    mp.setVolume(0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SoundManager.getInstance().mute();
    }

    public void loud() {
        volume = 1;
        if (null != mp) {
            try {
                if (mp.isPlaying()) {
                    mp.setVolume(1, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SoundManager.getInstance().loud();
    }

}
