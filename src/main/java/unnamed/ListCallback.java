/*
 * Callback pair for list results: onSuccess receives the items, onError receives the failure.
 */
package unnamed;

import java.util.List;

/**
 *
 * 列表的callback
 */
public interface ListCallback<T> {
  void onSuccess(List<T> data);

  void onError(Throwable throwable);
}
