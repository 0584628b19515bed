/*
 * Component context for an FbFragment: the fragment supplies the broadcast registry and loader
 * manager, and its activity supplies the rest.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.FbFragment;

public class FragmentContext extends ComponentContext {

	private FbFragment fragment;

	public FragmentContext(FbFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public FbActivity getActivity() {
		return fragment.getFbActivity();
	}

	@Override
	protected BroadcastConfigProvider getBroadcastConfigProvider() {
		return fragment;
	}

	@Override
	protected void initArguments(Bundle savedInstanceState) {
		
	}

	@Override
	public boolean isDestroyed() {
		// Counts as destroyed when the fragment has no activity or that activity has no context
		// delegate, which avoids a null dereference.
		return getActivity() == null || getActivity().getContextDelegate() == null
				|| getActivity().getContextDelegate().isDestroyed();
	}

	public LoaderManager getLoaderManager() {
		return fragment.getLoaderManager();
	}
}
