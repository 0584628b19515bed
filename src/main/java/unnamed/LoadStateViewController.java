/*
 * Only three LoadState values get their own view: failed without cache, finished without content,
 * and loading without cache. Every other state shows the content view. The failed view gets a
 * click handler that calls the current retry listener, while the empty view's handler is cleared.
 * Subclasses override the show methods to decorate the view after calling super.
 */
package unnamed;

import android.view.View;

import com.vallenix.android.paging.LoadState;

/**
 * 根据 LoadState 在内容、加载中、失败、空四类视图间切换
 */
public abstract class LoadStateViewController {
  private final View contentView;
  private final View loadingView;
  private final View failedView;
  private final View emptyView;

  /**
   * Read at click time, so a listener set after the failed view appears still takes effect; null
   * makes the click do nothing.
   */
  private Runnable retryListener;

  public LoadStateViewController(View contentView, View loadingView, View failedView,
                                 View emptyView) {
    this.contentView = contentView;
    this.loadingView = loadingView;
    this.failedView = failedView;
    this.emptyView = emptyView;
  }

  public void setRetryListener(Runnable retryListener) {
    this.retryListener = retryListener;
  }

  public void showState(LoadState loadState) {
    // A null state leaves the current views unchanged.
    if (loadState == null) {
      return;
    }
    switch (loadState) {
      case INIT_FAILED_WITHOUT_CACHE:
        showFailed(failedView);
        break;
      case INIT_LOAD_FINISHED_WITHOUT_CONTENT:
        showEmpty(emptyView);
        break;
      case INIT_LOADING_WITHOUT_CACHE:
        showLoading(loadingView);
        break;
      default:
        showContent(contentView);
        break;
    }
  }

  protected void showEmpty(View empty) {
    showOnly(empty);
    // Clears any retry handler left by showFailed; this matters when one view serves as both empty
    // and failed, as in TextStateViewController.
    empty.setOnClickListener(null);
  }

  protected void showFailed(View failed) {
    showOnly(failed);
    failed.setOnClickListener(v -> {
      if (retryListener != null) {
        retryListener.run();
      }
    });
  }

  protected void showLoading(View loading) {
    showOnly(loading);
  }

  protected void showContent(View content) {
    showOnly(content);
  }

  /**
   * All four views are hidden first, so the same view may be passed more than once and still ends
   * up visible.
   */
  private void showOnly(View view) {
    contentView.setVisibility(View.GONE);
    loadingView.setVisibility(View.GONE);
    failedView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);

    view.setVisibility(View.VISIBLE);
  }
}
