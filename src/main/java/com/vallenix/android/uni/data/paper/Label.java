/*
 * Plain data holder for a label: an integer id, a name string and a nested LabelMeta object, each
 * read and written through its own getter and setter.
 */
package com.vallenix.android.uni.data.paper;

import com.vallenix.android.common.data.BaseData;

public class Label extends BaseData {
    private int id;
    private String name;
    private LabelMeta labelMeta;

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

    public LabelMeta getLabelMeta() {
        return labelMeta;
    }

    public void setLabelMeta(LabelMeta labelMeta) {
        this.labelMeta = labelMeta;
    }
}
