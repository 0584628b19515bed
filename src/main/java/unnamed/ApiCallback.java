/*
 * Lifecycle callbacks for one API call: start, success, cancellation, failure, HTTP-status
 * interruption, completion and no-success.
 */
package unnamed;

public interface ApiCallback<Result> {
    void onStart();

    void onSuccess(Result result);

    void onCanceled(Result result);

    void onFailed(ApiCallException ex);

    boolean onInterrupt(HttpStatusException ex);

    void onComplete();

    void onNoSuccess();
}
