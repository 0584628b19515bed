package com.vallenix.android.essay.feature.miniJam.data;

import com.vallenix.android.common.data.BaseData;

/**
 * State of the latest mini jam for the user: status tells the landing page where to go (111 none,
 * 222 not started, 333/666 report, 444 start by sheet, 555 continue the exercise).
 */
public class MiniJamInfo extends BaseData {
    private long paperId;
    private long exerciseId;
    private long sheetId;
    private int status;
    private long startTime;

    public long getPaperId() {
        return paperId;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public long getSheetId() {
        return sheetId;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }
}
