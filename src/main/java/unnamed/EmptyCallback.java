/*
 * No-op ApiCallback for callers that need only some events; subclasses override what they use, and
 * onInterrupt returns false.
 */
package unnamed;

public class EmptyCallback<Result> implements ApiCallback<Result> {

    @Override
    public void onNoSuccess() {
    }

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
    public void onFailed(ApiCallException ex) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public boolean onInterrupt(HttpStatusException ex) {
        return false;
    }
}
