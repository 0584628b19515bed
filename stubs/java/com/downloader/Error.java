// Stand-in for PRDownloader's Error (download library, not served).
package com.downloader;

public class Error {
    private boolean serverError;
    private boolean connectionError;

    Error(boolean serverError, boolean connectionError) {
        this.serverError = serverError;
        this.connectionError = connectionError;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }
}
