/*
 * Switches the current study subject by matching a prefix against the user's favorite quizzes. On
 * a match, its course sets go to TikuCourseSetManager and KeCourseSetManager, its quiz is saved on
 * the user, courses are requested, and multi-quiz sets also get a forced network quiz request. The
 * callback receives the prefix either right away or, after a match, once the course request
 * succeeds, and the return value says whether the prefix is now current.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.business.tiku.common.model.FavoriteQuiz;
import com.vallenix.android.network.api.AbstractApi;

import java.util.List;

/**
 * 以科目的prefix为唯一标识进行快速切换。
 */
public class QuizSwitcher {
    /**
     * 根据科目prefix切换当前学习科目
     */
    public static boolean switchQuizByPrefix(String prefix, final ResultCallback<String, Boolean> switchCallback) {
        // True only when the prefix was already current or a favorite quiz matched; it is returned
        // without waiting for the course request.
        boolean changed = false;

        if (TextUtils.equals(CourseManager.getInstance().getCurrentPrefix(), prefix)) {
            changed = true;
            invokeCallback(switchCallback, prefix);
        } else if (TextUtils.isEmpty(prefix)) {
            invokeCallback(switchCallback, prefix);
        } else {

            // 检查prefix在favoriteQuizzes中是否存在
            List<FavoriteQuiz> favoriteQuizzes = FavoriteQuizManager.getInstance().getFavoriteQuizzes();
            if (!ObjectUtils.isEmpty(favoriteQuizzes)) {
                FavoriteQuiz matched = null;
                for (int i = 0; i < favoriteQuizzes.size(); i++) {
                    FavoriteQuiz quiz = favoriteQuizzes.get(i);
                    // Each favorite must have a course set; the first whose prefix matches wins.
                    if (TextUtils.equals(prefix, quiz.getCourseSet().getPrefix())) {
                        matched = quiz;
                        break;
                    }
                }
                if (matched != null) {
                    changed = true;
                    // Course sets and the user's quiz are switched synchronously, before the
                    // course request and whatever its result.
                    TikuCourseSetManager.getInstance().setCourseSet(matched.getCourseSet());
                    KeCourseSetManager.getInstance().setCourseSet(matched.getKeCourseSet());
                    User user = UserManager2.getInstance().getUser();
                    user.setQuiz(matched.getQuiz());
                    UserManager2.getInstance().setUser(user);
                    // A match without a quiz requests courses for id 0; the callback runs only
                    // from onSuccess, so if the request never succeeds the caller is not notified.
                    CourseManager.getInstance().requestCourses(matched.getQuiz() == null ? 0 : matched.getQuiz().getId(), new CourseManager.CourseChangeListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            invokeCallback(switchCallback, prefix);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    fetchMultiQuizInfo(matched);

                } else {
                    // 提示用户添加考试
                    ToastUtils.showShort("请在“首页 - 练习”添加行测考试");
                    invokeCallback(switchCallback, prefix);
                }
            } else {
                invokeCallback(switchCallback, prefix);
            }
        }

        return changed;
    }

    private static void invokeCallback(ResultCallback<String, Boolean> switchCallback, String prefix) {
        if (switchCallback != null) {
            switchCallback.call(prefix);
        }
    }

    private static void fetchMultiQuizInfo(FavoriteQuiz quiz) {
        // Only a multi-quiz course set with a quiz triggers the request, which bypasses the cache
        // and passes no callback.
        if (quiz == null || quiz.getCourseSet() == null || quiz.getQuiz() == null || !quiz.getCourseSet().isMultiQuiz()) {
            return;
        }

        new UserQuizRequest(quiz.getCourseSet().getPrefix(), quiz.getQuiz().getId()).
                call(null, AbstractApi.CacheType.FORCE_NETWORK);
    }

    /**
     * Returns the first non-empty path segment, e.g. a link whose path is /shenlun/home gives
     * shenlun; an empty link or a path of only slashes gives an empty string.
     */
    public static String extractFirstPathSegment(String linkUrl) {
        if (!TextUtils.isEmpty(linkUrl)) {
            Uri uri =Uri.parse(linkUrl);
            String path = uri.getPath();
            String[] segments = path.split("/");
            for (int i = 0, length = segments.length; i < length; i ++) {
                String segment = segments[i];
                if (!TextUtils.isEmpty(segment)) {
                    return segment;
                }
            }

        }
        return "";
    }
}
