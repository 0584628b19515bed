/*
 * Read-only record of one past pk, which Gson fills from the datas list of the history reply. It
 * carries the pk, exercise and sheet ids, a result code, the time, the position, and both sides'
 * scores.
 */
package com.vallenix.android.module.pk.data;

import com.vallenix.android.common.data.BaseData;

public class PKHistoryInfo extends BaseData {
    private int pkId;
    private int pkType;
    private int exerciseId;
    private int sheetId;
    /**
     * Kept as the raw code received; this class attaches no meaning to it.
     */
    private int result;
    private long pkTime;
    private JamEnrollPosition pkPosition;
    /**
     * Scores are long here, while PKResult holds its scores as int.
     */
    private long rivalScore;
    private long myScore;

    public int getPkId() {
        return pkId;
    }

    public int getPkType() {
        return pkType;
    }

    public int getExerciseId() {
        return exerciseId;
    }


    public int getSheetId() {
        return sheetId;
    }

    public int getResult() {
        return result;
    }

    public long getPkTime() {
        return pkTime;
    }

    public JamEnrollPosition getPkPosition() {
        return pkPosition;
    }

    public long getRivalScore() {
        return rivalScore;
    }

    public long getMyScore() {
        return myScore;
    }
}
