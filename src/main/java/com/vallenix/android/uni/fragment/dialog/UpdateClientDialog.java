/*
 * Shows an update prompt with the version as its title and the update notes as its body, both
 * passed as arguments through createArgs. Subclasses shape its behavior through the hooks
 * cancelable(), isCloseVisible() and isOutsideCancelable(). An optional Listener hears about
 * presses of the update button and about every dismissal. The update button only notifies the
 * listener; the dialog itself closes through the close button or, when enabled, through outside
 * taps.
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.live.puzzle.R;

import unnamed.ActivityContext;

public class UpdateClientDialog extends FbDialogFragment {
    protected LayoutInflater inflater;
    protected String updateDesc;
    protected String version;
    protected Listener listener;
    protected TextView titleView;
    protected TextView descView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keys match createArgs; a missing key leaves the field null.
        version = getArguments().getString("version");
        updateDesc = getArguments().getString("update.desc");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
        inflater = LayoutInflater.from(getFbActivity());
        View view = inflater.inflate(R.layout.fragment_update_client, null);
        dialog.setContentView(view);
        // The inherited cancelable() setting is applied to both the dialog and the fragment.
        dialog.setCancelable(cancelable());
        setCancelable(cancelable());

        final ViewGroup outsideContainer = (ViewGroup) view.findViewById(R.id.out_side_container);
        final ViewGroup contentContainer = (ViewGroup) view.findViewById(R.id.content_container);
        ImageView closeBtn = (ImageView) view.findViewById(R.id.btn_close);
        // Kept as fields so afterViewsInflate can fill them in once the dialog exists.
        titleView = (TextView) view.findViewById(R.id.txt_title);
        descView = (TextView) view.findViewById(R.id.txt_desc);
        Button updateBtn = (Button) view.findViewById(R.id.btn_update);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the cancel handling first and then dismisses, which also reaches onDismiss
                // and the listener.
                onCancel();
                dismiss();
            }
        });

        // Subclasses can hide the close button by overriding isCloseVisible; it shows by default.
        if (!isCloseVisible()) {
            closeBtn.setVisibility(View.GONE);
        }

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss. What happens next is up to the listener, and nothing happens
                // if none is set.
                notifyConfirm();
            }
        });

        // Off by default; when a subclass turns it on, taps on the surrounding container dismiss
        // the dialog.
        if (isOutsideCancelable()) {
            outsideContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateClientDialog.this.dismiss();
                }
            });
            // Swallow clicks on the content so they don't reach the outside container
            contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return dialog;
    }

    @Override
    protected void afterViewsInflate(Dialog dialog) {
        super.afterViewsInflate(dialog);
        titleView.setText(version);
        descView.setText(updateDesc);
    }

    public static UpdateClientDialog newInstance(ActivityContext context, String version, String updateDesc) {
        // Shows the dialog through the activity context and returns whatever showDialog returns,
        // so the caller can attach a listener.
        return context.showDialog(UpdateClientDialog.class, createArgs(version, updateDesc));
    }

    public static Bundle createArgs(String version, String updateDesc) {
        Bundle bundle = new Bundle();
        bundle.putString("version", version);
        bundle.putString("update.desc", updateDesc);
        return bundle;
    }

    protected void notifyConfirm() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    protected boolean isCloseVisible() {
        return true;
    }

    protected boolean isOutsideCancelable() {
        return false;
    }

    /**
     * The listener is held only in this field, not in the arguments.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onConfirm();

        void onDismissed();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
