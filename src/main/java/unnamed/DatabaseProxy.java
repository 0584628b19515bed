/*
 * Wraps SQLite setup and access: onCreate runs each statement from getCreateSqls, and onUpgrade
 * drops every table named by getDropTableNames and recreates them, so an upgrade discards stored
 * rows. Reads run on getReadDatabase with values bound as strings and rows turned into objects by
 * a RowMapper; writes run on getWriteDatabase.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/*
 * 提供了创建表，升级表以及读写数据的方法。
 */
public abstract class DatabaseProxy {
	protected DatabaseProxy(int newVer) {
		super();
	}

    public void onCreate(SQLiteDatabase db) {
    	createTables(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
        createTables(db);
    }

    private void createTables(final SQLiteDatabase db) {
    	AppLogger.debug(this, "create all table");
        for (String sql : getCreateSqls()) {
        	AppLogger.debug(this, sql);
            db.execSQL(sql);
        }
    }

    private void dropTables(final SQLiteDatabase db) {
    	AppLogger.debug(this, "drop all table");
        for (String sql : getDropTableNames()) {
            sql = "DROP TABLE IF EXISTS " + sql;
            AppLogger.debug(this, sql);
            db.execSQL(sql);
        }
    }

    /**
     * Deletes every row but keeps the table; the name is put into the SQL text, not bound as an
     * argument.
     */
    public void clearTable(final String tableName) {
        executeSql("DELETE FROM " + tableName);
    }
    
    /******** 读取方法 *********/
    public abstract SQLiteDatabase getReadDatabase();

    /**
     * A row whose mapper throws is logged and skipped, as is one mapped to null, so the list can
     * be shorter than the result set; the cursor is closed even on failure.
     */
    public <T> List<T> queryList(String sql, RowMapper<T> rowMapper, Object ... values) {
        SQLiteDatabase db = getReadDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, toArgStrings(values));
            List<T>  result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                T t = null;
                try {
                    t = rowMapper.mapRow(cursor);
                } catch (Exception e) {
                	AppLogger.error(this, "Fail to map row", e);
                }
                if (t != null) {
                    result.add(t);
                }
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps only the first row; returns null when there are no rows or mapping fails.
     */
    public <T> T queryObject(String sql, RowMapper<T> rowMapper, Object ... values) {
        T t = null;
        SQLiteDatabase db = getReadDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, toArgStrings(values));
            if (cursor.moveToFirst()) {
                try {
                    t = rowMapper.mapRow(cursor);
                } catch (Exception e) {
                	AppLogger.error(this, "Fail to map row", e);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return t;
    }

    
    /******** 写入方法 *********/
    public abstract SQLiteDatabase getWriteDatabase();

    /**
     * Values go to execSQL as objects, unlike the string arguments that reads bind.
     */
    public void executeSql(String sql, Object ... values) {
        getWriteDatabase().execSQL(sql, values);
    }

    /**
     * Each value becomes String.valueOf(value), so null becomes "null" and 5 becomes "5"; empty
     * input gives a null array, meaning no bound arguments.
     */
    private String[] toArgStrings(Object ... objects) {
        String[] strings = null;
        if (!ArrayUtil.isEmpty(objects)) {
            strings = new String[objects.length];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = String.valueOf(objects[i]);
            }
        }
        return strings;
    }
    
    /******** 需要子类实现的方法 *********/
    protected abstract String[] getCreateSqls();
    
    protected abstract String[] getDropTableNames();
}
