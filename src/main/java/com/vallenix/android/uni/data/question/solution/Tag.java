/*
 * Holds a tag's integer id, name and desc, each with a getter and setter; it carries the same id
 * and name as IdName plus a desc, but it is not Parcelable.
 */
package com.vallenix.android.uni.data.question.solution;

import com.vallenix.android.common.data.BaseData;

public class Tag extends BaseData {
    private int id;
    private String name;
    private String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
