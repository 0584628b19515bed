/*
 * Holds two version tables that start empty and are never replaced, since both fields are final.
 * One maps course-set keys to version strings; the other maps an integer key to a nested
 * string-to-string map. Callers fill both through the maps the getters return.
 */
package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

import java.util.HashMap;
import java.util.Map;

public class CacheVersionWrap extends BaseData {

    private final Map<String, String> courseSetVersions;
    private final Map<Integer, Map<String, String>> courseVersions;

    public CacheVersionWrap() {
        courseSetVersions = new HashMap<String, String>();
        courseVersions = new HashMap<Integer, Map<String, String>>();
    }

    public Map<String, String> getCourseSetVersions() {
        return courseSetVersions;
    }

    public Map<Integer, Map<String, String>> getCourseVersions() {
        return courseVersions;
    }
}
