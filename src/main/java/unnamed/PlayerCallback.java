/*
 * Events ExoPlayerWrapper reports to its client: readiness, progress, buffering, stalls, errors,
 * completion, start, pause and first frame.
 */
package unnamed;

public interface PlayerCallback {
    void onReady();
    void onBufferProgress(int percent);
    void onProgress(int duration, int position);
    void onError(Throwable th);
    void onStallChanged(boolean stalled);
    void onCompleted();
    void onStart();
    void onPause();
    void onFirstFrame();
}
