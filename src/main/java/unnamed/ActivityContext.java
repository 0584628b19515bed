package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.TaskMovedOnBack;

/**
 * Component context bound to an activity.
 */
public class ActivityContext<T extends FbActivity> extends ComponentContext {

	private T activity;

	private volatile boolean paused = false;

	public ActivityContext(T activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void initArguments(Bundle savedInstanceState) {
	}

	@Override
	public void onPause() {
		super.onPause();
		cancelHttpRequests();
		// isDestroyed() reports this flag, so the context counts as destroyed while paused. It is
		// volatile so background threads see the change.
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	public boolean moveToBackIfNeeded() {
		// Only activities annotated with TaskMovedOnBack move their whole task back. Returns true
		// when it did so.
		if (activity.getClass().isAnnotationPresent(TaskMovedOnBack.class)) {
			activity.moveTaskToBack(true);
			return true;
		}
		return false;
	}

	@Override
	public FbActivity getActivity() {
		return activity;
	}

	@Override
	protected BroadcastConfigProvider getBroadcastConfigProvider() {
		return activity;
	}

	@Override
	public boolean isDestroyed() {
		return paused;
	}

	/**
	 * Runs the task on a background thread.
	 */
	public void execute(Runnable task) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
	}

	public LoaderManager getLoaderManager() {
		return getActivity().getSupportLoaderManager();
	}

}
