/*
 * Carries the server's latest-version data, with equality and hashing based on currentVersion
 * alone.
 */
package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 最新版本信息。Two infos of the same version are equal (TipManager compares hash codes).
 */
public class VersionInfo extends BaseData {
    private String currentVersion;
    private boolean supported;
    private String changeLog;
    private String url;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * Whether the installed version is still supported; false forces the update.
     */
    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null version into the text "null", so this never throws and two
        // infos without a version are equal. supported, changeLog and url are ignored.
        return o instanceof VersionInfo && String.valueOf(currentVersion).equals(String.valueOf(((VersionInfo) o).currentVersion));
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, so equal infos always get equal hash codes.
        return String.valueOf(currentVersion).hashCode();
    }
}
