/*
 * Keeps forecast report briefs in a local ORMLite table, with each brief stored as JSON in the
 * bean's value. Reads and deletes filter rows by the current user id and course id. Two versions
 * sit beside the rows: a list version in KvStore and a label version in MkdsReportBriefCache.
 * Saving sets both to the given values, and clearing resets both to 0. Reads decode each row back
 * into an MkdsReportBrief, highest id first.
 */
package unnamed;

import com.vallenix.android.uni.feature.forecast.storage.table.ForecastBriefReportBean;
import com.vallenix.android.uni.feature.mkds.data.MkdsReportBrief;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ForecastBriefReportStore extends UserDataComponent {
    private static ForecastBriefReportStore instance;
    public static ForecastBriefReportStore getInstance() {
        if (instance == null) {
            synchronized (ForecastBriefReportStore.class) {
                if (instance == null) {
                    instance = new ForecastBriefReportStore();
                }
            }
        }
        return instance;
    }

    public boolean clearAll() {
        try {
            // Only rows of the current user and course are deleted.
            DeleteBuilder builder = AppDbHelper.getRuntimeDao(ForecastBriefReportBean.class).deleteBuilder();
            builder.where().eq("uid", UserManager2.getInstance().getUserId())
                    .and().eq("courseId", CourseManager.getInstance().getCurrentCourseId());
            builder.delete();

            // The versions are reset only after the delete succeeds, so a thrown SQLException
            // leaves them unchanged.
            setListVersion(0);
            MkdsReportBriefCache.getInstance().setLabelVersion(0);
            return true;
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // false means an SQLException was caught and logged; other exceptions are not caught here
        // and propagate.
        return false;
    }

    public List<MkdsReportBrief> queryReports() {
        try {
            List<ForecastBriefReportBean> list = AppDbHelper
                    .getRuntimeDao(ForecastBriefReportBean.class)
                    .queryBuilder()
                    //逆序
                    .orderBy("id", false)
                    .where()
                    .eq("uid", UserManager2.getInstance().getUserId())
                    .and().eq("courseId", CourseManager.getInstance().getCurrentCourseId())
                    .query();
            List<MkdsReportBrief> result = new ArrayList<>();
            for (ForecastBriefReportBean bean : list) {
                // Each row's JSON is decoded separately. One failing row jumps to the catch below,
                // and the whole call then returns an empty list.
                MkdsReportBrief b = GsonUtils.getGson().fromJson(bean.value, MkdsReportBrief.class);
                result.add(b);
            }
            return result;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Any failure yields a new empty list, never null.
        return new ArrayList<>();
    }

    public boolean saveReports(List<MkdsReportBrief> reports, long listVersion, long labelVersion) {
        try {
            RuntimeExceptionDao dao = AppDbHelper.getRuntimeDao(ForecastBriefReportBean.class);
            // createOrUpdate replaces a row whose id matches and inserts otherwise. Rows missing
            // from reports are left in place.
            for (MkdsReportBrief bean : reports) {
                dao.createOrUpdate(new ForecastBriefReportBean(bean));
            }
            // The versions are written only after every row is saved. An exception partway leaves
            // the earlier rows written and the old versions kept.
            setListVersion(listVersion);
            MkdsReportBriefCache.getInstance().setLabelVersion(labelVersion);
            return true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    public long getListVersion() {
        // Until a version is saved, the default is the static ForecastReportRequest.reportVersion,
        // which starts at 0.
        return KvStore.getDefault().getLong(listVersionKey(), ForecastReportRequest.reportVersion);
    }

    private void setListVersion(long version) {
        KvStore.getDefault().putLong(listVersionKey(), version);
    }

    private String listVersionKey() {
        // The key joins the prefix, course id and user id with hyphens, for example
        // forecast.report.list.version.user-3-42.
        return String.format("%s-%s-%s", "forecast.report.list.version.user",
                CourseManager.getInstance().getCurrentCourseId(), UserManager2.getInstance().getUserId());
    }
}
