/*
 * Wraps one MediaRecorder. start picks a temporary audio file, sets up AMR-NB recording from the
 * microphone and starts it. stop releases the recorder and stores the elapsed whole seconds.
 * isRecording is true while a recorder exists.
 */
package unnamed;

import android.media.MediaRecorder;

import com.vallenix.android.im.timchat.utils.FileUtil;

import java.io.File;

/**
 * Records a voice message to a temporary file; the length is counted in whole seconds.
 */
public class VoiceRecorder {
    private MediaRecorder recorder;
    private String path;
    private long startTime;
    private long duration;

    public void start() {
        File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        // Without a temp file nothing starts, and path keeps its previous value.
        if (file == null) {
            return;
        }
        // path is set before recording begins, so it names the new file even if start then fails.
        path = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: nothing was recorded.
        }
        recorder.release();
        recorder = null;
        // Integer division drops the remainder, so 2999 ms gives 2 s.
        duration = (System.currentTimeMillis() - startTime) / 1000;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
