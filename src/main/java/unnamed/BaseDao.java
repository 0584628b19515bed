/*
 * Gives DAO subclasses query, update, table-clearing and write-transaction calls, each passed
 * straight to the DatabaseProxy given at construction.
 */
package unnamed;

import java.util.List;

public abstract class BaseDao {
    private DatabaseProxy dbProxy;

    public BaseDao(final DatabaseProxy dbProxy) {
        this.dbProxy = dbProxy;
    }

    public <T> List<T> query(final String sql, RowMapper<T> rowMapper, Object ... args) {
        return dbProxy.queryList(sql, rowMapper, args);
    }

    public <T> T queryForObject(final String sql, RowMapper<T> rowMapper, Object ... args) {
        return dbProxy.queryObject(sql, rowMapper, args);
    }

    public void update(final String sql, Object ... args) {
        dbProxy.executeSql(sql, args);
    }

    public void clear(final String tableName) {
        dbProxy.clearTable(tableName);
    }

    public void beginWriteTransaction() {
        dbProxy.getWriteDatabase().beginTransaction();
    }

    /**
     * Marks the transaction successful only when asked, then ends it; getWriteDatabase is called
     * again for each step, and any exception is logged instead of thrown.
     */
    public void endWriteTransaction(boolean success) {
        try {
        	if (success) dbProxy.getWriteDatabase().setTransactionSuccessful();
        	dbProxy.getWriteDatabase().endTransaction();
        } catch (Exception e) {
        	AppLogger.error(this, e);
        }
        
    }
}
