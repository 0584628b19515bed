// Stand-in for BigImageViewer's BigImageViewer entry point (image library, only served built on
// AndroidX): keeps the image loader it is started with.
package com.github.piasy.biv;

import com.github.piasy.biv.loader.glide.GlideImageLoader;

public class BigImageViewer {
    private static GlideImageLoader imageLoader;

    public static void initialize(GlideImageLoader loader) {
        imageLoader = loader;
    }
}
