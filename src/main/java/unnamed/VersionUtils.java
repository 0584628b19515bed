/*
 * Gets the SDK level from DeviceInfo and reports whether it is below Honeycomb, API 11.
 */
package unnamed;

import android.os.Build;

public class VersionUtils {
    public static boolean isLegacyVersion() {
        return getAppVersion() < Build.VERSION_CODES.HONEYCOMB;
    }

    public static int getAppVersion() {
        return DeviceInfo.getInstance().getSdkInt();
    }
}
