/*
 * ORMLite open helper for the local "address.db" file at schema version 1, which holds the Place
 * table. One instance is created by init and shared through getInstance.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vallenix.android.module.address.table.Place;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class AddressDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static Class[] entityClasses = new Class[] { Place.class };
    private static AddressDatabaseHelper instance = null;

    private AddressDatabaseHelper(Context context) {
        super(context, "address.db", null, 1);
    }

    /**
     * Returns null until init has run, so callers depend on AddressDataInitializer having opened
     * the database first.
     */
    public static AddressDatabaseHelper getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new AddressDatabaseHelper(context);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A failed table creation is only printed, and the loop moves on to the next entity class.
        for (Class entityClass : entityClasses) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, entityClass);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public <T, ID> RuntimeExceptionDao<T, ID> getRuntimeDao(Class<T> cls) {
        return getRuntimeExceptionDao(cls);
    }
}
