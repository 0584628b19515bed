// Stand-in for PRDownloader's DownloadRequestBuilder (download library, not served).
package com.downloader;

public class DownloadRequestBuilder {
    private String url;
    private String dirPath;
    private String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * Unlike PRDownloader's builder, this one has no tag, priority, timeout or header setters, so
     * build carries only url, dirPath and fileName.
     */
    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
