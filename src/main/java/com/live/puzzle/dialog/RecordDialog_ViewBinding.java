/*
 * Connects a RecordDialog to its inflated layout. The constructor looks up each required view by
 * ID, assigns it to the dialog's package-visible field, and attaches a debounced click handler to
 * the close button that forwards to onViewClicked. unbind reverses this, clearing the fields and
 * the listener so the dialog no longer holds the destroyed views.
 */
package com.live.puzzle.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.live.puzzle.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RecordDialog_ViewBinding<T extends RecordDialog> implements Unbinder {
    /**
     * Non-null while bound; unbind checks it first and clears it last, so null marks the binding
     * as already released.
     */
    protected T target;
    private View btnCloseView;

    @UiThread
    public RecordDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the ID, so any layout used by RecordDialog
        // or a subclass must contain all eight views.
        view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
        btnCloseView = view;
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled, so a double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.ivTitle, "field 'ivTitle'", ImageView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.btnUp = Utils.findRequiredViewAsType(source, R.id.btnUp, "field 'btnUp'", Button.class);
        target.btnDown = Utils.findRequiredViewAsType(source, R.id.btnDown, "field 'btnDown'", Button.class);
        target.ivMarkup = Utils.findRequiredViewAsType(source, R.id.ivMarkup, "field 'ivMarkup'", CircleImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here rather than touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnClose = null;
        target.tvTitle = null;
        target.ivTitle = null;
        target.tvMessage = null;
        target.btnUp = null;
        target.btnDown = null;
        target.ivMarkup = null;
        target.tvNickName = null;

        // The listener is detached before the reference is dropped, so the close view no longer
        // points back at the dialog.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;

        this.target = null;
    }
}
