/*
 * Lifecycle hooks for a load that produces a ResultList: start, success, finish and cancel.
 */
package unnamed;

public interface LoadCallback {
  void onStart();

  void onSuccess(ResultList resultList);

  void onFinish();

  void onCancel();
}
