/*
 * Holds the fields that exercises share: an id, a status code, and created and updated times as
 * longs, plus a clone that copies all of them.
 */
package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.BaseData;

/**
 * 练习的公共字段。
 */
public class BaseExercise extends BaseData implements Cloneable {
    private int id;
    private int status;
    private long createdTime;
    private long updatedTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only status 1 counts as submitted; 0 and every other code give false.
     */
    public boolean isSubmitted() {
        return status == 1;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * Object.clone makes a shallow field-by-field copy, so a subclass's reference fields stay
     * shared between the copy and the source.
     */
    @Override
    public BaseExercise clone() throws CloneNotSupportedException {
        return (BaseExercise) super.clone();
    }
}
