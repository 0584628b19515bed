package unnamed;

import android.os.Build;

public class CompatUtils {

    /**
     * Hardware layers draw clipped paths only from Android 4.3 (API 18) on; older devices draw
     * the report charts in software.
     */
    public static boolean supportsHardwareLayer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
