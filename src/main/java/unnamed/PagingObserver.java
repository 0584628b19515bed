/*
 * Passes each received list to a ListCallback after the base subscriber has handled it, and
 * reports errors to the same callback after the base handling.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * 列表订阅数据观察者
 */
public class PagingObserver<T> extends ErrorAwareSubscriber {

    private final ListCallback<T> resultHandler;

    public PagingObserver(@NonNull ListCallback<T> resultHandler) {
        super();
        this.resultHandler = resultHandler;
    }

    @Override
    public void onNext(Object o) {
        // Every emitted value is treated as a list; a value that is not a List fails here with
        // ClassCastException.
        onListReceived((List<T>) o);
    }

    public void onListReceived(List<T> value) {
        super.onNext(value);
        resultHandler.onSuccess(value);
    }
    
    @Override
    public void onError(Throwable e) {
        super.onError(e);
        resultHandler.onError(e);
    }
}
