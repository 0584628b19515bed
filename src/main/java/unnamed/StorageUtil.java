/*
 * Formats byte counts for display and measures the free space in the app directory.
 */
package unnamed;

import android.os.Build;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {
    /***
     * 格式化文件大小
     */
    public static String formatSize(long size) {
        String s = null;
        // Sizes above 1 GiB get one decimal, sizes above 1 MiB get whole megabytes by integer
        // division, and the rest get two decimals in M: 1610612736 gives "1.5G", 5500000 gives
        // "5M" and 524288 gives "0.50M".
        if (size > 1024 * 1024 * 1024) {
            s = String.format("%.1fG", size * 1.00 / 1024 / 1024 / 1024);
        } else if (size > 1024 * 1024) {
            s = String.format("%dM", size / 1024 / 1024);
        } else {
            s = String.format("%.2fM", size * 1.00f / 1024 / 1024);
        }
        return s;

    }
    /**
     * 获取当前可用存储空间
     */
    public static long getAvailableStorage() {
        File appDir = DeviceInfo.getInstance().getAppDir();
        final StatFs stat = new StatFs(appDir.getPath());
        long blocksize, availablecount;
        // The long getters exist from API 18 and older versions use the int ones; the free byte
        // count is block size times available blocks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blocksize = stat.getBlockSizeLong();
            availablecount = stat.getAvailableBlocksLong();
        } else {
            blocksize = stat.getBlockSize();
            availablecount = stat.getAvailableBlocks();
        }
        return blocksize * availablecount;
    }

}
