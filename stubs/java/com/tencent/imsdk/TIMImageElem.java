// Stand-in for the Tencent IM SDK's TIMImageElem (IM SDK, not served as Java: the imsdk aar is native-only).
// The element of an image message (path of the picture, original or compressed), kept as given.
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    private String path;
    private long number;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** 0: original, 1: compressed. */
    public void setLevel(int level) {
        this.number = level;
    }

    public int getLevel() {
        return (int) number;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
