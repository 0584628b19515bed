/*
 * Singleton ORMLite helper for the video.db SQLite file at schema version 2. init must run before
 * getInstance or createDao, which otherwise see a null instance. It creates the episode, download
 * and play-progress tables and applies upgrades one version at a time. Its Gson encode and decode
 * let the table beans store objects as JSON text.
 */
package com.vallenix.android.module.video.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import unnamed.GsonUtils;

public class DbHelper extends OrmLiteSqliteOpenHelper {
    private static final int VERSION = 2;
	private static final String DB_NAME = "video.db";
    private static DbHelper instance;

    /**
     * Every class listed here gets a table in onCreate; existing installs only get schema changes
     * through onUpgrade.
     */
    private static Class[] classes = new Class[] {EpisodeBean.class, EpisodeDownloadBean.class, PlayProgressBean.class};

    public static DbHelper getInstance() {
        return instance;
    }

	/**
	 * Only the first call creates the helper; later calls, even with another context, keep the
	 * first instance.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new DbHelper(context);
		}
	}

    private DbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Each table is attempted on its own, so a failure is logged and the remaining classes are
        // still created.
        for (Class clazz : classes) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, clazz);
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Runs each version step from oldVersion+1 to newVersion in order. Going from 1 to 2 runs
        // case 2, which adds the downloadId column with default 0; a failure there is logged and
        // the upgrade continues.
        for (int upgradeIndex = oldVersion + 1; upgradeIndex <= newVersion; ++upgradeIndex) {
            switch (upgradeIndex) {
                case 2:
                    try {
                        database.execSQL("ALTER TABLE episode_download ADD `downloadId` int default 0");
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static <T, ID> RuntimeExceptionDao<T, ID> createDao(Class clazz) {
		return instance.getRuntimeExceptionDao(clazz);
	}

	public static String encode(Object o) {
		return GsonUtils.getGson().toJson(o);
	}

	public static <T> T decode(String s, Class<T> clazz) {
		return GsonUtils.getGson().fromJson(s, clazz);
	}

}
