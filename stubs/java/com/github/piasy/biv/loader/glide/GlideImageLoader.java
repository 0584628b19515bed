// Stand-in for BigImageViewer's GlideImageLoader (image library, only served built on AndroidX):
// the loader handed to the viewer at start; the BigImageView stand-in loads through Glide itself.
package com.github.piasy.biv.loader.glide;

import android.content.Context;

public class GlideImageLoader {
    private Context context;

    private GlideImageLoader(Context context) {
        this.context = context;
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }
}
