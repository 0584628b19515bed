/*
 * Formats byte counts for display and reports the free space on the volume that holds the app
 * directory from DeviceInfo.
 */
package unnamed;

import android.os.Build;
import android.os.StatFs;

import java.io.File;

public class StorageUtil2 {
    public static String formatSize(long size) {
        String formatSize;
        // Above 1 GiB one decimal in G is shown, above 1 MiB whole megabytes truncated, and
        // otherwise two decimals in M: 1,572,864 bytes gives "1M" and 524,288 gives "0.50M".
        if (size > 1073741824L) {
            formatSize = String.format("%.1fG", Double.valueOf((1.0d * ((double) size)) / 1.073741824E9d));
        } else if (size > 1048576) {
            formatSize = String.format("%dM", Long.valueOf(size / 1048576));
        } else {
            formatSize = String.format("%.2fM", Float.valueOf((1.0f * ((float) size)) / 1048576.0f));
        }
        return formatSize;
    }

    /**
     * @return 可使用的存储空间, 单位字节.
     */
    public static long availableStorage() {
        File appDir = DeviceInfo.getInstance().getAppDir();
        StatFs stat = new StatFs(appDir.getPath());
        // The long-returning StatFs methods exist only from API 18; on older releases the block
        // size is cast to long before multiplying so the product cannot overflow int.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
            return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        }else {
            return (long) stat.getBlockSize() * stat.getAvailableBlocks();
        }
    }
}
