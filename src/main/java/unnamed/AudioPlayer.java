/*
 * Plays voice clips through one shared MediaPlayer, which is created with the singleton and reused
 * for every clip, and reads clip lengths with a throwaway player. A caller registers a
 * CompletionCallback once. play() invokes that callback before it switches sources, and the
 * player's completion listener invokes it when a clip finishes, so the same callback hears about
 * both ends of playback. Playback goes to the voice-call stream with the speakerphone off.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayer {
    public interface CompletionCallback {
        void onComplete();
    }

    private MediaPlayer mediaPlayer;

    private static AudioPlayer instance = new AudioPlayer();

    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    public static AudioPlayer getInstance(){
        return instance;
    }

    private CompletionCallback completionCallback;

    public void setCompletionCallback(final CompletionCallback callback) {
        if (mediaPlayer != null) {
            // 设置完成时回调
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    callback.onComplete();
                }
            });
        }
        completionCallback = callback;
    }

    /**
     * 播放音频
     *
     * @param sdPath 音频文件输入流
     */
    public void play(FileInputStream sdPath) {
        try {
            // Runs before reset(), so a clip that is still playing is reported as finished before
            // it is cut off; with no callback set this step is skipped.
            if (completionCallback != null) {
                completionCallback.onComplete();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(sdPath.getFD());

            AudioManager audioManager = (AudioManager) ImSessionManager.getInstance().getApplication().getSystemService(Context.AUDIO_SERVICE);
            // The audio mode, stream type and speakerphone state together route the clip to the
            // earpiece; the stream type has to be set before prepare() to take effect.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            audioManager.setSpeakerphoneOn(false);

            // prepare() is synchronous, so start() can follow directly; an IOException from any
            // step is only logged, and the player is left unprepared.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.e("MediaUtil", "play error:" + e);
        }
    }

    /**
     * 停止音频
     */
    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * @param path 音频文件路径
     * @return 加载音频文件, 并获取播放时长(毫秒)
     */
    public long loadDuration(String path) {
        // Uses a separate short-lived player, so the shared player and its completion listener
        // stay as they are.
        MediaPlayer player = MediaPlayer.create(ImSessionManager.getInstance().getContext(), Uri.parse(path));
        if (player == null) {
            return 0;
        }
        long duration = player.getDuration();
        player.release();
        return duration;
    }
}
