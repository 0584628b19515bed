/*
 * Callback adapter with no-op lifecycle methods, so only onCodedError must be written.
 * ErrorCodeApi casts its callback to this type to report server error codes.
 */
package unnamed;

public abstract class ErrorCodeCallback<Result> implements ApiCallback<Result> {
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Result result) {

    }

    @Override
    public void onCanceled(Result result) {

    }

    @Override
    public void onNoSuccess() {

    }

    @Override
    public void onFailed(ApiCallException ex) {

    }

    @Override
    public boolean onInterrupt(HttpStatusException ex) {
        return false;
    }

    @Override
    public void onComplete() {

    }

    public abstract void onCodedError(int errorCode, String desc);
}
