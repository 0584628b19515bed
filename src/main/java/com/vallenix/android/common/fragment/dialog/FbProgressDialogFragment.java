/*
 * Shows a loading dialog with an endlessly spinning image and a message from getLoadingMessage.
 * The dialog can be cancelled according to isCancelable, but never by a touch outside it.
 * Subclasses may change the dialog style and the message text.
 */
package com.vallenix.android.common.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.R;

public abstract class FbProgressDialogFragment extends FbDialogFragment {
    @Override
    public Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), getThemeStyle());
        View contentView = LayoutInflater.from(getFbActivity()).inflate(R.layout.dialog_progress, null);
        // init progress dialog here
        startRotateAnimation((ImageView) contentView.findViewById(R.id.anim_view));
        TextView messageView = (TextView) contentView.findViewById(R.id.message_view);
        messageView.setText(getLoadingMessage());

        dialog.setContentView(contentView);
        dialog.setCancelable(isCancelable());
        // Outside touches never cancel, even when the dialog is cancelable. The back key still
        // follows isCancelable.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    protected int getThemeStyle() {
        return R.style.Fb_Dialog;
    }

    protected String getLoadingMessage() {
        return getString(R.string.loading);
    }

    private void startRotateAnimation(View animView) {
        // The image rotates from 0 to 359 degrees about its own centre (0.5 of its width and
        // height). Ending at 359 keeps the last frame different from the first 0-degree frame when
        // the animation restarts.
        RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each turn takes 800 ms, linear interpolation keeps the speed even, and the animation
        // restarts forever.
        animation.setDuration(800);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        animView.startAnimation(animation);
    }
}
