/*
 * Stores version numbers for one course in a map keyed by the short KEY_ constants, and every
 * constructor creates that map empty. A missing key reads as 0, and setVersion ignores null or
 * empty keys. Two instances are equal when the course id and all key/value pairs match.
 */
package com.vallenix.android.uni.data;

import android.text.TextUtils;

import com.vallenix.android.common.data.BaseData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.CollectionUtil;

public class CacheVersion extends BaseData {

    public static final String KEY_GLOBAL = "global";
    public static final String KEY_LAST_COMMIT = "lc";
    public static final String KEY_LAST_ANSWER = "la";
    public static final String KEY_ERROR = "e";
    public static final String KEY_COLLECT = "c";
    public static final String KEY_NOTE = "n";
    public static final String KEY_QUIZ_SWITCH = "s";

    private int courseId;
    private Map<String, Long> versionMap;

    protected CacheVersion() {
        versionMap = new HashMap<String, Long>();
    }

    public CacheVersion(int courseId) {
        this();
        this.courseId = courseId;
    }

    /**
     * Copies each key and value into this instance's own new map, so later setVersion calls on
     * either object do not affect the other.
     */
    public CacheVersion(CacheVersion version) {
        this();
        this.courseId = version.getCourseId();
        for (String key : version.keys()) {
            this.setVersion(key, version.getVersion(key));
        }
    }

    /**
     * Putting a key that already exists replaces its value.
     */
    public void setVersion(String key, long version) {
        if (!TextUtils.isEmpty(key)) {
            versionMap.put(key, version);
        }
    }

    /**
     * A missing key and a stored 0 both return 0, so callers cannot tell them apart here.
     */
    public long getVersion(String key) {
        Long version = versionMap.get(key);
        return version == null ? 0 : version.longValue();
    }

    public long getGlobalVersion() {
        return getVersion(KEY_GLOBAL);
    }

    public long getLastCommitVersion() {
        return getVersion(KEY_LAST_COMMIT);
    }

    public long getLastAnswerVersion() {
        return getVersion(KEY_LAST_ANSWER);
    }

    public long getErrorVersion() {
        return getVersion(KEY_ERROR);
    }

    public long getCollectVersion() {
        return getVersion(KEY_COLLECT);
    }

    public long getNoteVersion() {
        return getVersion(KEY_NOTE);
    }

    public long getQuizSwitchVersion() {
        return getVersion(KEY_QUIZ_SWITCH);
    }

    public void setGlobalVersion(long version) {
        setVersion(KEY_GLOBAL, version);
    }

    public void setNoteVersion(long version) {
        setVersion(KEY_NOTE, version);
    }

    public int getCourseId() {
        return courseId;
    }

    public boolean isEmpty() {
        return CollectionUtil.isEmpty(versionMap);
    }

    /**
     * Returns the map's live key set, so removing a key through it also removes that version from
     * this object.
     */
    public Set<String> keys() {
        return versionMap == null ? null : versionMap.keySet();
    }

    /**
     * Returns the map itself, not a copy; changes made through it bypass the empty-key check in
     * setVersion.
     */
    public Map<String, Long> getVersions() {
        return versionMap;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CacheVersion)) return false;

        CacheVersion that = (CacheVersion) o;

        if (courseId != that.courseId) return false;
        return !(versionMap != null ? !versionMap.equals(that.versionMap) : that.versionMap != null);
    }

    /**
     * Computes 31 * courseId + the map's hash, so course 5 with an empty map gives 155; this
     * matches equals, which compares the same two parts.
     */
    @Override
    public int hashCode() {
        int result = courseId;
        result = 31 * result + (versionMap != null ? versionMap.hashCode() : 0);
        return result;
    }
}
