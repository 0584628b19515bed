/*
 * Pairs a version number with a map from section keys to SyncItem entries. Each getXxxData helper
 * looks up one KEY_ constant in that map.
 */
package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

import java.util.Map;

public class SyncData extends BaseData {
    /**
     * The lookups below match these key strings exactly, case included.
     */
    public static final String KEY_ALL = "all";
    public static final String KEY_QUESTION = "question";
    public static final String KEY_KEYPOINT = "keypoint";
    public static final String KEY_KEYPOINT_TREE = "keypointTree";
    public static final String KEY_COURSE = "course";
    public static final String KEY_PAPER_LIST = "paperList";

    private int version;
    /**
     * Null until setItems is called; the helpers below dereference it directly, so calling them
     * first throws NullPointerException.
     */
    private Map<String, SyncItem> items;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Map<String, SyncItem> getItems() {
        return items;
    }

    public void setItems(Map<String, SyncItem> items) {
        this.items = items;
    }

    /**
     * Returns null when the map has no entry for the key; the other helpers behave the same way.
     */
    public SyncItem getAllData() {
        return items.get(KEY_ALL);
    }

    public SyncItem getQuestionData() {
        return items.get(KEY_QUESTION);
    }

    public SyncItem getKeypointData() {
        return items.get(KEY_KEYPOINT);
    }

    public SyncItem getKeypointTreeData() {
        return items.get(KEY_KEYPOINT_TREE);
    }

    public SyncItem getCourseData() {
        return items.get(KEY_COURSE);
    }

    public SyncItem getPaperListData() {
        return items.get(KEY_PAPER_LIST);
    }
}
