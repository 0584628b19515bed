package com.vallenix.android.essay.feature.exercise.camera;

import com.vallenix.android.common.data.BaseData;

/**
 * The server's reading of a photographed answer. The text counts only when status and
 * waitTimeInSeconds are both 0.
 */
public class RecognizedResult extends BaseData {
    private int status;
    private int waitTimeInSeconds;
    private String text;

    public int getStatus() {
        return status;
    }

    public int getWaitTimeInSeconds() {
        return waitTimeInSeconds;
    }

    public String getText() {
        return text;
    }
}
