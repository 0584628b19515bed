/*
 * Adapts a subclass's cached-data, load and error hooks to a support LoaderManager. If cached data
 * exists, the loader delivers it at once. Otherwise it runs loadData on a background thread while
 * the UI thread shows the progress dialog or calls onReloadStart. Results go to onLoadFinished,
 * which ends the loading state and passes non-null data on. Exceptions are posted to the UI thread
 * as onLoadError, which may show a toast and finish the activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

abstract public class DataLoaderCallback<T> implements LoaderManager.LoaderCallbacks<T> {

	private Class<? extends FbDialogFragment> dialogClass;

	public DataLoaderCallback() {
		// getDialogClass runs inside this constructor, before subclass field initializers, so its
		// result must not depend on subclass fields.
		this.dialogClass = getDialogClass();
	}

	@Override
	public Loader<T> onCreateLoader(int loaderId, Bundle bundle) {
		return new AsyncTaskLoader<T>(getContext().getActivity()) {

			@Override
			protected void onStartLoading() {
				// Cached data skips the background load entirely, so neither refreshDialog nor
				// loadData runs.
				if (getCachedData() != null) {
					deliverResult(getCachedData());
				} else {
					forceLoad();
				}
			}

			@Override
			public T loadInBackground() {
				T result = null;
				try {
					refreshDialog();
					result = loadData();
				} catch (final Throwable e) {
					// The error is reported on the activity thread, and the loader then delivers
					// null.
					AppRuntime.getInstance().postToActivity(new Runnable() {
						@Override
						public void run() {
							onLoadError(e);
						}
					});
				}
				return result;
			}

		};
	}

	@Override
	public void onLoadFinished(Loader<T> loader, T result) {
		// A null result, which includes every failed load, still ends the loading state but skips
		// onDataLoaded and onPostLoad.
		setLoadingState(result != null);
		if (result != null) {
			onDataLoaded(result);
			onPostLoad();
		}
	}

	private void refreshDialog() {
		AppRuntime.getInstance().postToActivity(new Runnable() {
			@Override
			public void run() {
				try {
					// Without a dialog class, onReloadStart fires only if this context's activity
					// is the current one.
					if (dialogClass == null) {
						if (getContext().getActivity() == AppRuntime.getInstance()
								.getActivity()) {
							onReloadStart();
						}
					} else {
						getContext().showDialog(dialogClass);
					}
				} catch (Throwable t) {
					AppLogger.error(this, t);
				}
			}
		});
	}

	private void setLoadingState(boolean hasData) {
		if (dialogClass == null) {
			if (getContext().getActivity() == AppRuntime.getInstance()
					.getActivity()) {
				onLoading(hasData);
			}
		} else {
			getContext().dismissDialogLater(
					dialogClass);
		}
	};

	protected void onReloadStart() {

	};

	protected abstract void onPostLoad();

	protected abstract T getCachedData();

	protected abstract T loadData() throws Exception;

	protected abstract void onDataLoaded(T data);

	protected void onLoading(boolean hasData) {

	};

	@Override
	public void onLoaderReset(Loader<T> arg0) {
		onDataLoaded(null);
	}

	abstract protected ComponentContext getContext();

	abstract protected Class<? extends FbDialogFragment> getDialogClass();

	protected String getErrorMessage(Throwable t) {
		// ApiCallException shows the server-error tip. Every other failure shows the network-error
		// tip.
		if (t instanceof ApiCallException) {
			return AppRuntime.getInstance().getApplication()
					.getString(R.string.tip_load_failed_server_error);
		}
		return AppRuntime.getInstance().getApplication()
				.getString(R.string.tip_load_failed_network_error);
	}

	protected void onLoadError(Throwable t) {
		// Closed connections, timeouts and not-acceptable errors return silently, with no log,
		// toast or page close.
		if (ExceptionUtils.isConnectionClosed(t) || ExceptionUtils.isTimeout(t)) {
			return;
		}
        
        if (ExceptionUtils.isNotAcceptable(t)) {
            return;
        }

		AppLogger.error(this, t);

		String errorMessage = getErrorMessage(t);
		if (errorMessage != null) {
			UiUtils.showToast(errorMessage);
		}

		// The page is finished in dialog mode, or when the context's activity is not the current
		// activity.
		boolean needClosePage = dialogClass != null
				|| getContext().getActivity() != AppRuntime.getInstance()
						.getActivity();

		if (needClosePage) {
			Activity activity = getContext().getActivity();
			if (activity != null && !activity.isFinishing())
				activity.finish();
		}
	}
}
