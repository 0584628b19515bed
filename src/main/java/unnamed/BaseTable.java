package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * A table kept in the database of the given proxy. Reads and writes go through the proxy.
 */
public abstract class BaseTable {
    private DatabaseProxy proxy;

    public BaseTable(DatabaseProxy proxy) {
        this.proxy = proxy;
    }

    protected <T> List<T> query(String sql, RowMapper mapper, Object... values) {
        return proxy.queryList(sql, mapper, values);
    }

    protected <T> T queryForObject(String sql, RowMapper mapper, Object... values) {
        return (T) proxy.queryObject(sql, mapper, values);
    }

    protected void update(String sql, Object... values) {
        proxy.executeSql(sql, values);
    }

    protected void clear(String tableName) {
        proxy.clearTable(tableName);
    }

    protected void beginWriteTransaction() {
        proxy.getWriteDatabase().beginTransaction();
    }

    /**
     * Commits what was written since beginWriteTransaction when success is true, else rolls it back.
     */
    protected void endWriteTransaction(boolean success) {
        SQLiteDatabase db = proxy.getWriteDatabase();
        if (success) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
    }
}
