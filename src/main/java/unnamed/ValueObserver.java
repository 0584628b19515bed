package unnamed;

import android.arch.lifecycle.Observer;

/**
 * The arch lifecycle Observer under another name.
 */
public interface ValueObserver<T> extends Observer<T> {
}
