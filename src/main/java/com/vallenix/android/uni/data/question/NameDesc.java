/*
 * Holds a name string and a desc string, each with a getter and setter; TranslationAccessory keeps
 * an array of these as its keywords.
 */
package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.BaseData;

public class NameDesc extends BaseData {
    private String name;
    private String desc;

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
}
