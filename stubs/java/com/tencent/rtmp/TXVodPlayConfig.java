// Stand-in for the Tencent video SDK's TXVodPlayConfig (live/VOD video SDK, not served).
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private String cacheFolderPath;

    public void setCacheFolderPath(String path) {
        this.cacheFolderPath = path;
    }
}
