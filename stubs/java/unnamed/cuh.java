// Stand-in for BigImageViewer's GlideImageLoader (image library, only served built on AndroidX;
// the app names it cuh): the loader handed to the viewer at start; the BigImageView stand-in
// loads through Glide itself.
package unnamed;

import android.content.Context;

public class cuh {
    private Context context;

    private cuh(Context context) {
        this.context = context;
    }

    /** GlideImageLoader.with(context). */
    public static cuh a(Context context) {
        return new cuh(context);
    }
}
