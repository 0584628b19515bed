package unnamed;

public interface SyncCancelable<R> {
    public R syncCall(PageHost pageHost) throws ApiException2, CancelException;

    public boolean cancel();
}
