/*
 * Plain data holder for a question range: an integer id and a name string, each with its own
 * getter and setter.
 */
package com.vallenix.android.uni.data.profile;

import com.vallenix.android.common.data.BaseData;

public class QuestionRange extends BaseData {
    private int id;
    private String name;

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
}
