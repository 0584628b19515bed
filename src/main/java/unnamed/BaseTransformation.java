package unnamed;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Glide's centre crop, applied before the rounded corners.
 */
public class BaseTransformation extends CenterCrop {
}
