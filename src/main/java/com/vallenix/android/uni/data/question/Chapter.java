/*
 * Describes one chapter of a paper (name, description, time, score, question count and an
 * optionals int array) and can be passed between Android components as a Parcelable. The copy
 * constructor, the Parcel constructor and clone fill the fields differently: the copy constructor
 * leaves optionals null, while parcelling and clone both carry it. writeToParcel and
 * Chapter(Parcel) must write and read the fields in the same order.
 */
package com.vallenix.android.uni.data.question;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import unnamed.ArrayCopier;
import unnamed.ChapterInfo;

public class Chapter extends BaseData implements ChapterInfo, Parcelable,
		Cloneable {
	private String name;
	private String desc;
	private int time;
	private int score;
	private int questionCount;
	private int[] optionals;

	public Chapter() {
	}

	/**
	 * optionals is not copied, so the new chapter starts with null optionals.
	 */
	public Chapter(Chapter chapter) {
		this.name = chapter.name;
		this.desc = chapter.desc;
		this.time = chapter.time;
		this.score = chapter.score;
		this.questionCount = chapter.questionCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}
	
	public int[] getOptionals() {
        return optionals;
    }

    public void setOptionals(int[] optionals) {
        this.optionals = optionals;
    }

    @Override
	public String toString() {
		// optionals is left out of this text.
		return "Chapter [name=" + name + ", desc=" + desc + ", time=" + time
				+ ", score=" + score + ", questionCount=" + questionCount + "]";
	}

	@Override
	public Chapter clone() throws CloneNotSupportedException {
		// super.clone leaves optionals shared; the clone's field is replaced with the result of
		// ArrayCopier.copy.
		Chapter clonedPaper = (Chapter) super.clone();
		clonedPaper.setOptionals(ArrayCopier.copy(
		        clonedPaper.getOptionals()));
        return clonedPaper;
	}

	/**
	 * Required by Parcelable; Android calls createFromParcel to rebuild a Chapter from the fields
	 * written by writeToParcel.
	 */
	public static final Parcelable.Creator<Chapter> CREATOR = new Creator<Chapter>() {
		public Chapter[] newArray(int size) {
			return new Chapter[size];
		}

		public Chapter createFromParcel(Parcel in) {
			return new Chapter(in);
		}
	};

	protected Chapter(Parcel in) {
		this.name = in.readString();
		this.desc = in.readString();
		this.time = in.readInt();
		this.score = in.readInt();
		this.questionCount = in.readInt();
		// createIntArray returns null when writeIntArray was given null, so a null optionals
		// survives the round trip.
		this.optionals = in.createIntArray();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here, two strings, three ints and then the int array, must match Chapter(Parcel);
	 * changing either side shifts every later field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.desc);
		dest.writeInt(this.time);
		dest.writeInt(this.score);
		dest.writeInt(this.questionCount);
		dest.writeIntArray(this.optionals);
	}
}
