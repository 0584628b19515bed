/*
 * Holds named version numbers in a map, with fixed keys for the global, last-commit and
 * last-answer versions and room for any other name. Unknown names read as 0, and empty names are
 * ignored on write. Equality compares only the maps, while the hash also mixes in the configured
 * database version.
 */
package com.vallenix.android.essay.logic.cache;

import android.text.TextUtils;

import com.vallenix.android.common.data.BaseData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.CollectionUtil;
import unnamed.EssayConfig;

public class CacheVersion extends BaseData {
    public static final String KEY_GLOBAL = "global";
    public static final String KEY_LAST_COMMIT = "lc";
    public static final String KEY_LAST_ANSWER = "la";
    private Map<String, Long> versionMap = new HashMap<String, Long>();

    public CacheVersion() {}

    /**
     * The int argument is ignored; this builds the same empty instance as the no-argument
     * constructor.
     */
    public CacheVersion(int i) {
        this();
    }

    public void setVersion(final String clazzName, final long version) {
        // Null or empty names are dropped silently, so getVersion for them returns 0.
        if (!TextUtils.isEmpty(clazzName)) {
            versionMap.put(clazzName, version);
        }
    }

    public long getVersion(final String clazzName) {
        Long version = versionMap.get(clazzName);
        return version == null ? 0 : version;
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

    public void setGlobalVersion(long version) {
        setVersion(KEY_GLOBAL, version);
    }

    public void setLastAnswerVersion(long version) {
        setVersion(KEY_LAST_ANSWER, version);
    }

    public void setLastCommitVersion(long version) {
        setVersion(KEY_LAST_COMMIT, version);
    }

    public boolean isEmpty() {
        return CollectionUtil.isEmpty(versionMap);
    }

    public Set<String> keys() {
        // Returns the map's live key view, so later changes to the map show through it and
        // removals through it change the map.
        return versionMap == null ? null : versionMap.keySet();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CacheVersion)) return false;

        CacheVersion that = (CacheVersion) o;

        if (versionMap != null ? !versionMap.equals(that.versionMap) : that.versionMap != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Equal objects still hash alike, as long as the configured database version is the same
        // when both hashes are computed.
        int result = EssayConfig.getInstance().getDbVersion();
        result = 31 * result + (versionMap != null ? versionMap.hashCode() : 0);
        return result;
    }
}
