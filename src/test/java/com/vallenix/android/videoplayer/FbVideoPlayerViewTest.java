/*
 * Builds a two-second silent WAV in the app's files directory, places FbVideoPlayerView in a
 * browser activity opened through the router, and points the player at the file. A player listener
 * clicks the controller's play button the first time the player reports playing, so the test can
 * check that this click paused playback. The polling loop advances real time and the main looper
 * together until that happens.
 */
package com.vallenix.android.videoplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;

/** The player widget on a local media file: the big play button starts it, the controller's play button pauses it. */
@RunWith(RobolectricTestRunner.class)
public class FbVideoPlayerViewTest {

    /** Two seconds of 8 kHz 16-bit mono silence as a WAV file. */
    private static File silence(File dir) throws Exception {
        // Header fields follow the RIFF/WAVE layout. DataOutputStream writes big-endian, so each
        // number is byte-reversed into the little-endian order WAV uses.
        File file = new File(dir, "clip.wav");
        // 16000 samples at 8000 Hz is two seconds. At two bytes per sample the data is 32000
        // bytes, and the RIFF size is 36 + 32000 = 32036.
        int samples = 16000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            // The byte rate is 8000 samples per second × 2 bytes = 16000; the block align of 2 and
            // the 16 bits per sample follow from the same sample size.
            out.writeInt(Integer.reverseBytes(16000));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            out.write(new byte[samples * 2]);
        }
        return file;
    }

    @Test
    public void playsAndPausesALocalFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/browser?url=about%3Ablank");
        WebBrowseActivity host = Robolectric.buildActivity(WebBrowseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        FbVideoPlayerView playerView = new FbVideoPlayerView(host);
        ((FrameLayout) host.findViewById(android.R.id.content)).addView(playerView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        playerView.setVideo(new FbVideoPlayerView.VideoSource("clip", Uri.fromFile(silence(app.getFilesDir())).toString()), null);

        // Playback of a short file runs to its end within a few looper steps here, so the pause is tapped the
        // moment the player reports that it plays.
        FbVideoView video = playerView.findViewById(R.id.video_view);
        // A one-element array, so that the anonymous listener can set the flag.
        boolean[] played = new boolean[1];
        video.getPlayer().addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying && !played[0]) {
                    played[0] = true;
                    playerView.findViewById(R.id.video_port_play).performClick();
                }
            }
        });
        playerView.findViewById(R.id.video_play_big).performClick();
        // Runs up to 1000 rounds of 20 ms, about 20 seconds. The real sleep lets ExoPlayer's own
        // playback thread progress, and idling the looper delivers its callbacks.
        for (int i = 0; i < 1000 && !played[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(played[0]);
        assertFalse(video.getPlayer().getPlayWhenReady());
        // The duration reported for the 2000 ms file must exceed 1500 ms, which shows the file was
        // actually parsed.
        assertTrue(video.getDuration() > 1500);
    }
}
