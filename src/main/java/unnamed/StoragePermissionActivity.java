/*
 * Base activity that calls onReady only once write-external-storage permission is held. Without it
 * the permission is requested and the result decides whether to continue or finish. Subclasses can
 * also copy a remote image into the public Downloads folder and later delete that copy.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.vallenix.android.base.activity.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class StoragePermissionActivity extends BaseActivity {
    private String tempFilePath;

    protected StoragePermissionActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With permission already held, onReady runs right away; otherwise it waits for
        // onRequestPermissionsResult.
        if (this.requestStoragePermission()) {
            this.onReady();
        }

    }

    private boolean requestStoragePermission() {
        List<String> permissionsNeeded = new ArrayList();
        // Below API level M nothing is requested, the list stays empty and the method reports
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkResult = this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }

            if (permissionsNeeded.size() > 0) {
                // Request code 1110 must match the case in onRequestPermissionsResult.
                this.requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1110);
            }
        }

        return permissionsNeeded.isEmpty();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array goes to super, and onReady is never called for it.
        if (ArrayUtil.isEmpty(grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            switch (requestCode) {
                case 1110:
                    // Only the first result is checked; a denial shows a toast asking the user to
                    // enable the permission and restart, then closes the activity.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "您需要开启权限,并重启应用", Toast.LENGTH_SHORT).show();
                        this.finish();
                    } else {
                        this.onReady();
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }
    }

    protected void deleteTempFile() {
        if (!TextUtils.isEmpty(this.tempFilePath)) {
            // Deletes only the most recent copy, because each downloadToLocal call overwrites
            // tempFilePath.
            FileUtils2.delete(new File(this.tempFilePath));
        }

    }

    protected String downloadToLocal(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            // Empty input returns null, not an empty string.
            urlStr = null;
        } else if (urlStr.startsWith("http")) {
            try {
                File f = RuntimeProvider.getInstance().getUserStore().getImageFile(urlStr);
                // The copy is named after the current time in milliseconds and placed in the
                // public Downloads directory.
                File cache = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), String.valueOf(System.currentTimeMillis()));
                try (FileInputStream inputStream = new FileInputStream(f);
                     FileOutputStream cacheOutput = new FileOutputStream(cache)) {
                    StreamUtils.copy(inputStream, cacheOutput);
                }
                // The path is saved so deleteTempFile can remove this copy later.
                this.tempFilePath = cache.getAbsolutePath();
                urlStr = this.tempFilePath;
            } catch (Exception e) {
                Log.w("StoragePermission", "downloadToLocal failed", e);
                // If the copy threw, null is returned.
                urlStr = null;
            }
        }

        return urlStr;
    }

    protected abstract void onReady();
}
