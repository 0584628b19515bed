/*
 * Holds one selectable option for the info screens, including whether the user has picked it and
 * the callback a fragment attaches once the item is loaded.
 */
package com.vallenix.android.module.account.info;

import com.vallenix.android.common.data.BaseData;

import unnamed.ResultCallback;

public class InfoItem extends BaseData {
    public static final int INFO_TYPE_GRADE = 1;
    public static final int INFO_TYPE_MAJOR = 2;
    public static final int INFO_TYPE_LOCATION = 3;
    public static final int INFO_TYPE_INTEREST = 4;

    public int id;
    public String name;
    public String pinyin;
    public String url;
    public boolean selected = false;
    public ResultCallback<InfoItem, Void> clickListener;
}
