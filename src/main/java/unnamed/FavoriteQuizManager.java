/*
 * Keeps the current user's favorite quizzes in the "module.course.pref" preferences.
 * syncFavoriteQuizzes fetches them from the server and stores them, and getFavoriteQuizzes reads
 * back the last stored list without a network call.
 */
package unnamed;

import com.vallenix.android.business.tiku.common.model.FavoriteQuiz;
import com.vallenix.android.common.activity.FbActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FavoriteQuizManager {
    private static FavoriteQuizManager instance;

    private FavoriteQuizManager() {
    }

    /**
     * Creates the single instance lazily, with a second null check under the class lock so that
     * two threads do not both create one.
     */
    public static FavoriteQuizManager getInstance() {
        if (instance == null) {
            synchronized (FavoriteQuizManager.class) {
                if (instance == null) {
                    instance = new FavoriteQuizManager();
                }
            }
        }
        return instance;
    }

    public List<FavoriteQuiz> syncFavoriteQuizzes(FbActivity activity) throws ApiCallException, CancelException {
        // Starts empty so the fallback below has a non-null list to return.
        List<FavoriteQuiz> favoriteQuizList = new ArrayList<>();
        try {
            // On ApiRequestException the stored favorites are left as they are and returned;
            // ApiCallException and CancelException propagate before anything is saved.
            favoriteQuizList = (List<FavoriteQuiz>) new FavoriteQuizListRequest(TikuCourseSetManager.getInstance().getOverridePrefix()).syncCall(activity);
        } catch (ApiRequestException e) {
            e.printStackTrace();
            List<FavoriteQuiz> saved = loadSavedQuizzes();
            // When no saved list comes back (null), the empty list is returned instead.
            return saved != null ? saved : favoriteQuizList;
        }
        saveFavoriteQuizzes(favoriteQuizList);
        return favoriteQuizList;
    }

    /**
     * Returns whatever loadSavedQuizzes gives, which the sync path treats as possibly null.
     */
    public List<FavoriteQuiz> getFavoriteQuizzes() {
        return loadSavedQuizzes();
    }

    public void saveFavoriteQuizzes(List<FavoriteQuiz> list) {
        PreferenceUtils.putPreference("module.course.pref", storageKey(), list);
    }

    private List<FavoriteQuiz> loadSavedQuizzes() {
        return (List<FavoriteQuiz>) PreferenceUtils.getPreferenceObject("module.course.pref", storageKey(),
                new TypeToken<ArrayList<FavoriteQuiz>>() {
                }.getType());
    }

    // Favorite quizzes are stored per user
    private static String storageKey() {
        // User id 42 gives the key "course.favoriteQuiz.list_42"; the key is computed on each
        // call, so it follows whichever user UserManager2 reports at that moment.
        return String.format("%s%s", "course.favoriteQuiz.list_", UserManager2.getInstance().getUserId());
    }
}
