/*
 * Owns the app's single OrmLite SQLite helper and hands out DAOs from it. init must be called
 * once, after EssayConfig is installed and before getRuntimeDao. A fresh database gets every
 * entity table in onCreate, and an older one gets the tables added at each later schema step in
 * onUpgrade.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vallenix.android.essay.feature.jam.storage.table.JamBriefReportBean;
import com.vallenix.android.essay.feature.question.QuestionMarkBean;
import com.vallenix.android.essay.feature.smartcheck.table.PaperPdfBean;
import com.vallenix.android.essay.storage.table.KvDbBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class EssayDbHelper extends OrmLiteSqliteOpenHelper {

    private static EssayDbHelper instance;
    /**
     * These tables are created on a fresh install; a new entity has to be added both here and in a
     * matching onUpgrade case.
     */
    private static Class[] ENTITY_CLASSES = new Class[]{
            KvDbBean.class,
            JamBriefReportBean.class,
            PaperPdfBean.class,
            QuestionMarkBean.class,
    };

    private EssayDbHelper(Context context) {
        // The schema version given to SQLite is 3, which matches the last onUpgrade case; raising
        // it needs a new case.
        super(context, EssayConfig.getInstance().getDbName(), null, 3);
    }

    public static void init(Context context) {
        // Only the first call builds the helper; later calls keep it and ignore their context.
        if (instance == null) {
            instance = new EssayDbHelper(context);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        for (Class cls : ENTITY_CLASSES) {
            // Each table is tried on its own, so a failure is logged and the remaining tables are
            // still created.
            try {
                TableUtils.createTableIfNotExists(connectionSource, cls);
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Steps through every version after the old one. For example, going from 1 to 3 runs case
        // 2 then case 3, adding PaperPdfBean and then QuestionMarkBean; createTableIfNotExists
        // makes a repeated step harmless.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 1:
                    try {
                        TableUtils.createTableIfNotExists(connectionSource, KvDbBean.class);
                        TableUtils.createTableIfNotExists(connectionSource, JamBriefReportBean.class);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                case 2:
                    try {
                        TableUtils.createTableIfNotExists(connectionSource, PaperPdfBean.class);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                case 3:
                    try {
                        TableUtils.createTableIfNotExists(connectionSource, QuestionMarkBean.class);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                default:
                    //do nothing
                    break;
            }
        }

    }

    public static <T, ID> RuntimeExceptionDao<T, ID> getRuntimeDao(Class<T> cls) {
        // Throws NullPointerException if init has not run, since instance is still null.
        return instance.getRuntimeExceptionDao(cls);
    }
}
