/*
 * Only one MediaPlayer exists at a time. play builds it and prepares it asynchronously; the
 * prepared callback seeks to the saved progress and calls start; start arms a main-thread task
 * that repeats every second while playing. release frees the player and clears the prepared and
 * playing flags, and both play and stop call it. The currentArticle, prepared and playing fields
 * are shared by every method, and each change is reported to both listener lists.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.vallenix.android.module.feed.model.Article;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the audio of one article at a time for the whole app (feed lists, the floating bar and the
 * article page). The current article's progress (ms) and isPlaying fields are kept up to date, and
 * listeners hear every change; progress is reported once a second while playing.
 */
public class VideoManager {

    /**
     * For the floating bar: onStop means nothing is loaded any more.
     */
    public interface Listener {
        void onPlay();

        void onPause();

        void onStop();

        void onProgress(int progress);
    }

    /**
     * For pages that mirror the player: onComplete comes when the audio ends or is stopped.
     */
    public interface VideoListener {
        void onPlay();

        void onPause();

        void onComplete();

        void onProgress(int progress);
    }

    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final VideoManager instance = new VideoManager();

    /**
     * Copy-on-write lists let a listener add or remove listeners while a notification loop is
     * running over them.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<VideoListener>();
    /**
     * Bound to the main looper, so progressTask and its progress callbacks always run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Article currentArticle;
    /**
     * Set only in the prepared callback and cleared by release. resume and seek call the player
     * only while it is true.
     */
    private boolean prepared;
    private boolean playing;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Once playing is false the task stops rescheduling itself. pause does not remove it,
            // so the one pending run just exits.
            if (playing) {
                currentArticle.progress = player.getCurrentPosition();
                notifyProgress();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private VideoManager() {
    }

    public static VideoManager getInstance() {
        return instance;
    }

    /**
     * Starts the article's audio from its saved progress, dropping whatever was loaded before.
     */
    public void play(Article article) {
        if (article == null || article.getAudio() == null) {
            return;
        }
        // Frees the previous player and its progress task before the fields are reused. If the
        // same article is passed again, its isPlaying flag stays until start or stop sets it.
        release();
        if (currentArticle != null && !currentArticle.equals(article)) {
            currentArticle.isPlaying = false;
        }
        currentArticle = article;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // Resumes from the stored position in ms; for example, progress 42000 seeks to 42 s
            // before starting.
            if (currentArticle.progress > 0) {
                mp.seekTo(currentArticle.progress);
            }
            start();
        });
        player.setOnCompletionListener(mp -> {
            setPlaying(false);
            // Resetting progress to 0 makes the next play start from the beginning. Listener gets
            // onPause rather than onStop, so the article stays loaded.
            currentArticle.progress = 0;
            for (Listener listener : listeners) {
                listener.onPause();
            }
            for (VideoListener listener : videoListeners) {
                listener.onComplete();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        player.setOnErrorListener((mp, what, extra) -> {
            stop();
            return true;
        });
        try {
            player.setDataSource(article.getAudio().getSourceURL());
            player.prepareAsync();
        } catch (Exception e) {
            AppLogger.error(VideoManager.class.getSimpleName(), e);
            stop();
        }
    }

    /**
     * Goes on with the current article, or starts it again when its player is gone.
     */
    public void play() {
        resume();
    }

    public void resume() {
        if (currentArticle == null) {
            return;
        }
        // While the player is still preparing, nothing is done, because the prepared callback
        // starts playback itself.
        if (player != null && prepared) {
            start();
        } else if (player == null) {
            play(currentArticle);
        }
    }

    public void pause() {
        if (playing) {
            player.pause();
            setPlaying(false);
            for (Listener listener : listeners) {
                listener.onPause();
            }
            for (VideoListener listener : videoListeners) {
                listener.onPause();
            }
        }
    }

    /**
     * Unloads the current article; the floating bar goes away.
     */
    public void stop() {
        // Listeners are notified even when nothing was loaded.
        release();
        if (currentArticle != null) {
            currentArticle.isPlaying = false;
            currentArticle = null;
        }
        for (Listener listener : listeners) {
            listener.onStop();
        }
        for (VideoListener listener : videoListeners) {
            listener.onComplete();
        }
    }

    public void seek(int progress) {
        if (currentArticle == null) {
            return;
        }
        // The position is stored even before preparation. For example, seek(30000) while preparing
        // makes the prepared callback seek to 30000.
        currentArticle.progress = progress;
        if (player != null && prepared) {
            player.seekTo(progress);
        }
        notifyProgress();
    }

    public void onUserLogout() {
        stop();
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPlaying(Article article) {
        return playing && isCurrentArticle(article);
    }

    public boolean isCurrentArticle(Article article) {
        return currentArticle != null && currentArticle.equals(article);
    }

    public Article getCurrentArticle() {
        return currentArticle;
    }

    public int getProgress() {
        return currentArticle == null ? 0 : currentArticle.progress;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void addListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    /**
     * Must run only after preparation. removeCallbacks first keeps a single pending progress task,
     * and the first tick comes 1 s after start.
     */
    private void start() {
        player.start();
        setPlaying(true);
        for (Listener listener : listeners) {
            listener.onPlay();
        }
        for (VideoListener listener : videoListeners) {
            listener.onPlay();
        }
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 1000);
    }

    /**
     * Needs a non-null currentArticle.
     */
    private void setPlaying(boolean playing) {
        this.playing = playing;
        currentArticle.isPlaying = playing;
    }

    private void notifyProgress() {
        for (Listener listener : listeners) {
            listener.onProgress(currentArticle.progress);
        }
        for (VideoListener listener : videoListeners) {
            listener.onProgress(currentArticle.progress);
        }
    }

    /**
     * Leaves currentArticle untouched and notifies no one; callers do that.
     */
    private void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playing = false;
    }
}
