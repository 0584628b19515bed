/*
 * Describes a course bundle on sale: title and tag, seat limit and current count, floor price and
 * struck-through top price, sale status, class and sale time windows, teachers and a promotion
 * slogan. As a Parcelable, writeToParcel and the Parcel constructor must keep the same field
 * order. Goods embeds a LectureSet as its lectureSetSummary.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.business.ke.data.Teacher;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class LectureSet extends BaseData implements Parcelable {
    /**
     * saleStatus is expected to hold one of these four values, -1, 0, 1 or 2; no check rejects any
     * other int.
     */
    public static final int SALE_STATUS_EXPIRED = -1; // 已下架
    public static final int SALE_STATUS_AVAILABLE = 0; // 销售中
    public static final int SALE_STATUS_END = 1; // 已停售
    /**
     * 预售，还未开始
     */
    public static final int SALE_STATUS_PREPARED = 2;

    private long id;
    private String title;
    private String tag; //标题后跟的一句话标签
    private int studentLimit; //人数限制
    private int studentCount; //人数
    /**
     * Prices are floats, so a value such as 19.9 is stored only approximately; rounding for
     * display is left to callers.
     */
    private float floorPrice; //价格
    private float topPrice; //划掉的价格
    private int saleStatus; //已下架(-1); 销售中(0); 已停售(1); 预售(2)
    /**
     * Class time and sale time each form a start and stop pair of long values. Nothing here checks
     * that a start comes before its stop.
     */
    private long classStartTime; //上课时间
    private long classStopTime;
    private long startSaleTime; //起售时间
    private long stopSaleTime;
    private List<Teacher> teachers;
    private String promotionSlogan;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public int getStudentLimit() {
        return studentLimit;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public float getFloorPrice() {
        return floorPrice;
    }

    public float getTopPrice() {
        return topPrice;
    }

    /**
     * The only setter in this class; every other field has just a getter.
     */
    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public long getClassStartTime() {
        return classStartTime;
    }

    public long getClassStopTime() {
        return classStopTime;
    }

    public long getStartSaleTime() {
        return startSaleTime;
    }

    public long getStopSaleTime() {
        return stopSaleTime;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public String getPromotionSlogan() {
        return promotionSlogan;
    }

    public LectureSet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.tag);
        dest.writeInt(this.studentLimit);
        dest.writeInt(this.studentCount);
        dest.writeFloat(this.floorPrice);
        dest.writeFloat(this.topPrice);
        dest.writeInt(this.saleStatus);
        dest.writeLong(this.classStartTime);
        dest.writeLong(this.classStopTime);
        dest.writeLong(this.startSaleTime);
        dest.writeLong(this.stopSaleTime);
        // writeTypedList writes the list size, or -1 for a null list, and then each Teacher.
        // createTypedArrayList reads that back and returns null for -1.
        dest.writeTypedList(this.teachers);
        // promotionSlogan is last on both sides. Any new field must be added at the same position
        // in both methods.
        dest.writeString(this.promotionSlogan);
    }

    protected LectureSet(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.tag = in.readString();
        this.studentLimit = in.readInt();
        this.studentCount = in.readInt();
        this.floorPrice = in.readFloat();
        this.topPrice = in.readFloat();
        this.saleStatus = in.readInt();
        this.classStartTime = in.readLong();
        this.classStopTime = in.readLong();
        this.startSaleTime = in.readLong();
        this.stopSaleTime = in.readLong();
        // Teacher.CREATOR rebuilds each element, so it must read the same format Teacher writes
        // inside writeTypedList.
        this.teachers = in.createTypedArrayList(Teacher.CREATOR);
        this.promotionSlogan = in.readString();
    }

    public static final Creator<LectureSet> CREATOR = new Creator<LectureSet>() {
        @Override
        public LectureSet createFromParcel(Parcel source) {
            return new LectureSet(source);
        }

        @Override
        public LectureSet[] newArray(int size) {
            return new LectureSet[size];
        }
    };
}
