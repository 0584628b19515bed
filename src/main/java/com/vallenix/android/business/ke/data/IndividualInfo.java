/*
 * Wraps a single UserGroupon so that it can travel as a Parcelable. The field is assigned only in
 * the Parcel constructor and read through the getter.
 */
package com.vallenix.android.business.ke.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class IndividualInfo  extends BaseData implements Parcelable {

    public UserGroupon getUserGroupon() {
        return userGroupon;
    }

    private UserGroupon userGroupon;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested object is written with its class name, and the constructor resolves that name
        // with UserGroupon's class loader. A null userGroupon is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.userGroupon, flags);
    }

    protected IndividualInfo(Parcel in) {
        this.userGroupon = in.readParcelable(UserGroupon.class.getClassLoader());
    }

    public static final Creator<IndividualInfo> CREATOR = new Creator<IndividualInfo>() {
        @Override
        public IndividualInfo createFromParcel(Parcel source) {
            return new IndividualInfo(source);
        }

        @Override
        public IndividualInfo[] newArray(int size) {
            return new IndividualInfo[size];
        }
    };
}
