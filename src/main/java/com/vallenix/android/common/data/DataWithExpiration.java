package com.vallenix.android.common.data;

/**
 * Cached data with the time it was stored and the cache version it was stored under, so a reader
 * can drop it when it is too old or the version has moved on.
 */
public class DataWithExpiration<T> {

    private T data;
    private long updateTime;
    private int cacheVersion;

    public DataWithExpiration() {
    }

    public DataWithExpiration(T data) {
        this.data = data;
        this.updateTime = System.currentTimeMillis();
    }

    public void setDataUpdatingCacheVersion(T data, int cacheVersion) {
        this.data = data;
        this.cacheVersion = cacheVersion;
        this.updateTime = System.currentTimeMillis();
    }

    public T getData() {
        return data;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getCacheVersion() {
        return cacheVersion;
    }
}
