/*
 * Models one course as read from JSON and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair that must list the same fields in the same
 * order and with the same types. Each nested type (LectureStat, LectureFlag, BuyLimit, Discount)
 * keeps the same pairing for its own fields. Play status and class times are taken from the nested
 * LectureStat rather than from top-level fields. courseId, hasUserExamInfo, hasUserContentInfo and
 * highlights are not written to the parcel, so a copy rebuilt from a parcel holds their default
 * values.
 */
package com.vallenix.android.business.ke.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.business.ke.ExamSeason;
import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.StringUtils2;

public class Lecture extends BaseData implements Parcelable {
    /**
     * Used by Parcel readers to rebuild a Lecture; createFromParcel defers to the protected Parcel
     * constructor, so fields are read in the order writeToParcel wrote them.
     */
    public static final Creator<Lecture> CREATOR = new Creator<Lecture>() {
        @Override
        public Lecture createFromParcel(Parcel source) {
            return new Lecture(source);
        }

        @Override
        public Lecture[] newArray(int size) {
            return new Lecture[size];
        }
    };

    /**
     * 网课分类
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * Values of type; TYPE_NORMAL is 0, which is also what type holds when the JSON omits it,
     * since an int field keeps its default.
     */
    public static final int TYPE_TRAIN = 1;//陪练
    public static final int TYPE_STUDY_GROUP = 2;//学习小组
    public static final int TYPE_TEST = 3;//测试课
    public static final int TYPE_HOT_SALE = 4;//营销课

    /**
     * 课程状态
     */
    public static final int STATUS_EDITING = 0;
    public static final int STATUS_PUBLISHED = 1;
    public static final int STATUS_OFFLINE = -1;

    /**
     * 课程播放状态
     */
    public static final int PLAY_STATUS_NOT_READY = 0;
    /**
     * Values to compare with getPlayStatus(), which takes them from LectureStat and yields
     * PLAY_STATUS_PLAYING when no stats are present.
     */
    public static final int PLAY_STATUS_PLAYING = 1;
    public static final int PLAY_STATUS_FINISHED = 2;
    public static final int PLAY_STATUS_EXPIRED = 3;
    /**
     * 可售状态
     */
    public static final int SALE_STATUS_EXPIRED = -1;
    /**
     * Values of saleStatus, matching the field comment: -1 not for sale, 0 for sale, 1 sale ended,
     * 2 presale.
     */
    public static final int SALE_STATUS_AVAILABLE = 0;
    public static final int SALE_STATUS_END = 1;
    public static final int SALE_STATUS_PREPARED = 2;

    /**
     * Values of teachChannel; isOffline() tests only for -1, so 1, 0 and any other value count as
     * not offline.
     */
    public static final int TEACH_CHANNEL_OFFLINE = -1;
    public static final int TEACH_CHANNEL_ONLINE = 1;

    /**
     * Values of examType; 0 is what the field holds when the JSON omits it.
     */
    public static final int TYPE_EXAM_UNKNOWN = 0;
    public static final int TYPE_EXAM_WRITTEN = 1;
    public static final int TYPE_EXAM_INTERVIEW = 2;

    /**
     * Codes for written-exam, interview and written small-class lectures; the first two share the
     * values 1 and 2 with TYPE_EXAM_WRITTEN and TYPE_EXAM_INTERVIEW.
     */
    public static final int LECTURE_TYPE_WRITTEN_EXAM = 1;
    public static final int LECTURE_TYPE_INTERVIEW = 2;
    public static final int LECTURE_TYPE_WRITTEN_SMALL_CLASS = 3;

    /**
     * Parceled with writeLong and readLong, so the full 64-bit value survives, unlike the int ids
     * of BuyLimit and Discount.
     */
    private long id;
    /**
     * Filled only from JSON; it has a getter but no setter and is not written to the parcel.
     */
    private int courseId;
    /**
     * May be null; writeParcelable and readParcelable carry a null through a parcel as null.
     */
    private LectureFlag typeFlags;
    private int type;// 网课分类，见 TYPE_* 常量
    private String status;// 编辑状态
    private String title;
    private String brief;

    private ArrayList<Teacher> teachers;// 老师列表

