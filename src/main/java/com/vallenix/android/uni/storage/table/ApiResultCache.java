/*
 * Maps one database table row for ORMLite: a string key, a long text content column and a
 * modification time. composeKey builds keys scoped to a user. Because key is the id column, each
 * composed key holds at most one row.
 */
package com.vallenix.android.uni.storage.table;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One cached API result (or counter) under a key; user related keys carry the user id (composeKey).
 */
@DatabaseTable(tableName = "api_result_cache")
public class ApiResultCache {
    /**
     * Primary key, so writing an existing key targets the same row rather than adding a second
     * one.
     */
    @DatabaseField(id = true, columnName = "key")
    private String key;
    @DatabaseField(columnName = "content", dataType = DataType.LONG_STRING)
    private String content;
    @DatabaseField(columnName = "mtime")
    private Date mtime;

    /**
     * Example: composeKey("home", 42) returns "home_42"; a user id of 0 still yields "home_0".
     */
    public static String composeKey(String key, int userId) {
        return key + "_" + userId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getMtime() {
        return mtime;
    }

    public void setMtime(Date mtime) {
        this.mtime = mtime;
    }
}
