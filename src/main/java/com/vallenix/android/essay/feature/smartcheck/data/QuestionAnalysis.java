/*
 * Analysis of a single question within an exercise report. It holds the question id and order, a
 * String type and an int questionType, difficulty, preset score, elapsed time and time, score, a
 * diagnose and nested input and score analyses. It is Parcelable: writeToParcel and the Parcel
 * constructor handle the same fields in one fixed order, with the nested objects written as
 * parcelables.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class QuestionAnalysis extends BaseData implements Parcelable {
    public static final int ESSAY_SUMMARIZE = 21;
    public static final int ESSAY_ANALYSIS = 22;
    public static final int ESSAY_STRATEGY = 23;
    public static final int ESSAY_OFFICIAL = 24;
    public static final int ESSAY_WRITING = 25;

    private long questionId;
    private String questionOrder;
    /**
     * A String, kept apart from the int questionType field.
     */
    private String type;
    private int difficulty;
    private int presetScore;
    private int elapsedTime;
    private double score;
    private int time;
    private QuestionDiagnose.Diagnose diagnose;
    private InputAnalysis inputAnalysisVO;
    private ScoreAnalysis scoreAnalysisVO;
    private int questionType;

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

    public int getElapsedTime() {
        return elapsedTime;
    }

    public int getTime() {
        return time;
    }

    public double getScore() {
        return score;
    }

    public InputAnalysis getInputAnalysisVO() {
        return inputAnalysisVO;
    }

    public ScoreAnalysis getScoreAnalysisVO() {
        return scoreAnalysisVO;
    }

    public QuestionDiagnose.Diagnose getDiagnose() {
        return diagnose;
    }

    public int getQuestionType() {
        return questionType;
    }

    public QuestionAnalysis() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor. The diagnose is written after the two
        // nested analyses even though it is declared before them; reordering either side misreads
        // every later field.
        dest.writeLong(this.questionId);
        dest.writeString(this.questionOrder);
        dest.writeString(this.type);
        dest.writeInt(this.difficulty);
        dest.writeInt(this.presetScore);
        dest.writeInt(this.elapsedTime);
        dest.writeDouble(this.score);
        dest.writeInt(this.time);
        // writeParcelable accepts null, and the matching readParcelable then returns null, so
        // missing nested analyses survive the round trip.
        dest.writeParcelable(this.inputAnalysisVO, flags);
        dest.writeParcelable(this.scoreAnalysisVO, flags);
        // Compiles only because QuestionDiagnose.Diagnose is Parcelable. It is read back third
        // from the end, matching this position.
        dest.writeParcelable(this.diagnose, flags);
        dest.writeInt(this.questionType);
    }

    protected QuestionAnalysis(Parcel in) {
        this.questionId = in.readLong();
        this.questionOrder = in.readString();
        this.type = in.readString();
        this.difficulty = in.readInt();
        this.presetScore = in.readInt();
        this.elapsedTime = in.readInt();
        this.score = in.readDouble();
        this.time = in.readInt();
        // Each read passes the class loader of the expected class so the framework can load the
        // concrete class named in the parcel.
        this.inputAnalysisVO = in.readParcelable(InputAnalysis.class.getClassLoader());
        this.scoreAnalysisVO = in.readParcelable(ScoreAnalysis.class.getClassLoader());
        this.diagnose = in.readParcelable(QuestionDiagnose.Diagnose.class.getClassLoader());
        this.questionType = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays, including when a
     * parent parcel holds QuestionAnalysis objects.
     */
    public static final Parcelable.Creator<QuestionAnalysis> CREATOR = new Parcelable.Creator<QuestionAnalysis>() {
        @Override
        public QuestionAnalysis createFromParcel(Parcel source) {
            return new QuestionAnalysis(source);
        }

        @Override
        public QuestionAnalysis[] newArray(int size) {
            return new QuestionAnalysis[size];
        }
    };
}
