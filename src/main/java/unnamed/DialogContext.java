/*
 * Component context for a dialog fragment. The dialog provides the broadcast registry, and its
 * activity supplies fragments and the destroyed state.
 */
package unnamed;

import android.os.Bundle;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

public class DialogContext extends ComponentContext {

	private FbDialogFragment dialogFragment;

	public DialogContext(FbDialogFragment dialogFragment) {
		super();
		this.dialogFragment = dialogFragment;
	}

	@Override
	protected BroadcastConfigProvider getBroadcastConfigProvider() {
		return dialogFragment;
	}

	@Override
	protected void initArguments(Bundle savedInstanceState) {
		// On restore, writes the host activity's hash back into the dialog's arguments.
		putComponentHash(dialogFragment.getArguments(), getActivity());
	}

	@Override
	public boolean isDestroyed() {
		return getActivity().getContextDelegate().isDestroyed();
	}

	@Override
	public FbActivity getActivity() {
		return dialogFragment.getFbActivity();
	}

}
