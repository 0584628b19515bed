/*
 * Base for the storage tables. Each instance binds to the shared AppDatabaseHelper singleton,
 * registers itself with it on construction, and reports the name, create statement and version it
 * was built with through the ITable methods.
 */
package com.vallenix.android.uni.storage;

import com.vallenix.android.uni.storage.proto.ITable;

import unnamed.AppDatabaseHelper;
import unnamed.BaseTable;

public abstract class UniDbTable extends BaseTable implements ITable {

    private String tableName;
    private String createTableStatement;
    private int version;

    public UniDbTable(String tableName, String createTableStatement, int version) {
        super(AppDatabaseHelper.getInstance());
        AppDatabaseHelper.getInstance().register(this);
        this.tableName = tableName;
        this.createTableStatement = createTableStatement;
        this.version = version;
    }

    @Override
    public String createTableStatement() {
        return createTableStatement;
    }

    @Override
    public String tableName() {
        return tableName;
    }

    @Override
    public int version() {
        return version;
    }

    @Override
    public void clear() {
        // Clears this table only, by passing its own name to the inherited clear.
        clear(tableName);
    }

    // 提供给所有有 courseId 和 userId 的表，删除这两个的数据
    protected void deleteItems(int courseId, int userId) {
        update("DELETE FROM " + tableName() + " WHERE courseId=? AND userId=?", courseId, userId);
    }

    // 提供给所有有 courseId 的表，删除这个的数据
    protected void deleteItemsWithCourseId(int courseId) {
        update("DELETE FROM " + tableName() + " WHERE courseId=?", courseId);
    }

    /**
     * Usable only on tables that have a userId column, such as UserAnswerTable; it removes that
     * user's rows across all courses.
     */
    protected void deleteItemsWithUserId(int userId) {
        update("DELETE FROM " + tableName() + " WHERE userId=?", userId);
    }
}
