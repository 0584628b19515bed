/*
 * Models a question sheet: an ordered array of question ids, optional chapters that group them,
 * and request and difficulty settings. It can pass between Android components as a Parcelable,
 * where writeToParcel and the Parcel constructor must handle the fields in exactly the same order.
 * It can also be cloned so that the copy gets its own chapter objects. The int constants are sheet
 * type codes stored in type.
 */
package com.vallenix.android.uni.data.question;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import unnamed.ISheet;
import unnamed.ArrayCopier;

/**
 * 题单。
 * 它包含了一组试题，试题可能会分散到不同的章节中。
 */
public class Sheet extends BaseData implements ISheet, Parcelable, Cloneable  {

    /**
     * Android uses CREATOR to rebuild a Sheet from a Parcel through the protected constructor;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<Sheet> CREATOR = new Parcelable.Creator<Sheet>() {
        public Sheet createFromParcel(Parcel source) {
            return new Sheet(source);
        }

        public Sheet[] newArray(int size) {
            return new Sheet[size];
        }
    };

    public static final int PAPER_SHEET = 1;
    public static final int TEMPLATE_SHEET = 2;
    public static final int KEYPOINT_SHEET = 3;
    public static final int ERROR_SHEET = 4;//错题
    // 模考题单
    public static final int MINI_MKDS_SHEET = 25;
    public static final int TYPE_HOMEWORK = 20;
  //密训题单
    public static final int SECRET_PAPER_SHEET = 21;
  //PK题单
    public static final int PK_SHEET = 23;
  //直播间题单
    public static final int TYPE_SMALL_CLASS = 22;
    //冲刺密卷题单
    public static final int SPRINT_PAPER_SHEET = 51;
    //冲刺知识点/技巧题单
    public static final int SPRINT_KEYPOINT_SHEET = 52;
    //冲刺知识点/技巧做题复习
    public static final int SPRINT_PAPER_PRACTICE_SHEET = 53;


    private int id; // The ID of the sheet.
    private int type;
    private String name; // The name of the sheet.
    /**
     * Stored separately, and nothing here keeps it equal to questionIds.length.
     */
    private int questionCount; // The number of questions in the sheet.
    private Chapter[] chapters; // Chapter data.
    /**
     * Order matters because Exercise uses each id's position as the key for its answers.
     */
    private int[] questionIds; // Question data
    private int time;
    private int keypointId;
    private int requestType;
    private int requestNum;
    private double difficulty;

    /**
     * Throws NullPointerException when no chapters were set and ArrayIndexOutOfBoundsException
     * when index is outside 0 to count minus 1; getChapterCount also needs a non-null array.
     */
    @Override
	public Chapter getChapter(int index) {
		return getChapters()[index];
	}

	public int getChapterCount() {
		return getChapters().length;
	}

	public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public Chapter[] getChapters() {
        return chapters;
    }

    public void setChapters(Chapter[] chapters) {
        this.chapters = chapters;
    }

    public int[] getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(int[] questionIds) {
        this.questionIds = questionIds;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getKeypointId() {
        return keypointId;
    }

    public void setKeypointId(int keypointId) {
        this.keypointId = keypointId;
    }


    public int getRequestNum() {
        return requestNum;
    }

    public void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }


    public double getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(double difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public Sheet clone() throws CloneNotSupportedException {
        // After super.clone the id array and the chapter array are still shared with the original,
        // and the next steps replace both.
        Sheet sheet = (Sheet) super.clone();
        sheet.setQuestionIds(ArrayCopier.copy(sheet
                .getQuestionIds()));
        Chapter[] chapters = sheet.getChapters();
        if (chapters != null) {
            Chapter[] chapterClones = new Chapter[chapters.length];
            // Each chapter is cloned one by one, so a null element throws NullPointerException. A
            // null chapters array is left as null.
            for (int i = 0; i < chapterClones.length; i++) {
                chapterClones[i] = chapters[i].clone();
            }
            sheet.setChapters(chapterClones);
        }
        return sheet;
    }

    public Sheet(){
	}

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, type, name, questionCount, chapters, questionIds, time, keypointId,
        // requestType, requestNum, difficulty. A new field must take the same position here and in
        // Sheet(Parcel), or every later read is shifted.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.questionCount);
        // A null array is written as such and comes back as null from createTypedArray or
        // createIntArray.
        dest.writeTypedArray(this.chapters, flags);
        dest.writeIntArray(this.questionIds);
        dest.writeInt(this.time);
        dest.writeInt(this.keypointId);
        dest.writeInt(this.requestType);
        dest.writeInt(this.requestNum);
        dest.writeDouble(this.difficulty);
    }

    protected Sheet(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.name = in.readString();
        this.questionCount = in.readInt();
        this.chapters = in.createTypedArray(Chapter.CREATOR);
        this.questionIds = in.createIntArray();
        this.time = in.readInt();
        this.keypointId = in.readInt();
        this.requestType = in.readInt();
        this.requestNum = in.readInt();
        this.difficulty = in.readDouble();
    }
}
