/*
 * Holds the course list and the selected course for the current user, course set and quiz. The
 * list is cached in preferences as JSON under a key built from the course set id and quiz id, and
 * the selected course id under a key that also includes the user id. The constructor reads both
 * and starts a network request when the cached list is empty. requestCourses replaces the list
 * from the network and keeps the stored selection when it still exists. It announces changes with
 * a "course.changed" local broadcast and with listener callbacks posted to the main thread.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.network.api.AbstractApi;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CourseManager extends AppComponent {
    private static CourseManager instance;

    /**
     * 当前的科目id（版本2）
     */
    private int currentCourseId = 0;

    /**
     * May be null or empty until a cache read or a request fills it.
     */
    private List<CourseWithConfig> courses;
    /**
     * Non-null while a request runs; getCourses checks it so it does not start another request.
     */
    private CourseListRequest courseListRequest;
    /**
     * Iterated on the main thread by the notify methods.
     */
    private ArrayList<CourseChangeListener> listeners = new ArrayList<>();

    public static CourseManager getInstance() {
        if (instance == null) {
            synchronized (CourseManager.class) {
                if (instance == null) {
                    instance = new CourseManager();
                }
            }
        }
        return instance;
    }

    private CourseManager() {
        ensureCourses();
    }

    /**
     * Falls back to the first course when the current id matches nothing, and returns null when
     * the list is null or empty.
     */
    public CourseWithConfig getCurrentCourse() {
        CourseWithConfig course = getCourseById(getCurrentCourseId());
        if (course == null) {
            List<CourseWithConfig> courses = getCourses();
            if (!CollectionUtil.isEmpty(courses)) {
                course = courses.get(0);
            }
        }
        return course;
    }

    /**
     * Tries three sources in order: the in-memory id, the id stored for this user, course set and
     * quiz, and then the first cached course. Only when the list is empty does it return the
     * current course set's id instead.
     */
    public int getCurrentCourseId() {
        int courseId = currentCourseId;
        if(courseId == 0) {
            courseId = readCurrentCourseId();
        }

        if(courseId == 0) {
            List<CourseWithConfig> courses = getCourses();
            if (!CollectionUtil.isEmpty(courses)) {
                courseId = courses.get(0).getId();
            } else {
                courseId = TikuCourseSetManager.getInstance().currentId();
            }
        }
        return courseId;
    }

    /**
     * When no course resolves, the active course set's prefix is used.
     */
    public String getCurrentPrefix() {
        CourseWithConfig course = getCurrentCourse();
        return course == null ? TikuCourseSetManager.getInstance().currentPrefix()
                : course.getPrefix();
    }

    /**
     * Returns an empty string, not null, when no course has the id.
     */
    public String getPrefixById(int courseId) {
        List<CourseWithConfig> courses = getCourses();
        if (!CollectionUtil.isEmpty(courses)) {
            for (CourseWithConfig c : courses) {
                if (c.getId() == courseId) {
                    return c.getPrefix();
                }
            }
        }
        return "";
    }

    /**
     * 根据课程ID获取课程详细信息
     *
     * @param couserId 科目Id
     */
    public CourseWithConfig getCourseById(int couserId) {
        CourseWithConfig course = null;
        List<CourseWithConfig> courses = getCourses();
        if (!CollectionUtil.isEmpty(courses)) {
            for (CourseWithConfig c : courses) {
                if (c.getId() == couserId) {
                    course = c;
                    break;
                }
            }
        }
        return course;
    }

    /**
     * The selection is stored under the current user's quiz.
     */
    public void saveCurrentCourseId(int couserId) {
        setCurrentCourse(QuizManager.getInstance().getCurrentQuizId(), couserId);
    }

    /**
     * The id is written to preferences even when it is unchanged, but the broadcast fires only
     * when it differs from the in-memory value. For example, a first call with currentCourseId 0
     * and course id 12 broadcasts COURSE_ID 12.
     */
    public void setCurrentCourse(int quizId, int courseId) {
        int oldCouserId = currentCourseId;
        writeCurrentCourseId(quizId, courseId);
        currentCourseId = courseId;
        if (oldCouserId != currentCourseId) {
            Intent intent = new Intent("course.changed");
            intent.putExtra("COURSE_ID", currentCourseId);
            LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication())
                    .sendBroadcast(intent);
        }
    }

    /**
     * A null list is replaced by an empty one both in memory and in the preference cache.
     */
    public void setCourses(int courseSetId, int quizId, List<CourseWithConfig> courses) {
        if (courses == null) {
            courses = new LinkedList<>();
        }
        this.courses = courses;
        writeCourseList(courseSetId, quizId, courses);
    }

    public List<CourseWithConfig> getCourses() {
        // A missing or empty list triggers a cache read and possibly a network request, unless a
        // request is already running. The list
        // is returned without waiting for that request, so it can still be empty or null.
        if ((courses == null || courses.size() == 0) && courseListRequest == null) {
            ensureCourses();
        }
        return courses;
    }

    public void refreshCourses(){
        loadCoursesForQuiz(QuizManager.getInstance().getCurrentQuizId());
    }

    public void loadCoursesForQuiz(int quizId){
        requestCourses(quizId,null);
    }


    public void reloadCourses(){
        syncLoadCourses(QuizManager.getInstance().getCurrentQuizId());
    }

    /**
     * A running request is cancelled first, so only the newest response updates state. Registered
     * listeners get onStart posted to the main thread, while the passed listener gets it directly
     * on the calling thread. courseSetId is captured now, so a response that arrives after the
     * course set changed is cached under the old set but does not replace the in-memory list.
     */
    public void requestCourses(int quizId,CourseChangeListener listener){
        if (courseListRequest != null) {
            courseListRequest.cancel();
        }
        notifyListenersStart();
        if (listener != null) {
            listener.onStart();
        }
        final int courseSetId = TikuCourseSetManager.getInstance().currentId();
        courseListRequest = new CourseListRequest(quizId) {
            @Override
            protected void onSuccess(List<CourseWithConfig> responseData) {
                handleCourses(responseData);
            }

            protected void handleCourses(List<CourseWithConfig> responseData) {
                // Superclass success handling runs before the early return, so an empty response
                // still reaches it while the cached list and the selection stay untouched.
                super.onSuccess(responseData);
                if (responseData == null || responseData.size() == 0) {
                    return;
                }

                List<CourseWithConfig> newCourses = new ArrayList<>(responseData);
                // The cache is written before the course-set check, so the response is kept for
                // its own course set even if the user has switched sets meanwhile.
                writeCourseList(courseSetId, quizId, newCourses);
                if (courseSetId != TikuCourseSetManager.getInstance().currentId()) {
                    return;
                }
                courses = newCourses;
                int oldCourseId = readCurrentCourseId();
                int newCourseId = 0;
                // Keeps the stored id if any course has it. For example, with ids 5, 7 and 9, a
                // stored id of 7 gives 7, while a stored 4 gives 0 and then falls to the first id,
                // 5.
                for (CourseWithConfig course : courses) {
                    newCourseId = course.getId() == oldCourseId ? oldCourseId : newCourseId;
                }
                if (newCourseId == 0) {
                    newCourseId = courses.get(0).getId();
                }
                // The id is stored under the course set current now, which equals
                // courseSetId here.
                setCurrentCourse(quizId, newCourseId);
                notifyListenersSuccess();
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            protected void onFinish() {
                // Clearing courseListRequest lets getCourses start a new request. Success
                // callbacks are skipped for empty or stale responses, but the finish callbacks run
                // here.
                super.onFinish();
                courseListRequest = null;
                notifyListenersFinish();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        courseListRequest.call(null, AbstractApi.CacheType.FORCE_NETWORK);
    }

    /**
     * Unlike requestCourses, the result replaces courses directly even when it is null or empty,
     * and it neither updates the current course nor notifies listeners. API and cancel errors are
     * printed and swallowed, and finally clears courseListRequest.
     */
    public void syncLoadCourses(int quizId) {
        if (courseListRequest != null) {
            courseListRequest.cancel();
        }
        courseListRequest = new CourseListRequest(quizId);
        try {
            // Captured before the call, so the cache key matches the course set that was current
            // when the request was made.
            final int courseSetId = TikuCourseSetManager.getInstance().currentId();
            courses = courseListRequest.syncCall(null);
            if (courses == null || courses.size() == 0) {
                return;
            }
            writeCourseList(courseSetId, quizId, courses);
        } catch (ApiCallException e) {
            e.printStackTrace();
        } catch (CancelException e) {
            e.printStackTrace();
        } finally {
            courseListRequest = null;
        }
    }

    /**
     * Each notifier posts to the main looper, so callbacks run there later and in posting order,
     * not inside the request callback.
     */
    private void notifyListenersStart() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (final CourseChangeListener listener : listeners) {
                    listener.onStart();
                }
            }
        });
    }

    private void notifyListenersSuccess() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (final CourseChangeListener listener : listeners) {
                    listener.onSuccess();
                }
            }
        });
    }

    private void notifyListenersFinish() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (final CourseChangeListener listener : listeners) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * Reads the cached list, then the stored selection for the current user, course set and quiz.
     */
    private void loadCurrentCourse() {
        fetchCourseList();
        currentCourseId = readCurrentCourseId();
    }

    /**
     * Called from the constructor and from getCourses. When the cache is empty an asynchronous
     * request starts, so the list can still be empty when this returns.
     */
    private void ensureCourses() {
        loadCurrentCourse();

        if (courses == null || courses.size() == 0) {
            refreshCourses();
        }
    }

    private void fetchCourseList() {
        int courseSetId = TikuCourseSetManager.getInstance().currentId();
        int quizId = QuizManager.getInstance().getCurrentQuizId();
        courses = readCourseList(courseSetId, quizId);
    }

    /**
     * The key uses the user, course set and quiz current at call time, so switching any of them
     * reads a different stored id; 0 means none is stored.
     */
    private int readCurrentCourseId() {
        long userId = UserManager2.getInstance().getUserId();
        int courseSetId = TikuCourseSetManager.getInstance().currentId();
        int quizId = QuizManager.getInstance().getCurrentQuizId();
        return readCourseIdKey(userId, courseSetId, quizId);
    }

    public int readCourseId(int courseSetId, int quizId) {
        long userId = UserManager2.getInstance().getUserId();
        return readCourseIdKey(userId, courseSetId, quizId);
    }

    private int readCourseIdKey(long userId, int courseSetId, int quizId) {
        return PreferenceUtils.getPreference("business.tiku.pref", courseIdKey(userId, courseSetId, quizId), 0);
    }

    private void writeCurrentCourseId(int quizId, int courseId) {
        long userId = UserManager2.getInstance().getUserId();
        int courseSetId = TikuCourseSetManager.getInstance().currentId();
        writeCourseIdKey(userId, courseSetId, quizId, courseId);
    }

    private void writeCourseIdKey(long userId, int courseSetId, int quizId, int courseId) {
        PreferenceUtils.putPreference("business.tiku.pref", courseIdKey(userId, courseSetId, quizId), courseId);
    }

    /**
     * For example, user 42, course set 3 and quiz 8 give "course.id.current.v2_42_3_8".
     */
    private static String courseIdKey(long userId, int courseSetId, int quizId) {
        return String.format("%s_%s_%s_%s", "course.id.current.v2", userId, courseSetId, quizId);
    }

    private List<CourseWithConfig> readCourseList(int courseSetId, int quizId) {
        String key = courseListKey(courseSetId, quizId);
        String json = PreferenceUtils.getPreference("business.tiku.pref", key, "");
        List<CourseWithConfig> courses;
        if (json != null) {
            courses = GsonHolder.getAltGson().fromJson(json, new TypeToken<List<CourseWithConfig>>() {
            }.getType());
        } else {
            courses = new ArrayList<>();
        }
        return courses;
    }

    private void writeCourseList(int courseSetId, int quizId, List<CourseWithConfig> courses) {
        // A null list is stored as an empty string.
        String json = courses != null ? GsonHolder.getGson().toJson(courses) : "";
        String key = courseListKey(courseSetId, quizId);
        PreferenceUtils.putPreference("business.tiku.pref", key, json);
    }

    /**
     * For example, course set 3 and quiz 8 give "course.list.v2_3_8"; the user id is not part of
     * the key.
     */
    private static String courseListKey(int courseSetId, int quizId) {
        return String.format("%s_%s_%s", "course.list.v2", courseSetId, quizId);
    }

    /**
     * Called as onStart, then onSuccess only for a non-empty response whose course set is still
     * current, then onFinish.
     */
    public interface CourseChangeListener{
        void onStart();

        void onSuccess();

        void onFinish();
    }
}
