/*
 * Contract for a call that runs synchronously for a page and can be cancelled.
 */
package unnamed;

public interface SyncCancelable<R> {
    public R syncCall(PageHost pageHost) throws ApiCallException, CancelException;

    public boolean cancel();
}
