/*
 * Carries one question's diagnosis (score, full mark, difficulty, timing, and lists of strengths
 * and issues) between Android components as a Parcelable. The strength and issue lists can be set
 * on this object directly or come from a nested Diagnose. The getters prefer the direct arrays,
 * then fall back to the nested ones, and otherwise return a new empty array. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and Diagnose keeps the same rule
 * for its own two arrays.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import unnamed.ArrayUtil;

public class QuestionDiagnose extends BaseData implements Parcelable {

    private long questionId;    //题目ID
    private String questionOrder;   //第几题
    private String type;
    private int difficulty;    //难度
    private int presetScore;      //满分
    private int time;
    private int elapsedTime;  //答题时间
    private double score; //得分
    private Diagnose diagnose;    //点评
    private String[] advantages;
    private String[] issues;

    public long getQuestionId() {
        return questionId;
    }

    public String getQuestionOrder() {
        return questionOrder;
    }


    public String getType() {
        return type;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public int getPresetScore() {
        return presetScore;
    }

    public int getTime() {
        return time;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public double getScore() {
        return score;
    }

    /**
     * Checks three sources in turn: this object's own array if ArrayUtil.isEmpty says it is not
     * empty, then the nested diagnose's array, then a fresh empty array. For example, if
     * advantages is empty and diagnose holds one entry, that one-entry array is returned. The
     * stored array itself is returned, not a copy.
     */
    public String[] getAdvantages() {
        if (!ArrayUtil.isEmpty(advantages)) {
            return advantages;
        }
        return diagnose != null && !ArrayUtil.isEmpty(diagnose.getAdvantages()) ? diagnose.getAdvantages() : new String[] {};
    }

    /**
     * A non-empty array set here takes precedence over the nested diagnose in getAdvantages.
     */
    public void setAdvantages(String[] advantages) {
        this.advantages = advantages;
    }

    /**
     * Uses the same fallback order as getAdvantages: own issues, then diagnose's issues, then a
     * new empty array.
     */
    public String[] getIssues() {
        if (!ArrayUtil.isEmpty(issues)) {
            return issues;
        }
        return diagnose != null && !ArrayUtil.isEmpty(diagnose.getIssues()) ? diagnose.getIssues() : new String[] {};
    }

    /**
     * A non-empty array set here takes precedence over the nested diagnose in getIssues.
     */
    public void setIssues(String[] issues) {
        this.issues = issues;
    }


    /**
     * Holds the pair of arrays that QuestionDiagnose and ScoreAnalysis both embed. It is parcelled
     * as advantages followed by issues.
     */
    public static class Diagnose extends BaseData implements Parcelable {

        private String[] advantages;
        private String[] issues;

        public String[] getAdvantages() {
            return advantages;
        }

        public String[] getIssues() {
            return issues;
        }

        /**
         * Parcel finds this CREATOR when readParcelable rebuilds a Diagnose inside its parent.
         */
        public static final Parcelable.Creator<Diagnose> CREATOR = new Parcelable.Creator<Diagnose>() {
            public Diagnose readDiagnose(Parcel source) {
                return new Diagnose(source);
            }

            @Override
            public Diagnose createFromParcel(Parcel source) {
                return readDiagnose(source);
            }

            public Diagnose[] newDiagnoseArray(int size) {
                return new Diagnose[size];
            }

            @Override
            public Diagnose[] newArray(int size) {
                return newDiagnoseArray(size);
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the constructor's reads, or the two arrays would come
            // back swapped.
            dest.writeStringArray(this.advantages);
            dest.writeStringArray(this.issues);
        }

        public Diagnose() {
        }

        protected Diagnose(Parcel in) {
            this.advantages = in.createStringArray();
            this.issues = in.createStringArray();
        }
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<QuestionDiagnose> CREATOR = new Parcelable.Creator<QuestionDiagnose>() {
        public QuestionDiagnose readQuestionDiagnose(Parcel source) {
            return new QuestionDiagnose(source);
        }

        @Override
        public QuestionDiagnose createFromParcel(Parcel source) {
            return readQuestionDiagnose(source);
        }

        public QuestionDiagnose[] newQuestionDiagnoseArray(int size) {
            return new QuestionDiagnose[size];
        }

        @Override
        public QuestionDiagnose[] newArray(int size) {
            return newQuestionDiagnoseArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable also records the Diagnose class, so the reading side must use readParcelable
     * with a class loader that can resolve it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.questionId);
        dest.writeString(this.questionOrder);
        dest.writeString(this.type);
        dest.writeInt(this.difficulty);
        dest.writeInt(this.presetScore);
        dest.writeInt(this.time);
        dest.writeInt(this.elapsedTime);
        dest.writeDouble(this.score);
        dest.writeParcelable(this.diagnose, flags);
        dest.writeStringArray(this.advantages);
        dest.writeStringArray(this.issues);
    }

    public QuestionDiagnose() {
    }

    /**
     * Reads mirror writeToParcel field for field. If one read is dropped or moved, every later
     * field is decoded from the wrong bytes.
     */
    protected QuestionDiagnose(Parcel in) {
        this.questionId = in.readLong();
        this.questionOrder = in.readString();
        this.type = in.readString();
        this.difficulty = in.readInt();
        this.presetScore = in.readInt();
        this.time = in.readInt();
        this.elapsedTime = in.readInt();
        this.score = in.readDouble();
        // Diagnose's own class loader is passed so that Parcel can locate the nested class and its
        // CREATOR.
        this.diagnose = in.readParcelable(Diagnose.class.getClassLoader());
        this.advantages = in.createStringArray();
        this.issues = in.createStringArray();
    }
}
