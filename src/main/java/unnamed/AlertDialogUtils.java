/*
 * Holds one static dismiss method for a button listener; its body is empty.
 */
package unnamed;

import com.vallenix.android.app.ui.dialog.AlertDialog;

public abstract class AlertDialogUtils {

    public static void dismiss(AlertDialog.ButtonListener listener) {
    }
}
