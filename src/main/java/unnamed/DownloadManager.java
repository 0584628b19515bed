/*
 * Starts episode downloads by handing them to DownloadService: startDownload packs the episode,
 * the course prefix, the Wi-Fi override and the format into an Intent and starts the service. A
 * lazily created singleton carries the instance methods. The configs stored by init and the
 * queryDownload lookup are static, so they work without the instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.service.DownloadService;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

public class DownloadManager {

    private static DownloadManager instance;

    private static DownloadConfigs configs;

    private DownloadManager() {
    }

    /**
     * Creates the instance on the first call; the second null check, made inside the lock, stops
     * two racing threads from each building one.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called once from the video module's start-up.
     */
    public static void init(Context context, DownloadConfigs downloadConfigs) {
        configs = downloadConfigs;
    }

    public static DownloadConfigs getConfigs() {
        return configs;
    }

    /**
     * Returns the first row that matches the current user id, with the courseId argument checked
     * against the episodeId column and kePrefix against course_set. Returns null when no row
     * matches, on SQLException, or when DefaultApplication is thrown.
     */
    public static EpisodeDownloadBean queryDownload(RuntimeExceptionDao<EpisodeDownloadBean, Integer> dao, long courseId, String kePrefix) {
        try {
            final int userId = UserManager2.getInstance().getUserIdOrThrow();
            return dao.queryBuilder().where().eq("uid", userId).and().eq("episodeId", courseId).and().eq("course_set", kePrefix).queryForFirst();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        catch (DefaultApplication e) {
            e.printStackTrace();
        }
        return null;
    }

    public void startDownload(Episode episode, String kePrefix, boolean forceNotWifi) {
        // Passes -1 as the format when the caller gives none.
        startDownload(episode, kePrefix, forceNotWifi, -1);
    }

    public void startDownload(Episode episode, String kePrefix, boolean forceNotWifi, int format) {
        final Context ctx = AppRuntime.getInstance().getApplication();
        final Intent intent = new Intent(ctx, DownloadService.class);
        intent.putExtra("command", "download");
        intent.putExtra("episode_detail", episode);
        intent.putExtra("course_set", kePrefix);
        intent.putExtra("force_not_wifi", forceNotWifi);
        intent.putExtra("media.format", format);
        ctx.startService(intent);
    }
}
