// Stand-in for PRDownloader's OnProgressListener (download library, not served).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
