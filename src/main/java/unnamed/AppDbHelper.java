/*
 * Opens the app's ORMLite-backed SQLite database as a process-wide helper that must be created by
 * init before getInstance or getRuntimeDao is used. On a fresh install, onCreate first lets
 * AppDatabaseHelper build its tables and then creates one table per class in entityClasses. On a
 * version bump, onUpgrade also delegates to AppDatabaseHelper first, then replays one numbered
 * migration step per version between the old and new numbers. The steps create, drop or clear
 * tables, add columns, prune key-value rows by key prefix, and copy rows into tables reached
 * through DbHelper. Most failures are printed and skipped so the remaining steps still run.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vallenix.android.module.address.table.Place;
import com.vallenix.android.module.question.bean.ExerciseBean;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeBean;
import com.vallenix.android.module.video.table.PlayProgressBean;
import com.vallenix.android.uni.feature.forecast.storage.table.ForecastBriefReportBean;
import com.vallenix.android.uni.feature.forecast.storage.table.ForecastQuestionBean;
import com.vallenix.android.uni.feature.forecast.storage.table.ForecastSolutionPureBean;
import com.vallenix.android.uni.feature.mkds.storage.table.JamSolutionPureBean;
import com.vallenix.android.uni.feature.mkds.storage.table.MkdsBriefReportBean;
import com.vallenix.android.uni.feature.mkds.storage.table.MkdsQuestionBean;
import com.vallenix.android.uni.storage.table.ApiResultCache;
import com.vallenix.android.uni.storage.table.EpisodeDownloadBean;
import com.vallenix.android.uni.storage.table.KvDbBean;
import com.vallenix.android.uni.storage.table.PaperPdfBean;
import com.vallenix.android.uni.storage.table.QuestionBean;
import com.vallenix.android.uni.storage.table.QuestionUnsureBean;
import com.vallenix.android.uni.storage.table.SolutionKeypointBean;
import com.vallenix.android.uni.storage.table.SolutionPureBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AppDbHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Stays null until init runs; nothing in this class creates it lazily.
     */
    private static AppDbHelper instance;
    /**
     * Tables created on a fresh install; each one is created only if it does not already exist.
     */
    private static Class[] entityClasses = new Class[]{ApiResultCache.class, QuestionBean.class, MkdsQuestionBean.class, ForecastQuestionBean.class, KvDbBean.class,
            SolutionPureBean.class, JamSolutionPureBean.class, ForecastSolutionPureBean.class, SolutionKeypointBean.class, MkdsBriefReportBean.class,
            ForecastBriefReportBean.class, QuestionUnsureBean.class, PaperPdfBean.class, ExerciseBean.class};
    /**
     * Both listener arrays hold fresh QuestionBean and SolutionPureBean objects, one per type,
     * exposed statically for other code to iterate.
     */
    public static GlobalUpdateListener[] cacheEntities = new GlobalUpdateListener[]{new QuestionBean(), new SolutionPureBean()};
    public static QuestionUpdateListener[] syncEntities = new QuestionUpdateListener[]{new QuestionBean(), new SolutionPureBean()};

    public static AppDbHelper getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the helper, so the Context given in later calls is ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AppDbHelper(context);
        }
    }

    /**
     * The name is formatted straight into the SQL text, and every row is removed while the table
     * itself stays; this needs init to have run.
     */
    public static void clearTable(String name) {
        AppDbHelper.getInstance().getWritableDatabase().execSQL(String.format("delete from %s", new Object[]{name}));
    }

    private AppDbHelper(Context context) {
        // Version 53 matches the last upgrade case; raising it without adding a matching case
        // makes the new step a no-op.
        super(context, "quiz_db", null, 53);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        // Delegating first lets the other helper's tables exist before the entity tables are
        // added.
        AppDatabaseHelper.getInstance().onCreate(database);

        for (Class entityClass : entityClasses) {
            try {
                TableUtils.createTableIfNotExists(source, entityClass);
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
        AppDatabaseHelper.getInstance().onUpgrade(database, oldVersion, newVersion);

        // Each step runs in ascending order; for example, an upgrade from 50 to 53 runs cases 51,
        // 52 and 53 in turn.
        for (int version = oldVersion + 1; version <= newVersion; ++version) {
            // Steps without their own try only log SQL errors; other failures propagate.
            try {
                switch (version) {
                    case 21:
                        TableUtils.createTableIfNotExists(source, EpisodeDownloadBean.class);
                        TableUtils.createTableIfNotExists(source, PlayProgressBean.class);
                        break;
                    // The default sits among the cases, so version 22 and any version without its
                    // own case, such as those below 21, do nothing here.
                    case 22:
                    default:
                        break;
                    case 23:
                        // Dropping before recreating discards every stored download row, so the
                        // table is rebuilt from its current class definition.
                        TableUtils.dropTable(source, EpisodeDownloadBean.class, true);
                        TableUtils.createTableIfNotExists(source, EpisodeDownloadBean.class);
                        break;
                    case 24:
                        TableUtils.createTableIfNotExists(source, ApiResultCache.class);
                        break;
                    case 25:
                        TableUtils.createTableIfNotExists(source, Place.class);
                        break;
                    case 26:
                        TableUtils.createTableIfNotExists(source, EpisodeBean.class);
                        break;
                    case 27:
                    // Cases 27 and 28 do the same thing, so an upgrade across both clears the
                    // cache table twice, which is harmless.
                    case 28:
                        TableUtils.clearTable(source, ApiResultCache.class);
                        break;
                    case 29:
                        try {
                            // The local catch means that if the column already exists, the error
                            // is only printed and the loop continues.
                            database.execSQL("ALTER TABLE episode_download ADD `from` string default \"from.normal.replay\"");
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 30:
                        try {
                            TableUtils.createTableIfNotExists(source, QuestionBean.class);
                            TableUtils.createTableIfNotExists(source, KvDbBean.class);
                            TableUtils.createTableIfNotExists(source, SolutionPureBean.class);
                            TableUtils.createTableIfNotExists(source, SolutionKeypointBean.class);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 31:
                        try {
                            database.execSQL("drop table if exists question_type;");
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 32:
                        try {
                            // All download rows are read before the batch starts. Only rows with
                            // an episode detail, meta info and a positive keynote id are
                            // rewritten. For those, the id is copied into the detail, which is
                            // then stored back before the row is updated.
                            final RuntimeExceptionDao<EpisodeDownloadBean, Object> downloadDao = getRuntimeDao(EpisodeDownloadBean.class);
                            final List<EpisodeDownloadBean> downloads = downloadDao.queryForAll();
                            downloadDao.callBatchTasks(new Callable<Void>() {
                                public Void updateKeynoteIds() throws Exception {
                                    for (EpisodeDownloadBean bean : downloads) {
                                        if (bean.getEpisodeDetailObj() != null && bean.getKeynoteMetaInfo() != null
                                                && bean.getKeynoteMetaInfo().getId() > 0) {
                                            bean.getEpisodeDetailObj().setKeynoteId(bean.getKeynoteMetaInfo().getId());
                                            bean.setDetail(bean.getEpisodeDetailObj());
                                            downloadDao.update(bean);
                                        }
                                    }
                                    return null;
                                }

                                @Override
                                public Void call() throws Exception {
                                    // The Callable's call simply forwards to the helper method
                                    // above.
                                    return this.updateKeynoteIds();
                                }
                            });
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 33:
                        try {
                            database.execSQL("drop table if exists keypoint_extension_list;");
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 34:
                        try {
                            // Each statement removes key-value rows whose key starts with the
                            // given prefix.
                            database.execSQL("delete from kvdb where key like 'mkds.latest%';");
                            database.execSQL("delete from kvdb where key like 'mkds.history%';");
                            database.execSQL("delete from kvdb where key like 'mkds.info%';");
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 35:
                        try {
                            TableUtils.createTableIfNotExists(source, MkdsQuestionBean.class);
                            TableUtils.createTableIfNotExists(source, JamSolutionPureBean.class);
                            TableUtils.createTableIfNotExists(source, MkdsBriefReportBean.class);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 36:
                        try {
                            database.execSQL("drop table if exists mkds_brief_report;");
                            // The doubled percent becomes a literal wildcard, giving, for example,
                            // key like 'mkds.report.list.version.user%'.
                            database.execSQL(String.format("delete from kvdb where key like '%s%%';", new Object[]{"mkds.report.list.version.user"}));
                            database.execSQL(String.format("delete from kvdb where key like '%s%%';", new Object[]{"mkds.report.list.version.label"}));
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        // Kept in its own try so the table is recreated even when the drop or
                        // deletes above failed.
                        try {
                            TableUtils.createTableIfNotExists(source, MkdsBriefReportBean.class);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 37:
                        try {
                            TableUtils.createTableIfNotExists(source, ForecastQuestionBean.class);
                            TableUtils.createTableIfNotExists(source, ForecastSolutionPureBean.class);
                            TableUtils.createTableIfNotExists(source, ForecastBriefReportBean.class);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 38:
                        try {
                            TableUtils.createTableIfNotExists(source, QuestionUnsureBean.class);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 39:
                        try {
                            database.execSQL("drop table if exists user_name;");
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 40:
                        try {
                            // The prefix is concatenated unquoted as the column default for both
                            // tables; if the first ALTER fails, the second is skipped.
                            final String prefix = KeCourseSetManager.getInstance().getPrefix();
                            database.execSQL("ALTER TABLE episode_download ADD 'course_set' TEXT DEFAULT " + prefix);
                            database.execSQL("ALTER TABLE episode ADD 'course_set' TEXT DEFAULT " + prefix);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 41:
                        // Without a local try, only an SQLException here is printed by the outer
                        // catch; any other exception leaves onUpgrade.
                        TableUtils.createTableIfNotExists(source, PaperPdfBean.class);
                        break;
                    case 42:
                    case 43:
                        try {
                            database.execSQL("drop table if exists solution_video;");
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 44:
                        try {
                            database.execSQL("drop table if exists quiz_course;");
                            database.execSQL("drop table if exists course;");
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 45:
                        try {
                            database.execSQL("drop table if exists paper;");
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 46:
                        try {
                            database.execSQL("drop table if exists collect;");
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 47:
                        try {
                            database.execSQL("drop table if exists exercise;");
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        try {
                            TableUtils.createTableIfNotExists(source, ExerciseBean.class);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 48:
                        try {
                            database.execSQL("drop table if exists keypoint;");
                            database.execSQL("drop table if exists exercise_keypoint_extension_list;");
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 49:
                        dropTableIfExists(database, "cache_version");
                        break;
                    case 50:
                        dropTableIfExists(database, "place");
                        break;
                    case 51:
                        // Each old table is dropped only after its rows were copied, so reversing
                        // the order would lose the data being migrated.
                        migrateTable(EpisodeBean.class);
                        dropTableIfExists(database, "episode");
                        migrateTable(EpisodeDownloadBean.class);
                        dropTableIfExists(database, "episode_download");
                        migrateTable(PlayProgressBean.class);
                        dropTableIfExists(database, "play_progress");
                        break;
                    case 52:
                        try {
                            // If the drop throws, the create in the same try is skipped.
                            database.execSQL("drop table if exists paper_pdf;");
                            TableUtils.createTableIfNotExists(source, PaperPdfBean.class);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    case 53:
                        try {
                            // Removes every key-value row whose key begins with the formatted
                            // prefix.
                            database.execSQL(String.format("delete from kvdb where key like '%s%%';", new Object[]{"solution.choice.tip"}));
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                }
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    /**
     * Reads every row of the entity's current table in pages of 500 and writes them through a DAO
     * from DbHelper. Paging stops at the first page with fewer than 500 rows. For example, 1200
     * rows give pages at offsets 0, 500 and 1000 of sizes 500, 500 and 200. Exactly 1000 rows cost
     * one extra, empty query.
     */
    private <T> void migrateTable(Class<T> clazz) {
        final RuntimeExceptionDao<T, Object> dao = getRuntimeDao(clazz);
        QueryBuilder queryBuilder = dao.queryBuilder();
        final ArrayList rows = new ArrayList();
        long offset = 0L;

        while (true) {
            try {
                while (true) {
                    queryBuilder.offset(Long.valueOf(offset)).limit(Long.valueOf(500L));
                    List page = dao.query(queryBuilder.prepare());
                    rows.addAll(page);
                    if ((long) page.size() < 500L) {
                        break;
                    }

                    offset += 500L;
                }
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
                // The offset only advances after a page has been added, so the retry reads from
                // the same offset and keeps the rows already collected.
                continue;
            }

            if (rows.size() > 0) {
                // createOrUpdate inside one batch means rows whose id already exists in the target
                // are overwritten rather than duplicated.
                final RuntimeExceptionDao targetDao = DbHelper.createDao(clazz);
                targetDao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        for (Object row : rows) {
                            targetDao.createOrUpdate(row);
                        }

                        return null;
                    }
                });
            }
            break;
        }

    }

    /**
     * Errors are printed rather than thrown, so one missing or locked table does not stop the
     * remaining upgrade steps.
     */
    private void dropTableIfExists(SQLiteDatabase db, String tableName) {
        try {
            db.execSQL(String.format("drop table if exists %s;", new Object[]{tableName}));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Throws NullPointerException when called before init, since getInstance then returns null.
     */
    public static <T, ID> RuntimeExceptionDao<T, ID> getRuntimeDao(Class<T> clazz) {
        return AppDbHelper.getInstance().getRuntimeExceptionDao(clazz);
    }
}
