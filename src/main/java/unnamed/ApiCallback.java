package unnamed;

public interface ApiCallback<Result> {
    void onStart();

    void onSuccess(Result result);

    void onCanceled(Result result);

    void onFailed(ApiException2 ex);

    boolean onInterrupt(HttpStatusException ex);

    void onComplete();

    void onNoSuccess();
}
