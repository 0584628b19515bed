/*
 * Stores and returns quiz selections. The current quiz comes from the logged-in user object, while
 * quizzes saved per user and course set are kept as JSON in "business.tiku.pref". A "quiz.change"
 * local broadcast carrying a "quiz" extra saves that quiz under the current user and course set.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.business.common.model.User;

public class QuizManager extends AppComponent {
    private static QuizManager instance;

    public static QuizManager getInstance() {
        if (instance == null) {
            synchronized (QuizManager.class) {
                if (instance == null) {
                    instance = new QuizManager();
                }
            }
        }
        return instance;
    }

    private QuizManager(){

    }

    /**
     * Each call registers a new receiver, so calling it twice makes each broadcast save twice.
     */
    public void registerQuizReceiver(){
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication())
                .registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Quiz quiz = intent.getParcelableExtra("quiz");
                        QuizManager.this.setQuiz(quiz);
                    }
                }, new IntentFilter("quiz.change"));
    }

    public Quiz getCurrentQuiz() {
        User user = UserManager2.getInstance().getUser();
        // No user means no quiz, and getCurrentQuizId then returns 0.
        return user == null ? null : user.getQuiz();
    }

    public int getCurrentQuizId() {
        Quiz quiz = getCurrentQuiz();
        return quiz == null ? 0 : quiz.getId();
    }

    public Quiz getQuiz(int courseSetId) {
        int userId = UserManager2.getInstance().getUserId();
        // A user id of 0 counts as no user and returns null without reading preferences.
        return userId == 0 ? null : loadQuiz(userId, courseSetId);
    }

    /**
     * A null quiz is ignored. Saving reads the current course set id, so an effective course set
     * must exist.
     */
    public void setQuiz(Quiz quiz) {
        if (quiz != null) {
            int userId = UserManager2.getInstance().getUserId();
            int courseSetId = TikuCourseSetManager.getInstance().currentId();
            saveQuiz(userId, courseSetId, quiz);
        }
    }

    private Quiz loadQuiz(int userId, int courseSetId) {
        String key = quizKey(userId, courseSetId);
        String json = PreferenceUtils.getPreference("business.tiku.pref", key, "");
        // An empty string means nothing is saved.
        return !StringUtils2.isEmpty(json) ? GsonUtils.getGson().fromJson(json, Quiz.class) : null;
    }

    private void saveQuiz(int userId, int courseSetId, Quiz quiz) {
        String key = quizKey(userId, courseSetId);
        PreferenceUtils.putPreference("business.tiku.pref", key, GsonUtils.getDoubleAdapterGson().toJson(quiz));
    }

    private static String quizKey(int userId, int courseSetId) {
        // For example, user 42 and course set 3 give "quiz.v2_42_3".
        return String.format("quiz.v2_%d_%d", userId, courseSetId);
    }
}
