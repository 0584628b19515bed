// Stand-in for PRDownloader under the name the app gives it in unnamed (download library, not
// served): hands on to the PRDownloader stand-in.
package unnamed;

import com.downloader.PRDownloader;
import com.downloader.Status;

public class DownloadClient {

    public static Status getStatus(int downloadId) {
        return PRDownloader.getStatus(downloadId);
    }

    public static void pause(int downloadId) {
        PRDownloader.pause(downloadId);
    }

    public static void cancel(int downloadId) {
        PRDownloader.cancel(downloadId);
    }
}
