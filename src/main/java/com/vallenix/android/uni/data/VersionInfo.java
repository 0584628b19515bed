package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

public class VersionInfo extends BaseData {
    private String currentVersion;
    private String changeLog;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }
}
