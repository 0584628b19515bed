/*
 * Keeps report briefs in a local ORMLite table, with a list version and a label version in
 * KvStore, all scoped to the current user id and course id. Gson turns each stored bean's value
 * text back into an MkdsReportBrief when read. saveReportBriefs writes the rows before the
 * versions and clearReports deletes them before resetting, so if writing or deleting fails the
 * versions are left as they were.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.data.MkdsReportBrief;
import com.vallenix.android.uni.feature.mkds.storage.table.MkdsBriefReportBean;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MkdsReportBriefCache extends UserDataComponent {
    private static MkdsReportBriefCache instance;

    /**
     * Double-checked lazy creation, locked on this class.
     */
    public static MkdsReportBriefCache getInstance() {
        if (instance == null) {
            synchronized (MkdsReportBriefCache.class) {
                if (instance == null)
                    instance = new MkdsReportBriefCache();
            }
        }
        return instance;
    }

    /**
     * Deletes only the rows whose uid and courseId match the current user and course; rows for
     * other users or courses stay.
     */
    public boolean clearReports() {
        boolean succ = false;
        try {
            DeleteBuilder<MkdsBriefReportBean, Integer> builder = AppDbHelper.<MkdsBriefReportBean, Integer>getRuntimeDao(MkdsBriefReportBean.class).deleteBuilder();
            builder.where().eq("uid", UserManager2.getInstance().getUserId()).and().eq("courseId", CourseManager.getInstance().getCurrentCourseId());
            builder.delete();
            // Both versions are reset to 0, and only after the delete returns.
            setListVersion(0);
            setLabelVersion(0);
            succ = true;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return succ;
    }

    /**
     * Rows come back in ascending startTime order, each decoded from its value text with Gson.
     */
    public List<MkdsReportBrief> getReportBriefs() {
        List<MkdsReportBrief> ret = null;
        try {
            final List<MkdsBriefReportBean> reportBeans = AppDbHelper.getRuntimeDao(MkdsBriefReportBean.class)
                    .queryBuilder()
                    .orderBy("startTime", true)
                    .where()
                    .eq("uid", UserManager2.getInstance().getUserId())
                    .and()
                    .eq("courseId", CourseManager.getInstance().getCurrentCourseId()).query();
            ret = new ArrayList<MkdsReportBrief>();
            for (MkdsBriefReportBean bean : reportBeans) {
                ret.add(GsonUtils.getGson().fromJson(bean.value, MkdsReportBrief.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = new ArrayList<MkdsReportBrief>();
        }
        return ret;
    }

    /**
     * Each brief is written with createOrUpdate, so a brief already stored replaces its row rather
     * than adding a second one.
     */
    public boolean saveReportBriefs(List<MkdsReportBrief> reports, long listVersion, long labelVersion) {
        boolean succ = false;
        try {
            final RuntimeExceptionDao<MkdsBriefReportBean, Integer> briefReportDao = AppDbHelper.getRuntimeDao(MkdsBriefReportBean.class);
            for (MkdsReportBrief reportBrief : reports) {
                briefReportDao.createOrUpdate(new MkdsBriefReportBean(reportBrief));
            }
            // Versions are stored only after every row has been written.
            setListVersion(listVersion);
            setLabelVersion(labelVersion);
            succ = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            succ = false;
        }
        return succ;
    }

    /**
     * When no version has been stored, returns JamReportBriefRequest.defaultVersion.
     */
    public long getListVersion() {
        return KvStore.getDefault().getLong(listVersionKey(), JamReportBriefRequest.defaultVersion);
    }

    private void setListVersion(long version) {
        KvStore.getDefault().putLong(listVersionKey(), version);
    }

    /**
     * Key format is name-courseId-userId, so course 3 and user 42 give
     * "mkds.report.list.version.user-3-42".
     */
    private String listVersionKey() {
        return String.format("%s-%s-%s", "mkds.report.list.version.user", CourseManager.getInstance().getCurrentCourseId(), UserManager2.getInstance().getUserId());
    }

    /**
     * Falls back to JamReportBriefRequest.defaultVersion, like getListVersion.
     */
    public long getLabelVersion() {
        return KvStore.getDefault().getLong(labelVersionKey(), JamReportBriefRequest.defaultVersion);
    }

    public void setLabelVersion(long version) {
        KvStore.getDefault().putLong(labelVersionKey(), version);
    }

    /**
     * Same layout as listVersionKey but with its own name, so the two versions never share a key.
     */
    private String labelVersionKey() {
        return String.format("%s-%s-%s", "mkds.report.list.version.label", CourseManager.getInstance().getCurrentCourseId(), UserManager2.getInstance().getUserId());
    }
}
