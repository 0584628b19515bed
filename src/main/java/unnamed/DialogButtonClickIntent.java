/*
 * Dialog event intent with action "DIALOG_BUTTON_CLICKED", built from a dialog's class and
 * component hash, or wrapping a received intent so the receiver can test it.
 */
package unnamed;

import android.content.Intent;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

public class DialogButtonClickIntent extends DialogIntent {
    public DialogButtonClickIntent(Intent intent) {
        super(intent);
    }

    public DialogButtonClickIntent(FbDialogFragment dialog) {
        super("DIALOG_BUTTON_CLICKED", dialog.getComponentHash(),
                dialog.getClass());
    }
}
