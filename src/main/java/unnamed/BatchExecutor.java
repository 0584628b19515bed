package unnamed;

/**
 * Batch listener for batches whose APIs handle their own results: it does nothing itself.
 */
public class BatchExecutor implements LoadCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResultList resultList) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }
}
