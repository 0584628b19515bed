package unnamed;

import android.arch.lifecycle.MutableLiveData;

/**
 * LiveData that view models post their results, states and errors to.
 */
public class ResultLiveData<T> extends MutableLiveData<T> {
}
