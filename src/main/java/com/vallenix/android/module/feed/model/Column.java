/*
 * Column model holding a name, icon, score, an interest flag and an interest count. Only the flag
 * and the count have setters, so only those two can be updated in place; the class is also
 * Serializable.
 */
package com.vallenix.android.module.feed.model;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class Column extends BaseData implements Serializable {
    private int id;
    private String icon;
    private String name;
    private boolean interest;
    private int interestNum;
    private long score;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isInterest() {
        return interest;
    }

    public int getInterestNum() {
        return interestNum;
    }

    public String getName() {
        return name;
    }

    public long getScore() {
        return score;
    }

    public void setInterest(boolean interest) {
        this.interest = interest;
    }

    public void setInterestNum(int interestNum) {
        this.interestNum = interestNum;
    }
}
