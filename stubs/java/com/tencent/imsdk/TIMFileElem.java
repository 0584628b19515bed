// Stand-in for the Tencent IM SDK's TIMFileElem (IM SDK, not served as Java: the imsdk aar is native-only).
// The element of a file message (path and file name), kept as given.
package com.tencent.imsdk;

public class TIMFileElem extends TIMElem {
    private String path;
    private String secondPath;
    private long number;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setFileName(String fileName) {
        this.secondPath = fileName;
    }

    public String getFileName() {
        return secondPath;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
