/*
 * Plays the app's alarm sound through a single MediaPlayer held by a lazily created singleton;
 * play always releases any earlier player first, and stop releases it.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 闹钟铃声播放器
 */
public class RingtonePlayer {
    private static RingtonePlayer instance;
    private Context context;
    private MediaPlayer player;

    private RingtonePlayer(Context context) {
        this.context = context;
    }

    public static RingtonePlayer getInstance() {
        if (instance == null) {
            synchronized (RingtonePlayer.class) {
                if (instance == null) {
                    instance = new RingtonePlayer(AppRuntime.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    public void play() {
        stop();
        try {
            player = new MediaPlayer();
            // The sound is the raw alarm resource, addressed by an android.resource URI, and
            // played on the music stream after a synchronous prepare.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm);
            player.setDataSource(context, uri);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            player.start();
        } catch (Exception ex) {
            AppLogger.error(RingtonePlayer.class, "play failed");
        }
    }

    public void stop() {
        if (player != null) {
            try {
                // Releases the player whether or not it is playing. If release throws, the player
                // field keeps the old instance.
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            } catch (Exception ex) {
                AppLogger.error(RingtonePlayer.class, "stop failed");
            }
        }
    }
}
