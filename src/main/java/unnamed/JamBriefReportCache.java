/*
 * Stores essay mock-exam history rows per user as JSON in an ORMLite table, together with two
 * version numbers in KvStore. The current user id from UserManager2 selects both the rows and the
 * version keys. So after a user switch, reads, saves and clears act only on the new user's data.
 */
package unnamed;

import com.vallenix.android.essay.feature.jam.data.JamBriefReport;
import com.vallenix.android.essay.feature.jam.storage.table.JamBriefReportBean;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's essay mock-exam history in the jam_brief_report table, with the user and label
 * versions it was saved under in KvStore.
 */
public class JamBriefReportCache {
    private static JamBriefReportCache instance;

    /**
     * The instance is created lazily on the first call. The null check is repeated inside the
     * lock, so two racing first calls still create only one instance.
     */
    public static JamBriefReportCache getInstance() {
        if (instance == null) {
            synchronized (JamBriefReportCache.class) {
                if (instance == null) {
                    instance = new JamBriefReportCache();
                }
            }
        }
        return instance;
    }

    private RuntimeExceptionDao<JamBriefReportBean, String> dao() {
        return EssayDbHelper.getRuntimeDao(JamBriefReportBean.class);
    }

    /**
     * Never null; one unreadable row drops the whole list.
     */
    public List<JamBriefReport> getJamBriefReports() {
        List<JamBriefReport> reports = new ArrayList<>();
        try {
            // Only rows whose uid column equals the current user id are read. Each stored value is
            // decoded with the same Gson that writes doubles.
            for (JamBriefReportBean bean : dao().queryForEq(JamBriefReportBean.KEY_UID, UserManager2.getInstance().getUserId())) {
                reports.add(GsonUtils.getDoubleAdapterGson().fromJson(bean.value, JamBriefReport.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing on any failure gives an empty list rather than a partial one.
            reports.clear();
        }
        return reports;
    }

    public void save(List<JamBriefReport> reports, long userVersion, long labelVersion) {
        if (reports != null) {
            for (JamBriefReport report : reports) {
                dao().createOrUpdate(new JamBriefReportBean(report));
            }
        }
        // The versions are written even when reports is null, so a call with no reports still
        // records which versions were synced.
        KvStore.getDefault().putLong(versionKey("user"), userVersion);
        KvStore.getDefault().putLong(versionKey("label"), labelVersion);
    }

    public void clear() {
        try {
            DeleteBuilder<JamBriefReportBean, String> builder = dao().deleteBuilder();
            builder.where().eq(JamBriefReportBean.KEY_UID, UserManager2.getInstance().getUserId());
            builder.delete();
            // The versions are reset only after the delete succeeded. An exception skips the
            // reset, so the stored versions keep their old values.
            KvStore.getDefault().putLong(versionKey("user"), 0);
            KvStore.getDefault().putLong(versionKey("label"), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getUserVersion() {
        // This gives 0 when nothing was ever saved for this user, the same value clear writes.
        return KvStore.getDefault().getLong(versionKey("user"), 0);
    }

    public long getLabelVersion() {
        return KvStore.getDefault().getLong(versionKey("label"), 0);
    }

    /**
     * User 42 gives "essay.jam.brief.report.version.user-42".
     */
    private String versionKey(String kind) {
        return String.format("essay.jam.brief.report.version.%s-%s", kind, UserManager2.getInstance().getUserId());
    }
}
