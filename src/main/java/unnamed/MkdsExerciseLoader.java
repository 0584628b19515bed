/*
 * Singleton question cache for jams. It assembles an Exercise from the jam sheet and, optionally,
 * the user's saved answers; fetches and stores questions through MkdsQuestionPrefetcher; and
 * fetches jam reports. Each load reads the running jams from MkdsRunningJamsCache to get the data
 * or label version sent with its request. An optional provider set through setProvinceIdProvider
 * supplies the long id passed to the sheet and question requests, and zero is sent without one.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;

import java.util.Iterator;
import java.util.List;

public class MkdsExerciseLoader extends QuestionCache {
    private static MkdsExerciseLoader instance;
    /**
     * Optional; it is called with a null argument on each fetch, and its result replaces the
     * default id of zero.
     */
    protected ResultCallback<Void, Long> userIdProvider;
    private static final String tag = MkdsExerciseLoader.class.getName();

    /**
     * Created lazily on first call; the second check under the class lock stops two racing threads
     * from each creating one.
     */
    public static MkdsExerciseLoader getInstance() {
        if (instance == null) {
            synchronized (MkdsExerciseLoader.class) {
                if (instance == null) {
                    instance = new MkdsExerciseLoader();
                }
            }
        }
        return instance;
    }

    protected MkdsExerciseLoader() {
    }

    public void setProvinceIdProvider(ResultCallback<Void, Long> provider) {
        this.userIdProvider = provider;
    }

    @Override
    protected List<Question> fetchQuestions(int courseId, int jamId, int[] questionIds) throws CancelException, ApiCallException {
        long providedId = 0;
        if (this.userIdProvider != null) {
            providedId = this.userIdProvider.call(null).longValue();
        }
        // The network result is written to the local store before returning, so later
        // loadQuestions calls for the same course and ids can read it back.
        List list = CollectionUtil.toArrayList(new MkdsQuestionPrefetcher(jamId, providedId, courseId, questionIds).fetchFromNetwork(courseId, questionIds));
        saveQuestions(courseId, list);
        return list;
    }

    @Override
    protected List<Question> loadQuestions(int courseId, int[] questionIds) {
        return MkdsQuestionPrefetcher.loadCachedQuestions(courseId, questionIds);
    }

    @Override
    protected void saveQuestions(int courseId, List<Question> list) {
        MkdsQuestionPrefetcher.saveQuestions(courseId, list);
    }

    public Exercise loadExercise(int courseId, int jamId) throws CancelException, ApiCallException {
        return loadExerciseWithAnswers(courseId, jamId, true);
    }

    /**
     * With withAnswers false only the sheet is requested, which is how the background preload
     * calls it.
     */
    public Exercise loadExerciseWithAnswers(int courseId, int jamId, boolean withAnswers) throws CancelException, ApiCallException {
        return loadExerciseFull(courseId, jamId, withAnswers, false, null);
    }

    public Exercise loadExerciseForSession(int courseId, int jamId, String extra) throws CancelException, ApiCallException {
        return loadExerciseFull(courseId, jamId, true, true, extra);
    }

    /**
     * The exercise id is set to the jam id. The sheet request carries the running jams' data
     * version, so the sheet matches the question data now current. Answers come from a second
     * request whose list is merged in with putUserAnswers; forSession and extra pass straight into
     * that request.
     */
    protected Exercise loadExerciseFull(int courseId, int jamId, boolean withAnswers, boolean forSession, String extra) throws CancelException, ApiCallException {
        Exercise exercise = new Exercise();
        exercise.setId(jamId);
        // This may return the five-second cached result rather than make a new request.
        RunningJams runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(null);
        long providedId = 0;
        if (this.userIdProvider != null) {
            providedId = this.userIdProvider.call(null).longValue();
        }
        exercise.setSheet(new JamSheetRequest(jamId, providedId, runningJams.getDataVersion()).syncCall(null));
        if (withAnswers) {
            exercise.putUserAnswers((List) new UserAnswersRequest(jamId, forSession, extra, null).syncCall(null));
        }
        return exercise;
    }

    @Override
    public ExerciseReport getExerciseReport(int courseId, int jamId, String extra) throws CancelException, ApiCallException {
        boolean shouldFetch;
        boolean cacheable;
        ExerciseReport exerciseReport = null;
        // Example: a running jam with status 1022 is fetched but not cached, a running jam with
        // any other status returns null with no request, and a jam absent from the running list is
        // fetched and cached.
        RunningJams runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(null);
        Iterator<RunningJam> iterator = runningJams.getRunning().iterator();
        // A running jam only has a report once it reaches status 1022; a jam no longer running always has one
        while (true) {
            shouldFetch = true;
            if (!iterator.hasNext()) {
                cacheable = true;
                break;
            }
            RunningJam next = iterator.next();
            if (next.getId() == jamId) {
                if (next.getStatus() != 1022) {
                    shouldFetch = false;
                }
                cacheable = false;
                break;
            }
        }
        if (shouldFetch) {
            // The label version comes from the same running jams snapshot used for the status
            // check.
            exerciseReport = fetchExerciseReport(courseId, jamId, runningJams.getLabelVersion(), cacheable, extra);
        }
        return exerciseReport;
    }

    public ExerciseReport loadExerciseReport(int courseId, int jamId, long labelVersion, boolean cacheable) throws CancelException, ApiCallException {
        return fetchExerciseReport(courseId, jamId, labelVersion, cacheable, null);
    }

    /**
     * ApiRequestException is logged and yields null. CancelException and ApiCallException
     * propagate to the caller. Only a non-null report is saved, and only when cacheable is true.
     */
    public ExerciseReport fetchExerciseReport(int courseId, int jamId, long labelVersion, boolean cacheable, String extra) throws CancelException, ApiCallException {
        JamReportRequest exerciseReportRequest = new JamReportRequest(courseId, jamId, labelVersion, cacheable, extra);
        ExerciseReport exerciseReport = null;
        try {
            // The current activity from the session manager is handed to the request as its host.
            exerciseReport = (ExerciseReport) exerciseReportRequest.syncCall(AppSessionManager.getInstance().getActivity());
            if (cacheable && exerciseReport != null) {
                saveExerciseReport(courseId, jamId, exerciseReport);
            }
        } catch (ApiRequestException e) {
            AppLogger.error(tag, e.getMessage());
        }
        return exerciseReport;
    }
}
