/*
 * Tree-shaped subject model. Each Subject has a name, an optional AppItem and a list of child
 * Subjects, and parceling it carries the whole subtree.
 */
package com.vallenix.android.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class Subject extends BaseData implements Parcelable {
    private String name;
    private AppItem appItemVO;
    private List<Subject> children;

    public String getName() {
        return name;
    }

    public AppItem getAppItemVO() {
        return appItemVO;
    }

    public List<Subject> getChildren() {
        return children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as name, appItemVO, children, the same order the Parcel constructor
        // reads. writeList writes each child Subject as a Parcelable value, so the write recurses
        // down the tree.
        dest.writeString(name);
        dest.writeParcelable(appItemVO, flags);
        dest.writeList(children);
    }

    public Subject() {
    }

    protected Subject(Parcel in) {
        name = in.readString();
        appItemVO = in.readParcelable(AppItem.class.getClassLoader());
        // After unparceling, children is always a new list. If a null list was written, readList
        // adds nothing, so the result is empty rather than null.
        children = new ArrayList<>();
        in.readList(children, Subject.class.getClassLoader());
    }

    public static final Parcelable.Creator<Subject> CREATOR = new Parcelable.Creator<Subject>() {
        public Subject parseSubject(Parcel in) {
            return new Subject(in);
        }

        @Override
        public Subject createFromParcel(Parcel source) {
            return parseSubject(source);
        }

        public Subject[] newSubjectArray(int size) {
            return new Subject[size];
        }

        @Override
        public Subject[] newArray(int size) {
            return newSubjectArray(size);
        }
    };

}
