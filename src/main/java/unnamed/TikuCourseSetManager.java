/*
 * Holds the selected Tiku course set for the current user. It is read from "business.tiku.pref" at
 * construction, and each change is saved as JSON and announced with a "course.set.selected" local
 * broadcast. An in-memory override serves as the effective set while none is held. currentId and
 * currentPrefix read from that effective set, and CourseManager, QuizManager and CourseApi use
 * them to build keys and URLs.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.business.common.model.CourseSet;

public class TikuCourseSetManager extends AppComponent {
    private static TikuCourseSetManager instance;
    private static String PREF_KEY = "coursest.curr.v2";

    private CourseSet courseSet;
    /**
     * Never saved; any held course set takes precedence over it.
     */
    private CourseSet selectedOverride = null;

    public static TikuCourseSetManager getInstance() {
        if (instance == null) {
            synchronized (TikuCourseSetManager.class) {
                if (instance == null) {
                    instance = new TikuCourseSetManager();
                }
            }
        }
        return instance;
    }

    private TikuCourseSetManager() {
        courseSet = loadCourseSet();
    }

    public CourseSet getCourseSet() {
        return courseSet;
    }

    public CourseSet getEffectiveCourseSet(){
        CourseSet courseSet = getCourseSet();
        // The held set wins, and the override is returned only when no set is held.
        return courseSet == null ? selectedOverride : getCourseSet();
    }

    public void setCourseSet(CourseSet courseSet) {
        // Null and equal sets are ignored, so a repeated selection neither saves nor broadcasts.
        if (courseSet != null && !courseSet.equals(this.courseSet)) {
            this.courseSet = courseSet;
            saveCourseSet(courseSet);
            LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication())
                    .sendBroadcast(new Intent("course.set.selected"));
        }
    }

    public String getOverridePrefix() {
        // Reads the override alone, even while a held set is in effect.
        return selectedOverride != null ? selectedOverride.getPrefix() : "";
    }

    public void setOverride(CourseSet courseSet) {
        this.selectedOverride = courseSet;
    }

    public String currentPrefix() {
        // Needs a held set or an override, since the effective set is dereferenced here and in
        // currentId.
        return getEffectiveCourseSet().getPrefix();
    }

    public int currentId() {
        return getEffectiveCourseSet().getId();
    }

    private static String buildPrefKey() {
        // For example, user 42 gives "coursest.curr.v2_42". Loading happens only at construction,
        // so a later user switch affects saving only.
        return String.format("%s_%s", PREF_KEY, UserManager2.getInstance().getUserId());
    }

    private CourseSet loadCourseSet() {
        String json = PreferenceUtils.getPreference("business.tiku.pref", buildPrefKey(), "");
        if (StringUtils2.isEmpty(json)) {
            return null;
        } else {
            return GsonUtils.getDoubleAdapterGson().fromJson(json, CourseSet.class);
        }
    }

    private void saveCourseSet(CourseSet courseSet) {
        String json = GsonUtils.getDoubleAdapterGson().toJson(courseSet);
        PreferenceUtils.putPreference("business.tiku.pref", buildPrefKey(), json);
    }
}
