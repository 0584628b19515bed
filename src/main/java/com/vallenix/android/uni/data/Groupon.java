/*
 * Carries a single groupon id string with only a getter, so the id comes from however the object
 * is built.
 */
package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

public class Groupon extends BaseData {

    private String grouponId;

    public Groupon() {

    }

    public String getGrouponId() {
        return grouponId;
    }
}
