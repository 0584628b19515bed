/*
 * Keeps one shared registry of table objects and uses it to build, drop and upgrade the database
 * schema and to fan change events out to those tables. Tables join through register(); the
 * create-statement and drop-name arrays and the upgrade loop all read that same set, so a table
 * must be registered before the database is first opened or upgraded to take part. Each dispatch
 * method walks the set and calls only the tables that implement the matching listener interface,
 * and some also notify the static entity lists held by AppDbHelper. Reads and writes go through
 * AppDbHelper's connection rather than this helper's own.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.vallenix.android.uni.storage.proto.ILastCommitSensitiveTable;
import com.vallenix.android.uni.storage.proto.ITable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lazily created singleton; the constructor is private, so getInstance() is the only way to obtain
 * it.
 */
public class AppDatabaseHelper extends DatabaseProxy {
    private static AppDatabaseHelper instance;
    /**
     * Registered tables, deduplicated by their equals/hashCode, with no defined iteration order,
     * so neither creation nor dispatch follows registration order.
     */
    private Set<ITable> tables = new HashSet();

    private AppDatabaseHelper() {
        super(53);
    }

    public static AppDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (AppDatabaseHelper.class) {
                if (instance == null) {
                    instance = new AppDatabaseHelper();
                }
            }
        }
        return instance;
    }

    public synchronized void register(ITable table) {
        this.tables.add(table);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        AppLogger.debug(this, "onCreate");
        super.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only tables whose version lies in (oldVersion, newVersion] are rebuilt, and each one
        // loses its rows. Example: upgrading 50 to 53 recreates tables of version 51, 52 and 53,
        // and leaves tables of version 50 or 54 untouched.
        AppLogger.debug(this, "on upgrade " + oldVersion + " ↗ " + newVersion);
        for (ITable table : this.tables) {
            if (table.version() > oldVersion && table.version() <= newVersion) {
                long s = System.currentTimeMillis();
                // The drop comes first so that the create statement below never collides with an
                // existing table; only the drop is included in the logged timing.
                database.execSQL("DROP TABLE IF EXISTS " + table.tableName());
                AppLogger.debug(this, "drop table " + table.tableName() + " " + (System.currentTimeMillis() - s));
                database.execSQL(table.createTableStatement());
            }
        }
    }

    @Override
    public SQLiteDatabase getReadDatabase() {
        return AppDbHelper.getInstance().getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWriteDatabase() {
        return AppDbHelper.getInstance().getWritableDatabase();
    }

    /**
     * Returns one create statement per registered table, or an empty array when nothing is
     * registered.
     */
    @Override
    protected String[] getCreateSqls() {
        List<String> sqls = new ArrayList();
        for (ITable table : this.tables) {
            sqls.add(table.createTableStatement());
        }
        return sqls.toArray(new String[sqls.size()]);
    }

    /**
     * Returns the names of all registered tables, in the same set order that getCreateSqls uses.
     */
    @Override
    protected String[] getDropTableNames() {
        List<String> sqls = new ArrayList();
        for (ITable table : this.tables) {
            sqls.add(table.tableName());
        }
        return sqls.toArray(new String[sqls.size()]);
    }

    /**
     * Notifies only the tables that implement ILastCommitSensitiveTable, then logs the total time
     * spent across all of them.
     */
    public void dispatchLastCommitUpdate(int lcId, int grade) {
        long s = System.currentTimeMillis();
        for (ITable table : this.tables) {
            if (table instanceof ILastCommitSensitiveTable) {
                ((ILastCommitSensitiveTable) table).onLastCommitUpdate(lcId, grade);
            }
        }
        AppLogger.debug(this, "clear lc cache time used " + (System.currentTimeMillis() - s));
    }

    public void dispatchQuizUpdate(int quizId) {
        long s = System.currentTimeMillis();
        for (ITable table : this.tables) {
            if (table instanceof QuizUpdateListener) {
                ((QuizUpdateListener) table).onQuizUpdate(quizId);
            }
        }
        AppLogger.debug(this, "clear s cache time used " + (System.currentTimeMillis() - s));
    }

    public void dispatchGlobalUpdate(int syncId) {
        for (ITable table : this.tables) {
            if (table instanceof GlobalUpdateListener) {
                ((GlobalUpdateListener) table).onGlobalUpdate(syncId);
            }
        }
        // After the tables, every entity in AppDbHelper.cacheEntities also receives the global
        // update.
        for (GlobalUpdateListener entity : AppDbHelper.cacheEntities) {
            entity.onGlobalUpdate(syncId);
        }
    }

    public void dispatchQuestionUpdate(int syncId, boolean global, int[] qids) {
        for (ITable table : this.tables) {
            if (table instanceof QuestionUpdateListener) {
                // A global update takes priority over the id list; when it is not global, tables
                // are called only if qids holds at least one id.
                if (global) {
                    ((QuestionUpdateListener) table).onGlobalUpdate(syncId);
                } else if (!CollectionUtil.isEmpty(qids)) {
                    ((QuestionUpdateListener) table).onQuestionUpdate(syncId, qids);
                }
            }
        }
        // AppDbHelper.syncEntities follow the same global choice, but in the non-global case they
        // receive qids even when the array is empty or null, unlike the tables above.
        if (global) {
            for (QuestionUpdateListener entity : AppDbHelper.syncEntities) {
                entity.onGlobalUpdate(syncId);
            }
            return;
        }
        for (QuestionUpdateListener entity2 : AppDbHelper.syncEntities) {
            entity2.onQuestionUpdate(syncId, qids);
        }
    }

    /**
     * Works like dispatchQuestionUpdate but reaches only registered tables; no static entity list
     * is notified.
     */
    public void dispatchKeypointUpdate(int syncId, boolean global, int[] kids) {
        for (ITable table : this.tables) {
            if (table instanceof KeypointUpdateListener) {
                if (global) {
                    ((KeypointUpdateListener) table).onGlobalUpdate(syncId);
                } else if (!CollectionUtil.isEmpty(kids)) {
                    ((KeypointUpdateListener) table).onKeypointUpdate(syncId, kids);
                }
            }
        }
    }

    public void dispatchCacheUpdate(int syncId) {
        for (ITable table : this.tables) {
            if (table instanceof CacheUpdateListener) {
                ((CacheUpdateListener) table).onCacheUpdate(syncId);
            }
        }
    }

    /**
     * Calls clear() only on the tables that are UserTable instances; every other table keeps its
     * rows.
     */
    public void clearUserTable() {
        long s = System.currentTimeMillis();
        for (ITable table : this.tables) {
            if (table instanceof UserTable) {
                table.clear();
            }
        }
        AppLogger.debug(this, "clear user table time used " + (System.currentTimeMillis() - s));
    }
}
