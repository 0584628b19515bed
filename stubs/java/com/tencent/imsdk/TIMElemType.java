// Stand-in for the Tencent IM SDK's TIMElemType (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Face, Custom, GroupTips, Image, Sound, File, Video
}
