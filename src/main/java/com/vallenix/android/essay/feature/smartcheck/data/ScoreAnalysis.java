/*
 * Models one node in a tree of score breakdowns: a name, comment, score, full mark, a visibility
 * flag, the rules for its child nodes, the children themselves, and an optional Diagnose.
 * Parcelling recurses: writeTypedArray calls writeToParcel on each child, and createTypedArray
 * rebuilds each child through this class's CREATOR. Writes and reads must stay in the same order.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class ScoreAnalysis extends BaseData implements Parcelable {

    private long id;
    private int type;
    private String comment;
    private String name;
    private double fullMark;

    private boolean show;

    //子节点的批改规则.
    private Rule[] rules;

    /**
     * Child nodes of the same type, which makes this a tree of any depth. Parcelling walks it
     * recursively.
     */
    private ScoreAnalysis[] children;

    private double score;

    private QuestionDiagnose.Diagnose diagnose;


    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }

    public String getName() {
        return name;
    }

    public double getFullMark() {
        return fullMark;
    }

    public boolean isShow() {
        return show;
    }

    public Rule[] getRules() {
        return rules;
    }

    public ScoreAnalysis[] getChildren() {
        return children;
    }

    public double getScore() {
        return score;
    }

    public QuestionDiagnose.Diagnose getDiagnose() {
        return diagnose;
    }

    public static final Parcelable.Creator<ScoreAnalysis> CREATOR = new Parcelable.Creator<ScoreAnalysis>() {
        public ScoreAnalysis readScoreAnalysis(Parcel source) {
            return new ScoreAnalysis(source);
        }

        @Override
        public ScoreAnalysis createFromParcel(Parcel source) {
            return readScoreAnalysis(source);
        }

        public ScoreAnalysis[] newScoreAnalysisArray(int size) {
            return new ScoreAnalysis[size];
        }

        @Override
        public ScoreAnalysis[] newArray(int size) {
            return newScoreAnalysisArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.comment);
        dest.writeString(this.name);
        dest.writeDouble(this.fullMark);
        // The boolean is stored as a single byte, 1 or 0. On reading, any non-zero byte becomes
        // true.
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        // Typed arrays are written as a length followed by each element. A null array is written
        // so that createTypedArray returns null again.
        dest.writeTypedArray(this.rules, flags);
        dest.writeTypedArray(this.children, flags);
        dest.writeDouble(this.score);
        dest.writeParcelable(this.diagnose, flags);
    }

    public ScoreAnalysis() {
    }

    protected ScoreAnalysis(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.comment = in.readString();
        this.name = in.readString();
        this.fullMark = in.readDouble();
        this.show = in.readByte() != 0;
        this.rules = in.createTypedArray(Rule.CREATOR);
        // Each child is read through ScoreAnalysis.CREATOR, so deeper trees mean deeper recursion
        // here.
        this.children = in.createTypedArray(ScoreAnalysis.CREATOR);
        this.score = in.readDouble();
        this.diagnose = in.readParcelable(QuestionDiagnose.Diagnose.class.getClassLoader());
    }
}
