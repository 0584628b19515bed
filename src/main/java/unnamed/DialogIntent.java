/*
 * Base for dialog event intents. Senders put the dialog's class name and a component hash into
 * extras through the protected constructor, and receivers wrap the delivered Intent and call
 * isShownBy. A match needs both the exact class name and the component's hashCode to agree.
 * Subclasses supply only the action string.
 */
package unnamed;

import android.content.Intent;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

public class DialogIntent extends IntentHolder {


    public DialogIntent(Intent intent) {
        super(intent);
    }

    protected <T extends FbDialogFragment> DialogIntent(String action, int componentHash, Class<T> dialogClass) {
        super(action);
        putDialogClass(dialogClass);
        putComponentHash(componentHash);
    }

    public <T extends FbDialogFragment> boolean isShownBy(FbActivity activity, Class<T> dialogClass) {
        return matchesComponent(activity, dialogClass);
    }

    private <T extends FbDialogFragment> boolean matchesComponent(Object component, Class<T> dialogClass) {
        // The stored hash has to come from the same object's hashCode(), or matching fails. A
        // missing extra reads as 0, so it only matches a component whose hash is 0.
        return matchesClass(dialogClass)
                && (component.hashCode() == getComponentHash());
    }

    /**
     * Compares full class names, so a subclass of the expected dialog does not match, and a
     * missing extra gives false.
     */
    private <T extends FbDialogFragment> boolean matchesClass(Class<T> dialogClass) {
        final String expectedClassName = classNameOf(dialogClass);
        return expectedClassName.equals(getDialogClassName());
    }

    private String getDialogClassName() {
        return intent.getStringExtra("BUNDLE_DIALOG_CLASS");
    }

    private <T extends FbDialogFragment> void putDialogClass(Class<T> dialogClass) {
        intent.putExtra("BUNDLE_DIALOG_CLASS", classNameOf(dialogClass));
    }

    private void putComponentHash(int componentHash) {
        intent.putExtra("component_hash", componentHash);
    }

    private int getComponentHash() {
        return intent.getIntExtra("component_hash", 0);
    }


    private <T extends FbDialogFragment> String classNameOf(Class<T> dialogClass) {
        return dialogClass.getName();
    }
}
