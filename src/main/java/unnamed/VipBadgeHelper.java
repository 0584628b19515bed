/*
 * Shows a badge image for VIP types 2, 3 and 4; any other type clears the image.
 */
package unnamed;

import android.widget.ImageView;

public class VipBadgeHelper {
    public static void setVipIcon(ImageView imageView, int vipType) {
        switch (vipType) {
            case 2:
                imageView.setImageResource(R.drawable.moment_vip_official);
                break;
            case 3:
                imageView.setImageResource(R.drawable.moment_vip_teacher);
                break;
            case 4:
                imageView.setImageResource(R.drawable.moment_vip_core);
                break;
            default:
                // Clearing with a null bitmap keeps a reused ImageView from still showing an
                // earlier badge.
                imageView.setImageBitmap(null);
                break;
        }
    }
}
