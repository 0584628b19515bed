/*
 * Holds the selected Ke course set for the current user. It is loaded once from "business.ke.pref"
 * at construction and saved back as JSON whenever it changes. A separate in-memory override stands
 * in only while no course set is held. Changing the set sends a "ke.courseset.change" local
 * broadcast.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.business.common.model.KeCourseSet;

public class KeCourseSetManager extends AppComponent {

    private static KeCourseSetManager instance;
    private static String PREF_KEY = "ke.coursest.curr";
    private KeCourseSet courseSet;
    /**
     * Never saved; getCourseSet uses it only while courseSet is null.
     */
    private KeCourseSet selectedOverride;

    public static KeCourseSetManager getInstance() {
        if (instance == null) {
            synchronized (KeCourseSetManager.class) {
                if (instance == null) {
                    instance = new KeCourseSetManager();
                }
            }
        }
        return instance;
    }

    private KeCourseSetManager() {
        // Read once with a key that includes the user id at that moment, so a later user switch
        // does not reload it.
        courseSet = loadCourseSet();
    }

    public KeCourseSet getCourseSet() {
        return courseSet == null
                ? selectedOverride
                : courseSet;
    }

    public void setCourseSet(KeCourseSet courseSet) {
        // A null set or an equal set is ignored, so repeats cause no save and no broadcast.
        if (courseSet != null && !courseSet.equals(this.courseSet)) {
            this.courseSet = courseSet;
            saveCourseSet(courseSet);
            LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication())
                    .sendBroadcast(new Intent("ke.courseset.change"));
        }
    }

    public String getPrefix() {
        KeCourseSet courseSet = getCourseSet();
        // Gives an empty string when neither a held set nor an override exists.
        return courseSet != null ? courseSet.getPrefix() : "";
    }

    public void setOverride(KeCourseSet selectedOverride) {
        this.selectedOverride = selectedOverride;
    }

    private static String buildPrefKey() {
        // For example, user 42 gives "ke.coursest.curr_42".
        return String.format("%s_%s", PREF_KEY, UserManager2.getInstance().getUserId());
    }

    private KeCourseSet loadCourseSet() {
        String json = PreferenceUtils.getPreference("business.ke.pref", buildPrefKey(), "");
        // Empty or missing JSON means no stored set.
        if (StringUtils2.isEmpty(json)) {
            return null;
        } else {
            return GsonUtils.getDoubleAdapterGson().fromJson(json, KeCourseSet.class);
        }
    }

    private void saveCourseSet(KeCourseSet courseSet) {
        String json = GsonUtils.getDoubleAdapterGson().toJson(courseSet);
        PreferenceUtils.putPreference("business.ke.pref", buildPrefKey(), json);
    }
}
