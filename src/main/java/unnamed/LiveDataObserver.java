/*
 * Subscriber that posts each emitted value and each error into a MutableLiveData as a Result,
 * after the parent class has handled it.
 */
package unnamed;

import android.arch.lifecycle.MutableLiveData;

public class LiveDataObserver<T> extends ErrorAwareSubscriber<T> {

    private final MutableLiveData<Result> liveData;
    private final Object tag;

    public LiveDataObserver(MutableLiveData<Result> liveData) {
        this(liveData, null);
    }

    public LiveDataObserver(MutableLiveData<Result> liveData, Object tag) {
        this.liveData = liveData;
        this.tag = tag;
    }

    /**
     * Boolean.FALSE is posted with code 2 and any other value with code 1. A tag, when given,
     * replaces the value as the payload. Because this uses postValue, it can run off the main
     * thread.
     */
    @Override
    public void onNext(T t) {
        super.onNext(t);

        if (t instanceof Boolean && Boolean.FALSE.equals(t)) {
            liveData.postValue(new Result(2, null, tag != null ? tag : t));
        } else {
            liveData.postValue(new Result(1, null, tag != null ? tag : t));
        }
    }

    /**
     * Errors are posted with code 2 and the exception as payload. Only a ServerException
     * contributes a message; for anything else the message is null.
     */
    @Override
    public void onError(Throwable e) {
        super.onError(e);

        String msg = null;
        if (e instanceof ServerException) {
            ServerException exception = (ServerException) e;
            msg = exception.getMsg();
        }
        liveData.postValue(new Result(2, msg, e));
    }
}
