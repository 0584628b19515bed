/*
 * A singleton loader for forecast exercises that plugs forecast storage and requests into
 * MkdsExerciseLoader. Questions are read from and written to ForecastQuestionCache's static store.
 * Network fetches go through a ForecastQuestionCache instance and are saved before they are
 * returned. An exercise is assembled from a JamSheetRequest sheet and, if asked, the user's
 * answers. A report is fetched only when the running-jams list shows that exam as ready, or does
 * not list it at all.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.data.question.Sheet;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;

import java.util.List;

public class ForecastExerciseLoader extends MkdsExerciseLoader {


    private ForecastExerciseLoader(){}
    private static ForecastExerciseLoader instance;
    private static final String TAG = ForecastExerciseLoader.class.getName();

    public static ForecastExerciseLoader getInstance() {
        if (instance == null) {
            synchronized (ForecastExerciseLoader.class) {
                if (instance == null) {
                    instance = new ForecastExerciseLoader();
                }
            }
        }
        return instance;
    }

    @Override
    protected List<Question> fetchQuestions(int apiVersion, int provinceId, final int[] questionIds)
            throws CancelException, ApiCallException {
        // With no userIdProvider, the user id falls back to 0.
        long userId = userIdProvider == null ? 0 : userIdProvider.call(null);
        ForecastQuestionCache prefetcher = new ForecastQuestionCache(provinceId, userId, apiVersion, questionIds);
        List<Question> result = CollectionUtil.toArrayList(prefetcher.fetchFromNetwork(apiVersion, questionIds));
        // The fetched list is saved under apiVersion before returning, the same number
        // loadQuestions later reads with.
        saveQuestions(apiVersion, result);
        return result;
    }

    @Override
    protected List<Question> loadQuestions(int apiVersion, int[] ids) {
        return ForecastQuestionCache.loadForecastQuestions(apiVersion, ids);
    }

    @Override
    protected void saveQuestions(int apiVersion, List<Question> list) {
        ForecastQuestionCache.saveForecastQuestions(apiVersion, list);
    }

    @Override
    protected Exercise loadExerciseFull(int provinceId, int id, boolean includeAnswers, boolean useOfflineCache, String prefix)
            throws CancelException, ApiCallException {
        // The returned Exercise carries only the id, the sheet and optionally the answers.
        Exercise exam = new Exercise();
        exam.setId(id);

        RunningJams runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(null);
        long userId = userIdProvider == null ? 0 : userIdProvider.call(null);
        // The sheet request carries the forecast data version taken from the running-jams cache.
        Sheet sheet = new JamSheetRequest(id, userId, runningJams.getForecastDataVersion()).syncCall(null);
        exam.setSheet(sheet);

        // Answers are fetched only when includeAnswers is true; useOfflineCache and prefix pass
        // straight through to UserAnswersRequest.
        if (includeAnswers) {
            List userAnswers = (List) new UserAnswersRequest(id, useOfflineCache, prefix, null).syncCall(null);
            exam.putUserAnswers(userAnswers);
        }

        return exam;
    }

    @Override
    public ExerciseReport getExerciseReport(int apiVersion, int id, String prefix)
            throws CancelException, ApiCallException {

        RunningJams runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(null);

        // Both flags start true, so an id missing from the running list counts as ready and not
        // running.
        boolean isReportReady = true;
        // 不在进行中的列表里
        boolean notRunning = true;
        for (RunningJam jam : runningJams.getForecastRunning()) {
            if (jam.getId() == id) {
                // For a listed exam, the report is ready only when its status equals 1022; the
                // loop stops at the first matching id.
                isReportReady = jam.getStatus() == 1022;
                notRunning = false;
                break;
            }
        }
        // Returns null without making any request while a listed exam's status differs from 1022.
        if (!isReportReady) {
            return null;
        }

        // notRunning and the running list's label version are passed on to the inherited
        // fetchExerciseReport.
        return fetchExerciseReport(apiVersion, id, runningJams.getLabelVersion(), notRunning, prefix);
    }
}
