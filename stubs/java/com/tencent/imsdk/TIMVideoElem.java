// Stand-in for the Tencent IM SDK's TIMVideoElem (IM SDK, not served as Java: the imsdk aar is native-only).
// The element of a video message (video path, cover path and seconds), kept as given.
package com.tencent.imsdk;

public class TIMVideoElem extends TIMElem {
    private String path;
    private String secondPath;
    private long number;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.secondPath = snapshotPath;
    }

    public String getSnapshotPath() {
        return secondPath;
    }

    public void setDuration(long duration) {
        this.number = duration;
    }

    public long getDuration() {
        return number;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Video;
    }
}