    private int classHours;// 课程课时
    /**
     * Both sale times are parceled as longs; the code does not check that start comes before stop.
     */
    private long startSaleTime;// 开始售卖时间
    private long stopSaleTime;// 售卖结束时间
    /**
     * Gson maps the JSON key price onto this field, so Java code and JSON use different names for
     * it.
     */
    @SerializedName("price")
    private float originPrice;// 原价
    private int saleStatus;// 售卖状态 -1:不可售; 0:可售; 1:售卖结束; 2:预售中
    private boolean paid;// 是否已付款
    private boolean needAgreement;// 是否需要签署协议
    private boolean hasUserExamInfo;//是否填写了考试信息
    private boolean hasUserContentInfo;
    private int studentCount;// 学员数量
    private int studentLimit;// 学员开放数
    /**
     * Set by setPlayStatus and carried through the parcel, but getPlayStatus() returns the
     * LectureStat value instead, so this field does not affect that getter.
     */
    private int playStatus;
    private String desc;// 简介
    private boolean hasAddress;// 是否已添加地址
    private boolean hasLiveEpisodes;//是否有直播课节
    private boolean buyLimitDisable;
    private float payPrice;
    /**
     * May be null: getPlayStatus() falls back to PLAY_STATUS_PLAYING, while getStartTime() and
     * getEndTime() dereference it directly and need it to be set.
     */
    private LectureStat lectureStat;

    private boolean hasQQGroup;// 是否有qq群
    private boolean hasExercise;// 是否有练习册
    private int teachChannel;// 教学方式
    private int examType;
    /**
     * Parceled with writeTypedList, so a null list stays null after a round trip and elements are
     * rebuilt through Discount.CREATOR.
     */
    private List<Discount> discounts;
    private BuyLimit buyLimit;
    private Discount bestDiscount;

    private LectureOfflineInfo offline;

    private boolean pinned;//是否置顶

    private boolean hidden;

    private ExamSeason examSeason;

    /**
     * Only filled from JSON; it is not written to the parcel, so a parceled copy has null here.
     */
    private LectureHighlight highlights;

    private GrouponRule grouponRule;
    private IndividualInfo individualInfo;

    private ArrayList<Episode> episodes;
    /**
     * Matches src="..." where the quoted value starts with http and contains no double quote;
     * group 1 is that value without the quotes. It is an instance field and is itself sent through
     * the parcel by Java serialization.
     */
    private Pattern urlPattern = Pattern.compile("src=\"(http[^\\\"]+)\"");

    public Lecture() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting, removing or retyping
     * a field on one side only shifts every later read and corrupts the rest of the object.
     */
    protected Lecture(Parcel in) {
        id = in.readLong();
        status = in.readString();
        type = in.readInt();
        playStatus = in.readInt();
        title = in.readString();
        brief = in.readString();
        desc = in.readString();
        classHours = in.readInt();
        startSaleTime = in.readLong();
        stopSaleTime = in.readLong();
        originPrice = in.readFloat();
        saleStatus = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads as true.
        paid = in.readByte() != 0;
        hasAddress = in.readByte() != 0;
        payPrice = in.readFloat();
        buyLimitDisable = in.readByte() != 0;
        // Each nested parcelable is read with its own class loader, which lets readParcelable find
        // the CREATOR for the class name that writeParcelable recorded.
        buyLimit = in.readParcelable(BuyLimit.class.getClassLoader());
        bestDiscount = in.readParcelable(Discount.class.getClassLoader());
        discounts = in.createTypedArrayList(Discount.CREATOR);
        studentCount = in.readInt();
        studentLimit = in.readInt();
        hasLiveEpisodes = in.readByte() != 0;
        hasExercise = in.readByte() != 0;
        hasQQGroup = in.readByte() != 0;
        teachers = in.createTypedArrayList(Teacher.CREATOR);
        episodes = in.createTypedArrayList(Episode.CREATOR);
        lectureStat = in.readParcelable(LectureStat.class.getClassLoader());
        typeFlags = in.readParcelable(LectureFlag.class.getClassLoader());
        // Replaces the field's initial pattern with the deserialized one, so the sending side must
        // have written a Pattern at this position.
        urlPattern = (Pattern) in.readSerializable();
        teachChannel = in.readInt();
        examType = in.readInt();
        offline = in.readParcelable(LectureOfflineInfo.class.getClassLoader());
        pinned = in.readByte() != 0;
        hidden = in.readByte() != 0;
        examSeason = in.readParcelable(ExamSeason.class.getClassLoader());
        needAgreement = in.readByte() != 0;
        grouponRule = in.readParcelable(GrouponRule.class.getClassLoader());
        individualInfo = in.readParcelable(IndividualInfo.class.getClassLoader());
    }

    /**
     * Collects group 1 of every match of urlPattern in desc, in order of appearance; for example a
     * desc with two img tags whose src values start with http gives a two-element list. Returns an
     * empty list when nothing matches; desc must not be null, since Pattern.matcher throws
     * NullPointerException on null input.
     */
    public ArrayList<String> parseDescUrls() {
        ArrayList<String> results = new ArrayList<>();
        Matcher m = urlPattern.matcher(desc);
        while (m.find()) {
            results.add(m.group(1));
        }
        return results;
    }

