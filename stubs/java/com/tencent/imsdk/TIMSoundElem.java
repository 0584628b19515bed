// Stand-in for the Tencent IM SDK's TIMSoundElem (IM SDK, not served as Java: the imsdk aar is native-only).
// The element of a voice message (path of the recording and its seconds), kept as given.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long number;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(long duration) {
        this.number = duration;
    }

    public long getDuration() {
        return number;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
