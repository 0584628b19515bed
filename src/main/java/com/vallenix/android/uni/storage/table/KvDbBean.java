/*
 * Key-value row of the kvdb table whose unique key is the stored key itself, with no prefix added.
 */
package com.vallenix.android.uni.storage.table;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "kvdb")
public class KvDbBean extends KvBean {
    public KvDbBean() {
    }

    public KvDbBean(String key, String value) {
        super(key, value);
    }

    @Override
    public String genUniqKey() {
        return key;
    }
}
