/*
 * Implements all nine PlayerCallback methods as no-ops, so a client can extend it and override
 * only the events it needs.
 */
package unnamed;

public abstract class PlayerCallbackAdapter implements PlayerCallback {
    @Override public void onReady() {}
    @Override public void onCompleted() {}
    @Override public void onError(Throwable th) {}
    @Override public void onProgress(int duration, int position) {}
    @Override public void onBufferProgress(int percent) {}
    @Override public void onStallChanged(boolean stalled) {}
    @Override public void onStart() {}
    @Override public void onPause() {}
    @Override public void onFirstFrame() {}
}