    public boolean isNeedAgreement() {
        return needAgreement;
    }

    public boolean isHasUserContentInfo() {
        return hasUserContentInfo;
    }

    public boolean isHasUserExamInfo() {
        return hasUserExamInfo;
    }

    public void setNeedAgreement(boolean needAgreement) {
        this.needAgreement = needAgreement;
    }

    public LectureFlag getTypeFlags() {
        return typeFlags;
    }

    public void setTypeFlags(LectureFlag typeFlags) {
        this.typeFlags = typeFlags;
    }

    /**
     * Reads play status from lectureStat; with no stats it reports PLAY_STATUS_PLAYING rather than
     * the local playStatus field.
     */
    public int getPlayStatus() {
        return lectureStat == null ? PLAY_STATUS_PLAYING : lectureStat.getPlayStatus();
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public ArrayList<Teacher> getTeachers() {
        return teachers;
    }

    /**
     * Builds a display string of teacher names in list order, joined by the full-width comma;
     * teachers must be non-null, since its size is read first.
     */
    public String getTeacherStr() {
        String[] teacherNames = new String[teachers.size()];
        for (int i = 0; i < teachers.size(); ++i) {
            teacherNames[i] = teachers.get(i).getName();
        }
        return StringUtils2.join(teacherNames, "，");
    }


    public void setTeachers(ArrayList<Teacher> teachers) {
        this.teachers = teachers;
    }

    public int getClassHours() {
        return classHours;
    }

    public long getStartSaleTime() {
        return startSaleTime;
    }

    public long getStopSaleTime() {
        return stopSaleTime;
    }

    public float getOriginPrice() {
        return originPrice;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isHasAddress() {
        return hasAddress;
    }

    /**
     * 获取课程售卖状态
     */
    public int getSaleStatus() {
        // Raw code from saleStatus; compare it against the SALE_STATUS_* values.
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    /**
     * Class start time from lectureStat; throws NullPointerException when lectureStat is null,
     * unlike getPlayStatus which has a fallback.
     */
    public long getStartTime() {
        return lectureStat.getClassStartTime();
    }

    /**
     * Class stop time; needs a non-null lectureStat, as getStartTime does.
     */
    public long getEndTime() {
        return lectureStat.getClassStopTime();
    }

    public int getStudentCount() {
        return studentCount;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<Episode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(ArrayList<Episode> episodes) {
        this.episodes = episodes;
    }

    public int getStudentLimit() {
        return studentLimit;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isHasLiveEpisodes() {
        return hasLiveEpisodes;
    }

    public LectureStat getLectureStat() {
        return lectureStat;
    }

    public boolean isHasQQGroup() {
        return hasQQGroup;
    }

    public boolean isHasExercise() {
        return hasExercise;
    }

    public int getTeachChannel() {
        return teachChannel;
    }

    public int getExamType() {
        return examType;
    }

    public LectureOfflineInfo getOffline() {
        return offline;
    }

    /**
     * True only when teachChannel is TEACH_CHANNEL_OFFLINE (-1); an unset channel of 0 is treated
     * as not offline.
     */
    public boolean isOffline() {
        return teachChannel == TEACH_CHANNEL_OFFLINE;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public ExamSeason getExamSeason() {
        return examSeason;
    }

    public boolean isBuyLimitDisable() {
        return buyLimitDisable;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public BuyLimit getBuyLimit() {
        return buyLimit;
    }

    public Discount getBestDiscount() {
        return bestDiscount;
    }

    public List<Discount> getDiscounts() {
        return discounts;
    }

    public GrouponRule getGrouponRule() {
        return grouponRule;
    }

    public IndividualInfo getIndividualInfo() {
        return individualInfo;
    }

    public void setGrouponRule(GrouponRule grouponRule) {
        this.grouponRule = grouponRule;
    }

    public LectureHighlight getHighlights() {
        return highlights;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.status);
        dest.writeInt(this.type);
        dest.writeInt(this.playStatus);
        dest.writeString(this.title);
        dest.writeString(this.brief);
        dest.writeString(this.desc);
        dest.writeInt(this.classHours);
        dest.writeLong(this.startSaleTime);
        dest.writeLong(this.stopSaleTime);
        dest.writeFloat(this.originPrice);
        dest.writeInt(this.saleStatus);
        dest.writeByte(this.paid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasAddress ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.payPrice);
        dest.writeByte(this.buyLimitDisable ? (byte) 1 : (byte) 0);
        // writeParcelable records the class name before the object and accepts null, matching the
        // readParcelable calls on the read side.
        dest.writeParcelable(this.buyLimit, flags);
        dest.writeParcelable(this.bestDiscount, flags);
        // Typed lists write their size followed by each element without class names, so the reader
        // must supply the matching CREATOR, as createTypedArrayList does.
        dest.writeTypedList(this.discounts);
        dest.writeInt(this.studentCount);
        dest.writeInt(this.studentLimit);
        dest.writeByte(this.hasLiveEpisodes ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasExercise ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasQQGroup ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.teachers);
        dest.writeTypedList(this.episodes);
        dest.writeParcelable(this.lectureStat, flags);
        dest.writeParcelable(this.typeFlags, flags);
        // Pattern is Serializable, so the compiled regex is sent as serialized bytes rather than
        // recompiled from a string on the other side.
        dest.writeSerializable(this.urlPattern);
        dest.writeInt(this.teachChannel);
        dest.writeInt(this.examType);
        dest.writeParcelable(this.offline, flags);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.examSeason, flags);
        dest.writeByte(this.needAgreement ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.grouponRule, flags);
        dest.writeParcelable(this.individualInfo, flags);
    }

    /**
     * Per-lecture playback statistics; the outer Lecture takes its play status and class start and
     * stop times from here. Its seven fields are parceled in declaration order.
     */
    public static class LectureStat extends BaseData implements Parcelable {
        public static final Creator<LectureStat> CREATOR = new Creator<LectureStat>() {
            @Override
            public LectureStat createFromParcel(Parcel source) {
                return new LectureStat(source);
            }

            @Override
            public LectureStat[] newArray(int size) {
                return new LectureStat[size];
            }
        };
        private long lectureId;
        private int playStatus;
        private int classMinutes;
        private long classStartTime;
        private long classStopTime;
        /**
         * Held as a double and parceled with writeDouble; the code places no range on it.
         */
        private double playProgress;
        private long updateTime;

        public LectureStat() {
        }

        public long getLectureId() {
            return lectureId;
        }

        public void setLectureId(long lectureId) {
            this.lectureId = lectureId;
        }

        public int getPlayStatus() {
            return playStatus;
        }

        public void setPlayStatus(int playStatus) {
            this.playStatus = playStatus;
        }

        public int getClassMinutes() {
            return classMinutes;
        }

        public void setClassMinutes(int classMinutes) {
            this.classMinutes = classMinutes;
        }

        public long getClassStartTime() {
            return classStartTime;
        }

        public void setClassStartTime(long classStartTime) {
            this.classStartTime = classStartTime;
        }

        public long getClassStopTime() {
            return classStopTime;
        }

        public void setClassStopTime(long classStopTime) {
            this.classStopTime = classStopTime;
        }

        public double getPlayProgress() {
            return playProgress;
        }

        public void setPlayProgress(double playProgress) {
            this.playProgress = playProgress;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here must match the Parcel constructor below, field for field and type for
         * type.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.lectureId);
            dest.writeInt(this.playStatus);
            dest.writeInt(this.classMinutes);
            dest.writeLong(this.classStartTime);
            dest.writeLong(this.classStopTime);
            dest.writeDouble(this.playProgress);
            dest.writeLong(this.updateTime);
        }

        protected LectureStat(Parcel in) {
            this.lectureId = in.readLong();
            this.playStatus = in.readInt();
            this.classMinutes = in.readInt();
            this.classStartTime = in.readLong();
            this.classStopTime = in.readLong();
            this.playProgress = in.readDouble();
            this.updateTime = in.readLong();
        }
    }

    /**
     * Four independent boolean flags on the kind of lecture; nothing here keeps them mutually
     * exclusive, so several may be true at once.
     */
    public static class LectureFlag extends BaseData implements Parcelable {
        public static final Creator<LectureFlag> CREATOR = new Creator<LectureFlag>() {
            @Override
            public LectureFlag createFromParcel(Parcel source) {
                return new LectureFlag(source);
            }

            @Override
            public LectureFlag[] newArray(int size) {
                return new LectureFlag[size];
            }
        };
        private boolean systemLecture;
        private boolean interviewLecture;
        private boolean writtenLecture;
        private boolean writtenSmallClassLecture;

        public boolean isSystemLecture() {
            return systemLecture;
        }

        public void setSystemLecture(boolean systemLecture) {
            this.systemLecture = systemLecture;
        }

        public boolean isInterviewLecture() {
            return interviewLecture;
        }

        public void setInterviewLecture(boolean interviewLecture) {
            this.interviewLecture = interviewLecture;
        }

        public boolean isWrittenLecture() {
            return writtenLecture;
        }

        public void setWrittenLecture(boolean writtenLecture) {
            this.writtenLecture = writtenLecture;
        }

        public boolean isWrittenSmallClassLecture() {
            return writtenSmallClassLecture;
        }

        public void setWrittenSmallClassLecture(boolean writtenSmallClassLecture) {
            this.writtenSmallClassLecture = writtenSmallClassLecture;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each flag is one byte, written in declaration order and read back in the same order by
         * the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.systemLecture ? (byte) 1 : (byte) 0);
            dest.writeByte(this.interviewLecture ? (byte) 1 : (byte) 0);
            dest.writeByte(this.writtenLecture ? (byte) 1 : (byte) 0);
            dest.writeByte(this.writtenSmallClassLecture ? (byte) 1 : (byte) 0);
        }

        public LectureFlag() {
        }

        protected LectureFlag(Parcel in) {
            this.systemLecture = in.readByte() != 0;
            this.interviewLecture = in.readByte() != 0;
            this.writtenLecture = in.readByte() != 0;
            this.writtenSmallClassLecture = in.readByte() != 0;
        }
    }

    /**
     * Purchase limit entry with an id, tag and hint text; parceled as int, string, string.
     */
    public static class BuyLimit extends BaseData implements Parcelable {
        public static final Creator<BuyLimit> CREATOR = new Creator<BuyLimit>() {
            @Override
            public BuyLimit createFromParcel(Parcel source) {
                return new BuyLimit(source);
            }

            @Override
            public BuyLimit[] newArray(int size) {
                return new BuyLimit[size];
            }
        };
        private int id;
        private String tag;
        private String hint;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.tag);
            dest.writeString(this.hint);
        }

        public BuyLimit() {
        }

        protected BuyLimit(Parcel in) {
            this.id = in.readInt();
            this.tag = in.readString();
            this.hint = in.readString();
        }
    }

    /**
     * One discount offer; Lecture holds a list of these plus a separate bestDiscount, each
     * parceled through this class.
     */
    public static class Discount extends BaseData implements Parcelable {
        public static final Creator<Discount> CREATOR = new Creator<Discount>() {
            @Override
            public Discount createFromParcel(Parcel source) {
                return new Discount(source);
            }

            @Override
            public Discount[] newArray(int size) {
                return new Discount[size];
            }
        };

        /**
         * Values of showType.
         */
        public static final int SHOW_TYPE_NORMAL = 0;
        public static final int SHOW_TYPE_MEMBER = 1;

        private int id;
        private String title;
        private String tag;
        /**
         * Price after this discount, held as a float like the outer originPrice and payPrice.
         */
        private float discountedPrice;

        private String desc;
        private boolean userAvailable;
        private int showType;
        private String saleSlogan;
        private String icon;
        private String jumpPath;
        private String jumpSlogan;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public float getDiscountedPrice() {
            return discountedPrice;
        }

        public void setDiscountedPrice(float discountedPrice) {
            this.discountedPrice = discountedPrice;
        }

        public Discount() {
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isUserAvailable() {
            return userAvailable;
        }

        public void setUserAvailable(boolean userAvailable) {
            this.userAvailable = userAvailable;
        }

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public String getSaleSlogan() {
            return saleSlogan;
        }

        public void setSaleSlogan(String saleSlogan) {
            this.saleSlogan = saleSlogan;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getJumpPath() {
            return jumpPath;
        }

        public void setJumpPath(String jumpPath) {
            this.jumpPath = jumpPath;
        }

        public String getJumpSlogan() {
            return jumpSlogan;
        }

        public void setJumpSlogan(String jumpSlogan) {
            this.jumpSlogan = jumpSlogan;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eleven fields in declaration order; the Parcel constructor reads them back in
         * this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeString(this.tag);
            dest.writeFloat(this.discountedPrice);
            dest.writeString(this.desc);
            dest.writeByte(this.userAvailable ? (byte) 1 : (byte) 0);
            dest.writeInt(this.showType);
            dest.writeString(this.saleSlogan);
            dest.writeString(this.icon);
            dest.writeString(this.jumpPath);
            dest.writeString(this.jumpSlogan);
        }

        /**
         * Mirror of writeToParcel; a null String written there reads back as null here.
         */
        protected Discount(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.tag = in.readString();
            this.discountedPrice = in.readFloat();
            this.desc = in.readString();
            this.userAvailable = in.readByte() != 0;
            this.showType = in.readInt();
            this.saleSlogan = in.readString();
            this.icon = in.readString();
            this.jumpPath = in.readString();
            this.jumpSlogan = in.readString();
        }
    }
}
