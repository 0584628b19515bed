package unnamed;

/**
 * Static dismiss and cancel hooks for a dialog listener; both bodies are empty.
 */
public abstract class DialogListenerUtils {

    public static void onDismiss(BaseDialog.DialogListener listener) {
    }

    public static void onCancel(BaseDialog.DialogListener listener) {
    }

}
