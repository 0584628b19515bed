/*
 * Lazily created singleton that sets up the video module once per process. It opens the module
 * database with DbHelper, then starts DownloadManager with downloads enabled.
 */
package unnamed;

import android.content.Context;

import com.vallenix.android.module.video.table.DbHelper;

/**
 * Video相关组件的初始化类
 */
public class VideoModuleInitializer {
    private boolean initialized = false;

    private static VideoModuleInitializer instance;

    public static VideoModuleInitializer getInstance() {
        if (instance == null) {
            synchronized (VideoModuleInitializer.class) {
                if (instance == null) {
                    instance = new VideoModuleInitializer();
                }
            }
        }
        return instance;
    }

    private VideoModuleInitializer() {
    }

    /**
     * Synchronized, so concurrent callers run the setup only once. The flag is set before the
     * steps run, so if a step throws, a later call won't retry it.
     */
    public synchronized void init(Context context) {
        if (!initialized) {
            initialized = true;
            // The database is set up before the download manager.
            initDatabase(context);
            initConfig(context);
        }
    }

    private void initDatabase(Context context) {
        DbHelper.init(context);
    }

    private void initConfig(Context context) {
        DownloadManager.init(context, DownloadConfigs.builder().setEnabled(true).build());
    }
}
