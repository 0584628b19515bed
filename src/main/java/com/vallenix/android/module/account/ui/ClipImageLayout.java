/*
 * Stacks a zoomable image view and a circular mask view, both filling this layout, to make an
 * image-cropping widget. Images set here go to the image view. getClippedBitmap asks the image
 * view to clip. Both children get the same horizontal padding in the constructor, so the mask's
 * circle and the image view are set up with one inset.
 */
package com.vallenix.android.module.account.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.UiUtils;

public class ClipImageLayout extends RelativeLayout {
    private ClipZoomImageView imageView;
    private ClipImageRoundBorderView borderView;

    private int horizontalPadding;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ClipZoomImageView(context);
        borderView = new ClipImageRoundBorderView(context);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(imageView, layoutParams);
        // Added second so the mask and border draw on top of the image.
        addView(borderView, layoutParams);

        // 38dp is turned into pixels once and given to both children. For example, at density 3
        // that is 114 px on each side.
        horizontalPadding = UiUtils.dpToPx(38);
        imageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public Bitmap getClippedBitmap() {
    	return imageView.clip();
    }
}
