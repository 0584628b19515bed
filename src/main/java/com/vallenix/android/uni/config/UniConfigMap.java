/*
 * Wraps a map from string keys to UniConfig entries; the getter returns the map itself, which is
 * null until something fills it.
 */
package com.vallenix.android.uni.config;

import com.vallenix.android.common.data.BaseData;

import java.util.HashMap;

public class UniConfigMap extends BaseData {

    private HashMap<String, UniConfig> map;

    public HashMap<String, UniConfig> getMap() {
        return map;
    }
}
