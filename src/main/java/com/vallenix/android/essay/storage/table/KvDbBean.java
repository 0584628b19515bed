/*
 * Maps key-value pairs to the ORMLite "kvdb" table and uses the key alone as each row's unique
 * key.
 */
package com.vallenix.android.essay.storage.table;

import com.j256.ormlite.table.DatabaseTable;

import com.vallenix.android.uni.storage.table.KvBean;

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
