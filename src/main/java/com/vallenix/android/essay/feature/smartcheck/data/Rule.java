/*
 * Carries a single integer rule type for a ScoreAnalysis node, and the TYPE_ constants give names
 * to the known values. Only that integer travels through the Parcel.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class Rule extends BaseData implements Parcelable {

    /**
     * 根据子节点的分数转换当前节点分数.
     */
    public static final int TYPE_GROUP_SCORE = 1;

    public static final int TYPE_REPEAT_SCORE = 2;

    /**
     * 根据子节点的批注数量增减分数.
     */
    public static final int TYPE_ADD_SCORE = 3;

    /**
     * 将子节点的分数累加.
     */
    public static final int TYPE_SUM_SCORE = 4;

    /**
     * 子节点相同批注去最大值.
     */
    public static final int TYPE_DISTINCT_MAX = 5;

    /**
     * 根据字数便捷扣分.
     */
    public static final int TYPE_WORD_COUNT_SCORE = 6;

    public static final int TYPE_TOTAL_SCORE = 7;

    /**
     * No range check is applied, so any integer read from a Parcel is kept as-is, including values
     * outside the TYPE_ constants.
     */
    private int type;

    public int getType() {
        return type;
    }

    public static final Parcelable.Creator<Rule> CREATOR = new Parcelable.Creator<Rule>() {
        public Rule readRule(Parcel source) {
            return new Rule(source);
        }

        @Override
        public Rule createFromParcel(Parcel source) {
            return readRule(source);
        }

        public Rule[] newRuleArray(int size) {
            return new Rule[size];
        }

        @Override
        public Rule[] newArray(int size) {
            return newRuleArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is the only state, so a single writeInt is enough and it pairs with the single
        // readInt in the constructor.
        dest.writeInt(this.type);
    }

    public Rule() {
    }

    protected Rule(Parcel in) {
        this.type = in.readInt();
    }
}
