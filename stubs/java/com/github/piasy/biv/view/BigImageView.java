// Stand-in for BigImageViewer's BigImageView (image widget, only served built on AndroidX): an
// ImageView that loads the image through Glide, fitted into the view.
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BigImageView extends ImageView {

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void showImage(Uri uri) {
        Glide.with(getContext()).load(uri).into(this);
    }
}
