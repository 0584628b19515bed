// Stand-in for the CircleDialog library's BaseCircleDialog (UI widget, not served): a DialogFragment
// whose view comes from the subclass's createView, shown on a rounded background in a window of the
// given gravity, width share, offset and animation.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseCircleDialog extends DialogFragment {
    private int gravity = Gravity.CENTER;
    private boolean canceledOnTouchOutside = true;
    private boolean canceledBack = true;
    private float width = 0.9f;
    private int backgroundColor = Color.TRANSPARENT;
    private int radius;
    private int animations;
    private int y;

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(getContext(), inflater, container);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(radius);
        view.setBackground(background);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(canceledBack);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * width);
        params.y = y;
        if (animations != 0) {
            params.windowAnimations = animations;
        }
        window.setAttributes(params);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
    }

    public void setCanceledBack(boolean cancel) {
        this.canceledBack = cancel;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setAnimations(int animations) {
        this.animations = animations;
    }

    public void setY(int y) {
        this.y = y;
    }
}
