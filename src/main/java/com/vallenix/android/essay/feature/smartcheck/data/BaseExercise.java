/*
 * Holds an exercise's id, status and creation time; isSubmitted reads the status field directly,
 * so setStatus changes its answer at once.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import com.vallenix.android.common.data.BaseData;

/**
 * An exercise as listed with a paper. status 1 means submitted.
 */
public class BaseExercise extends BaseData {
    private long id;
    private int status;
    private long createdTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Any other status, including the default 0, counts as not submitted.
     */
    public boolean isSubmitted() {
        return status == 1;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
