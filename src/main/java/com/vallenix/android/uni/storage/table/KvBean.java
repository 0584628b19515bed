package com.vallenix.android.uni.storage.table;

import com.j256.ormlite.field.DatabaseField;

/**
 * A table row of one key and one JSON value. Subclasses name the table.
 */
public class KvBean {
    @DatabaseField(id = true, columnName = "key")
    protected String key;
    @DatabaseField(columnName = "value")
    protected String value;

    public KvBean() {
    }

    public KvBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String genUniqKey() {
        return key;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
