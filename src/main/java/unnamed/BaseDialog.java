/*
 * Base dialog that keeps a DialogManager and an optional DialogListener in step with its
 * lifecycle. show registers the dialog with the manager. On cancel or dismiss it is removed from
 * the manager and the listener is told. A caller's own dismiss listener is wrapped so that this
 * bookkeeping runs first. Theme support is taken from the owner activity when that activity is
 * ThemeAware.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;

import com.vallenix.android.app.ui.dialog.DialogManager;

public abstract class BaseDialog extends Dialog implements ThemeAware {
    protected DialogManager dialogManager;
    protected DialogListener listener;
    public BaseDialog(@NonNull Context context, DialogManager dialogManager, DialogListener listener,
                      @StyleRes int themeResId) {
        super(context, themeResId);
        this.dialogManager = dialogManager;
        this.listener = listener;
    }

    public BaseDialog(@NonNull Context context, DialogManager dialogManager, DialogListener listener) {
        super(context);
        this.dialogManager = dialogManager;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnCancelListener(dialog -> {
            if (dialogManager != null) {
                dialogManager.removeDialog(this);
            }
            if (listener != null) {
                listener.onCancel();
            }
        });
        // Calls Dialog's setter directly so the override below does not wrap the handling a second
        // time.
        super.setOnDismissListener(dialog -> {
            if (dialogManager != null) {
                dialogManager.removeDialog(this);
            }
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    @Override
    public void setOnDismissListener(
            @Nullable final DialogInterface.OnDismissListener onDismissListener) {
        // Runs the manager removal and the listener callback first, then the caller's listener, so
        // the bookkeeping happens even when the caller passes null.
        super.setOnDismissListener(dialog -> {
            if (dialogManager != null) {
                dialogManager.removeDialog(this);
            }
            if (listener != null) {
                listener.onDismiss();
            }
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog);
            }
        });
    }


    @Override
    public boolean isThemeEnable() {
        // Dialog sets the owner activity itself when it is built with an Activity context, so
        // subclasses built from an Activity pick up that activity's setting.
        Activity ownerActivity = getOwnerActivity();
        if (ownerActivity instanceof ThemeAware) {
            return ((ThemeAware) ownerActivity).isThemeEnable();
        }
        return false;
    }

    @Override
    public void applyTheme() {

    }

    @Override
    public void show() {
        super.show();
        // Registered only after super.show() returns, so the manager only ever holds dialogs whose
        // show call has completed.
        if (dialogManager != null) {
            dialogManager.addDialog(this);
        }
    }

    public interface DialogListener{
        default void onDismiss() {
        }

        default void onCancel() {
        }
    }
}
