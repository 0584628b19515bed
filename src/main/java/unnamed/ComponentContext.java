/*
 * Shared lifecycle and UI helper for an activity, fragment or dialog; subclasses supply the host
 * activity, a destroyed check and the provider of a broadcast registry. The host forwards its
 * lifecycle callbacks here. The registry registers with the local broadcast manager on create or
 * resume and unregisters on pause or destroy, according to its start and end levels. Fragments and
 * dialogs are shown and dismissed by class, with the class's simple name as the fragment tag. A
 * lazily created single thread runs background work in submission order.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract public class ComponentContext {

	/**
	 * Built on first use by getBroadcastConfig and cleared after unregistering, so a later
	 * lifecycle call builds a fresh registry from the provider.
	 */
	private BroadcastRegistry broadcastConfig;

	private ConcurrentLinkedQueue<Intent> pendingIntents = new ConcurrentLinkedQueue<Intent>();

	public ComponentContext() {
		super();
	}

	public void onCreate(Bundle savedInstanceState) {
		// start level 1: register receivers on create
		if (!getBroadcastConfig().hasNoReceivers()
				&& getBroadcastConfig().getStartLevel() == 1) {
			getBroadcastConfig()
					.register(LocalBroadcastManager.getInstance(getActivity()));
		}
		// Arguments are restored only when there is saved state; a fresh create never calls
		// initArguments.
		if (savedInstanceState != null) {
			initArguments(savedInstanceState);
		}
	}

	protected abstract void initArguments(Bundle savedInstanceState);

	public void onStart() {
	};

	public void onStop() {
	}

	public void onResume() {
		// start level 2: register receivers on resume
		if (!getBroadcastConfig().hasNoReceivers()
				&& getBroadcastConfig().getStartLevel() == 2) {
			getBroadcastConfig()
					.register(LocalBroadcastManager.getInstance(getActivity()));
		}
	}

	public void onDestroy() {
		// end level 4: unregister receivers on destroy
		if (!getBroadcastConfig().hasNoReceivers() && getBroadcastConfig().getEndLevel() == 4) {
			getBroadcastConfig().unregister(LocalBroadcastManager.getInstance(getActivity()));
			broadcastConfig = null;
		}
	}

	public void onPostResume() {
	}

	public void onPause() {
		// end level 3: unregister receivers on pause
		if (!getBroadcastConfig().hasNoReceivers()
				&& getBroadcastConfig().getEndLevel() == 3) {
			getBroadcastConfig()
					.unregister(LocalBroadcastManager.getInstance(getActivity()));
			broadcastConfig = null;
		}
	}

	public void onSaveState(Bundle outState) {
	}

	private BroadcastRegistry getBroadcastConfig() {
		if (broadcastConfig == null) {
			broadcastConfig = getBroadcastConfigProvider()
					.onCreateBroadcastConfig();
		}
		return broadcastConfig;
	}
	
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	public <T extends DialogFragment> T showDialog(Class<T> clazz) {
		return showDialog(clazz, null);
	}

	public <T extends DialogFragment> T showDialog(Class<T> clazz, Bundle bundle) {
		return showOrAddFragment(clazz, bundle);
	}

	public <T extends Fragment> T showFragment(Class<T> clazz) {
		return showOrAddFragment(clazz, null);
	}
	
	public <T extends Fragment> T showFragment(Class<T> clazz, Bundle bundle) {
		return showOrAddFragment(clazz, bundle);
	}

	/**
	 * Returns the fragment already tagged with the class's simple name if there is one. Otherwise
	 * it creates one through the no-arg constructor, stamps the activity hash into its arguments
	 * and adds it. Any failure, such as a missing public constructor, is logged and null is
	 * returned.
	 */
	public <T extends Fragment> T showOrAddFragment(Class<T> clazz,
			Bundle bundle) {
		try {
			Fragment fragment = getFragmentManager().findFragmentByTag(
					clazz.getSimpleName());
			if (fragment == null) {
				fragment = clazz.newInstance();
				if (bundle == null) {
					bundle = new Bundle();
				}
				putComponentHash(bundle, getActivity());
				fragment.setArguments(bundle);

				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();

				// A DialogFragment is added without a container; any other fragment goes into the
				// window's content view.
				if (fragment instanceof DialogFragment) {
					fragmentTransaction.add(fragment, clazz.getSimpleName());
				} else {
					fragmentTransaction.add(android.R.id.content, fragment,
							clazz.getSimpleName());
				}
				// Commits even after state is saved, then runs pending transactions so the
				// fragment is attached and findable by tag before this returns.
				fragmentTransaction.commitAllowingStateLoss();

				getActivity().getSupportFragmentManager()
						.executePendingTransactions();
			}
			return (T) fragment;
		} catch (Exception e) {
			AppLogger.error(this, e);
		}
		return null;
	}
	public <T extends Fragment> void dismissLater(final Class<T> clazz) {
		// When postToActivityDelayed returns false, the 50 ms post was not scheduled, so the
		// fragment is dismissed right away instead.
		if (!AppRuntime.getInstance().postToActivityDelayed(new Runnable() {
			@Override
			public void run() {
				dismissFragment(clazz);
			}
		}, 50)) {
			dismissFragment(clazz);
		}
	}

	public <T extends DialogFragment> void dismissDialogLater(final Class<T> clazz) {
		// Only FbProgressDialogFragment classes get the 50 ms delay. Every other dialog class is
		// dismissed immediately, as is a progress dialog whose post cannot be scheduled.
		if (!FbProgressDialogFragment.class.isAssignableFrom(clazz)
				|| !AppRuntime.getInstance().postToActivityDelayed(new Runnable() {
					@Override
					public void run() {
						dismissFragment(clazz);
					}
				}, 50)) {
			dismissFragment(clazz);
		}
	}

	public <T extends DialogFragment> void dismissDialog(Class<T> clazz) {
		dismissFragment(clazz);
	}

	public <T extends Fragment> void dismissFragment(Class<T> clazz) {
		// Does nothing once the context reports destroyed; for ActivityContext, this includes the
		// time while it is paused.
		if (!isDestroyed()) {
			try {
				Fragment fragment = getFragmentManager().findFragmentByTag(
						clazz.getSimpleName());
				if (fragment != null) {
					// A dialog is dismissed first and then removed in its own transaction. Any
					// error is logged as a warning and swallowed.
					if (fragment instanceof DialogFragment)
						((DialogFragment) fragment).dismiss();
					FragmentTransaction fragmentTransaction = getFragmentManager()
							.beginTransaction();
					fragmentTransaction.remove(fragment);
					fragmentTransaction.commit();
				}
			} catch (Throwable e) {
				AppLogger.warn(this, e);
			}
		}
	}

	public <T extends Fragment> boolean isFragmentShowing(Class<T> clazz) {
		if (!isDestroyed()) {
			Fragment fragment = getFragmentManager().findFragmentByTag(
					clazz.getSimpleName());
			// Requires an exact class match, so a different class whose fragment holds the same
			// simple-name tag reads as not showing.
			return fragment != null && fragment.getClass() == clazz;
		}
		return false;
	}

	public <T extends Fragment> boolean isFragmentVisible(Class<T> clazz) {
		return isFragmentShowing(clazz);
	}

	public void sendBroadcast(IntentHolder intentHolder) {
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
				intentHolder.getIntent());
	}

	public void sendBroadcast(String action) {
		sendBroadcast(action, null);
	}

	/**
	 * A null args bundle sends the action with no extras.
	 */
	public void sendBroadcast(String action, Bundle args) {
		IntentHolder intentHolder = new IntentHolder(action);
		if (args != null) {
			intentHolder.setArgs(args);
		}
		sendBroadcast(intentHolder);
	}
	
	/**
	 * Delivers to receivers before returning, whereas sendBroadcast queues delivery.
	 */
	public void sendBroadcastSync(IntentHolder intentHolder) {
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(
                intentHolder.getIntent());
    }

	protected final FragmentManager getFragmentManager() {
		return getActivity().getSupportFragmentManager();
	}

	/**
	 * Cancels every request in the host activity's request manager.
	 */
	public void cancelHttpRequests() {
		AppLogger.debug(this, "cancelContextHttpRequests: " + getActivity().getClass().getSimpleName());
		getActivity().getRequestManager().cancelAll();
	}

	public void addBackPressedCallback(FbActivity.BackPressHandler backPressHandler) {
		getActivity().registerOnBackPressedCallback(backPressHandler);
	}

	public void removeBackPressedCallback(FbActivity.BackPressHandler backPressHandler) {
		getActivity().unregisterOnBackPressedCallback(backPressHandler);
	}

	public abstract boolean isDestroyed();

	public abstract FbActivity getActivity();

	abstract protected BroadcastConfigProvider getBroadcastConfigProvider();
	
	/**
	 * Stores the provider's hashCode under the key component_hash. showOrAddFragment passes the
	 * activity, so each fragment created there carries the activity's hash.
	 */
	protected void putComponentHash(Bundle bundle, BroadcastConfigProvider provider) {
		bundle.putInt("component_hash", provider.hashCode());
	}

	private ExecutorService executor;

	/**
	 * The executor is created on the first call and then reused, so tasks run one at a time in
	 * submission order. It is never shut down here.
	 */
	public void postBackground(Runnable runnable) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(runnable);
	}
}
