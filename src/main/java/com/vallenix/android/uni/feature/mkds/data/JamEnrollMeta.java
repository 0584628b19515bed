/*
 * Carries one jam's enrollment entry: id, subject, time text, enroll count, mode and status, plus
 * nested JamEnrollPosition and JamPopular objects and a time offset. It holds no logic. The
 * accessors for the nested objects drop the VO suffix that the field names carry.
 */
package com.vallenix.android.uni.feature.mkds.data;

import com.vallenix.android.common.data.BaseData;

public class JamEnrollMeta extends BaseData {
    private int jamId;
    private int enrollNumber;
    private int enrollMode;
    private String subject;
    private String timeInfo;
    private int status;
    private JamEnrollPosition jamEnrollPositionVO;
    private JamPopular jamPopularVO;
    /**
     * The time offset is stored in dt but exposed as setDeltaTime and getDeltaTime, so anything
     * that maps by field name sees dt rather than deltaTime.
     */
    private long dt;

    public int getJamId() {
        return jamId;
    }

    public void setJamId(int jamId) {
        this.jamId = jamId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    public int getEnrollNumber() {
        return enrollNumber;
    }

    public void setEnrollNumber(int enrollNumber) {
        this.enrollNumber = enrollNumber;
    }

    public int getEnrollMode() {
        return enrollMode;
    }

    public void setEnrollMode(int enrollMode) {
        this.enrollMode = enrollMode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public JamPopular getJamPopular() {
        return jamPopularVO;
    }

    public JamEnrollPosition getJamEnrollPosition() {
        return jamEnrollPositionVO;
    }

    public void setJamEnrollPosition(JamEnrollPosition jamEnrollPositionVO) {
        this.jamEnrollPositionVO = jamEnrollPositionVO;
    }

    public void setDeltaTime(long time) {
        this.dt = time;
    }

    public long getDeltaTime() {
        return dt;
    }
}
