/*
 * Caches JSON-encoded values in a two-column table keyed by an integer id, where each string key
 * is stored as its hashCode. Values are wrapped in DataWithExpiration for version-limited or
 * time-limited caching, or stored as plain lists and arrays. Every write is a REPLACE on the id,
 * and every read selects the json column for that id and hands it to a GsonUtils or
 * CacheVersionUtils decoder. A reader must use the same key and the matching decoder as the
 * writer.
 */
package com.vallenix.android.uni.storage;

import android.database.Cursor;

import com.vallenix.android.common.data.DataWithExpiration;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.CacheVersionUtils;
import unnamed.GsonUtils;
import unnamed.RowMapper;

public class DataTable extends UniDbTable {
    private static final String TABLE_CREATE_STMT = "CREATE TABLE IF NOT EXISTS %s "
            + " (id INT NOT NULL, json TEXT, "
            + " PRIMARY KEY(id))";

    /**
     * Each instance backs its own table, because the given table name is substituted into the
     * shared create statement.
     */
    public DataTable(String tableName, int version) {
        super(tableName, String.format(TABLE_CREATE_STMT, tableName), version);
    }

    /**
     * 按照缓存版本号进行缓存的设置
     */
    public <T> void setDataWithVersionLimit(
            String uniqueKey,
            int type,
            String[] params,
            T data,
            TypeToken<DataWithExpiration<T>> typeToken
    ) {
        DataWithExpiration<T> dataWithExpiration = new DataWithExpiration<>();
        // The version is looked up from type and params at write time and stored with the data;
        // getDataWithVersionLimit recomputes it from the same arguments when reading, so both
        // calls need identical type and params.
        int cacheVersion = CacheVersionUtils.getCacheVersion(type, params);
        dataWithExpiration.setDataUpdatingCacheVersion(
                data,
                cacheVersion
        );
        setDataWithExpiration(
                uniqueKey,
                dataWithExpiration,
                typeToken
        );
    }

    /**
     * 按照缓存版本号获取缓存
     */
    public <T> T getDataWithVersionLimit(
            String uniqueKey,
            int type,
            String[] params,
            TypeToken<DataWithExpiration<T>> typeToken) {
        int cacheVersion = CacheVersionUtils.getCacheVersion(type, params);
        // This path supplies -1L as the lifetime together with the current version, while
        // getDataWithTimeLimit supplies a real lifetime and -1 as the version; getValidData
        // decides from these values and the stored json what to return.
        return getDataWithExpiration(
                uniqueKey,
                -1L,
                cacheVersion,
                typeToken);
    }

    /**
     * 按照时间进行缓存的设置
     */
    public <T> void setDataWithTimeLimit(
            String uniqueKey,
            DataWithExpiration<T> data,
            TypeToken<DataWithExpiration<T>> typeToken
    ) {
        setDataWithExpiration(
                uniqueKey,
                data,
                typeToken
        );
    }

    /**
     * 按照时间获取缓存
     */
    public <T> T getDataWithTimeLimit(
            String uniqueKey,
            long cacheLifeTime,
            TypeToken<DataWithExpiration<T>> typeToken
    ) {
        return getDataWithExpiration(
                uniqueKey,
                cacheLifeTime,
                -1,
                typeToken);
    }

    public <T> void setDataWithExpiration(
            String id,
            DataWithExpiration<T> dataWithExpiration,
            TypeToken<DataWithExpiration<T>> typeToken
            ) {
        // Keys with equal hashCode share one row: "Aa" and "BB" both hash to 2112, so writing
        // under one replaces the value stored under the other.
        update("REPLACE INTO " + tableName() + " (id, json) VALUES (?, ?)",
                id.hashCode(), GsonUtils.toJsonWithExpiration(dataWithExpiration, typeToken));
    }


    public <T> T getDataWithExpiration(String id,
                                       final long cacheLifeTime,
                                       final int cacheVersion,
                                       final TypeToken<DataWithExpiration<T>> typeToken) {
        String json = queryForObject("SELECT json FROM " + tableName() + " WHERE id=?",
                new StringMapper(),
                id.hashCode());

        return CacheVersionUtils.getValidData(json, cacheLifeTime, cacheVersion, typeToken);
    }


    public <T> void setListData(
            String id,
            List<T> data,
            TypeToken<List<T>> typeToken
    ) {
        update("REPLACE INTO " + tableName() + " (id, json) VALUES (?, ?)",
                id.hashCode(), GsonUtils.toJsonList(data, typeToken));
    }

    public <T> List<T> getListData(String id, TypeToken<List<T>> typeToken) {
        String json = queryForObject("SELECT json FROM " + tableName() + " WHERE id=?",
                new StringMapper(),
                id.hashCode());
        return GsonUtils.fromJsonList(json, typeToken);
    }

    public <T> void setArrayData(String key, T[] data) {
        update("REPLACE INTO " + tableName() + " (id, json) VALUES (?, ?)",
                key.hashCode(), GsonUtils.toJsonArray(data));
    }

    public <T> T getArrayData(String id, Class<T> clazz) {
        String json = queryForObject("SELECT json FROM " + tableName() + " WHERE id=?",
                new StringMapper(),
                id.hashCode());
        // clazz must describe the stored JSON array, for example String[].class for data written
        // by setArrayData from a String[].
        return GsonUtils.fromJsonOrNull(json, clazz);
    }

    public void delete(String id) {
        final String sql = "DELETE FROM " + tableName() + " WHERE id=?";
        update(sql, id.hashCode());
    }

    public static class StringMapper implements RowMapper {
        @Override
        public Object mapRow(Cursor cursor) throws Exception {
            return readString(cursor);
        }

        public String readString(Cursor cursor) throws Exception {
            // Reads column 0, which every select in this class makes the json column.
            return cursor.getString(0);
        }
    }
}
