/*
 * Declares a table's name, creation SQL, version and clear operation.
 */
package com.vallenix.android.uni.storage.proto;

public interface ITable {

    String tableName();

    String createTableStatement();

    int version();

    void clear();

}
