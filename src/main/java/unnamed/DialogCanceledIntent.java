/*
 * Dialog event intent with action "DIALOG_CANCELED", built from a component hash and dialog class,
 * or wrapping a received intent for matching.
 */
package unnamed;

import android.content.Intent;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

public class DialogCanceledIntent extends DialogIntent {
    public DialogCanceledIntent(Intent intent) {
        super(intent);
    }

    public <T extends FbDialogFragment> DialogCanceledIntent(int componentHash, Class<T> dialogClass) {
        super("DIALOG_CANCELED", componentHash, dialogClass);
    }
}
