/*
 * Models a group notification whose body is an array of rich text pieces plus an Extra holding a
 * feedback status, and makes both Parcelable. GroupInform writes type, id, the typed content array
 * and the Extra in that order. Its Parcel constructor reads them back the same way, rebuilding
 * each SimpleRichTextElem through that class's CREATOR and the Extra through readParcelable.
 */
package com.vallenix.android.im.timchat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupInform implements Parcelable {

    private int type;
    private long id;
    private SimpleRichTextElem[] content;
    private Extra data;

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public SimpleRichTextElem[] getContent() {
        return content;
    }

    public Extra getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.id);
        // writeTypedArray stores the length and then each element, or -1 for a null array, so
        // createTypedArray restores null rather than an empty array.
        dest.writeTypedArray(content, flags);
        dest.writeParcelable(data, flags);
    }

    public GroupInform() {
    }

    protected GroupInform(Parcel in) {
        this.type = in.readInt();
        this.id = in.readLong();
        this.content = in.createTypedArray(SimpleRichTextElem.CREATOR);
        // A null Extra is written as a null marker and reads back as null, so getData may return
        // null.
        this.data = in.readParcelable(Extra.class.getClassLoader());
    }

    public static final Parcelable.Creator<GroupInform> CREATOR = new Parcelable.Creator<GroupInform>() {
        @Override
        public GroupInform createFromParcel(Parcel source) {
            return new GroupInform(source);
        }

        @Override
        public GroupInform[] newArray(int size) {
            return new GroupInform[size];
        }
    };

    /**
     * Carries a single status int, parcelled as one int; the constants below are its known values,
     * 0 to 3.
     */
    public static class Extra implements Parcelable{
        public static final int STATUS_USER_ADD_FEEDBACK = 0;//用户添加问题反馈
        public static final int STATUS_ACADEMIC_HANDLE_FEED_BACK = 1;//学管收到用户提交问题反馈
        public static final int STATUS_ACADEMIC_HANDLE_FEED_BACK_FINISH = 2;//学管处理问题反馈成功后的状态
        public static final int STATUS_ACADEMIC_HANDLE_FEED_BACK_AGAIN = 3;//学管处理完问题反馈后点击补充按钮后的状态

        private int status;// 状态：0 用户添加问题反馈; 1 学管处理用户反馈; 2 学管处理用户反馈 完成之后, 3 学管处理完问题反馈后点击补充按钮后状态

        public int getStatus() {
            return status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.status);
        }

        public Extra() {
        }

        protected Extra(Parcel in) {
            this.status = in.readInt();
        }

        public static final Parcelable.Creator<Extra> CREATOR = new Parcelable.Creator<Extra>() {
            @Override
            public Extra createFromParcel(Parcel source) {
                return new Extra(source);
            }

            @Override
            public Extra[] newArray(int size) {
                return new Extra[size];
            }
        };
    }
}
