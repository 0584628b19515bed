/*
 * Holds one node of a region tree: a Value wrapping the region's name, plus child District nodes
 * of the same type, so regions nest level by level.
 */
package com.vallenix.android.module.address.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class District extends BaseData {

    // 地区
    private Value value;

    private List<District> children;

    public static class Value extends BaseData {

        private String name;

        public String getName() {
            return name;
        }
    }

    public Value getValue() {
        return value;
    }

    public List<District> getChildren() {
        return children;
    }
}
