/*
 * Listens on the local broadcast bus for a changed favorite quiz list and for user logout. A list
 * change arrives as JSON in an intent extra, is decoded into FavoriteQuiz objects and reduced to
 * one map per quiz with the course set and quiz ids and names. Those maps are uploaded as a user
 * action with code 12. Logout is forwarded to VideoManager. Nothing is received until register is
 * called with a context, and each call adds one more receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.business.tiku.common.model.FavoriteQuiz;
import com.vallenix.android.module.feed.model.UserAction;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteQuizSync {
    private static FavoriteQuizSync instance;

    private FavoriteQuizSync() {
    }

    public static FavoriteQuizSync getInstance() {
        if (instance == null) {
            synchronized (FavoriteQuizSync.class) {
                if (instance == null) {
                    instance = new FavoriteQuizSync();
                }
            }
        }
        return instance;
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter("favorite.quiz.list.changed");
        intentFilter.addAction("user.logout");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("favorite.quiz.list.changed".equals(intent.getAction())) {
                    String examJson = intent.getStringExtra("favorite.quiz.list");
                    // The double-adapter Gson decodes the extra into a typed list via TypeToken;
                    // the loop below requires a non-null list.
                    List<FavoriteQuiz> quizzes = GsonUtils.getDoubleAdapterGson().fromJson(examJson, new TypeToken<List<FavoriteQuiz>>() {
                    }.getType());
                    HashMap<String, Object> eventParamsMap = new HashMap<>();
                    List<HashMap<String, Object>> examInfos = new ArrayList<>();
                    for (FavoriteQuiz quiz : quizzes) {
                        HashMap<String, Object> examInfo = new HashMap<>();
                        // Ids become strings by concatenation with an empty string; the course set
                        // is read without a null check, so every quiz must have one.
                        examInfo.put("courseSetId", "" + quiz.getCourseSet().getId());
                        examInfo.put("courseSetName", quiz.getCourseSet().getName());
                        // A quiz entry may lack a quiz, and then only the course set fields are
                        // sent.
                        if (quiz.getQuiz() != null) {
                            examInfo.put("quizId", "" + quiz.getQuiz().getId());
                            examInfo.put("quizName", quiz.getQuiz().getName());
                        }
                        examInfos.add(examInfo);
                    }
                    eventParamsMap.put("examInfos", examInfos);
                    // The list of maps goes under examInfos and is sent with code 12 through the
                    // constructor that uses an empty pageId, with no callback.
                    UserAction userAction = new UserAction(12, eventParamsMap);
                    new UserActionUploadRequest(userAction).call(null);
                } else if ("user.logout".equals(intent.getAction())) {
                    VideoManager.getInstance().onUserLogout();
                }
            }
        }, intentFilter);
    }
}
