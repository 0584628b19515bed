// Stand-in for PRDownloader's Error (download library, not served): why a download failed.
package com.downloader;

public class Error {
    private String reason;

    Error(String reason) {
        this.reason = reason;
    }
}
