/*
 * Reports free bytes on external storage as block size times available blocks: 4096 × 1000 gives
 * 4,096,000.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
   
    @SuppressWarnings("deprecation")
    public static long getAvailableSize(){
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long availableCount = statFs.getAvailableBlocks();
        return statFs.getBlockSize() * availableCount;
    }
}
