/*
 * Supplies exercises from a local key-value cache or the network. getExercise picks the path: with
 * a paramToken it always fetches, otherwise it returns a cached copy when one is present. Fetches
 * without a token also update TipManager's clock offset and cache submitted exercises.
 */
package unnamed;

import android.text.TextUtils;

import com.vallenix.android.module.question.bean.ExerciseBean;
import com.vallenix.android.uni.data.question.Exercise;

public class ExerciseRepository extends UserDataComponent {
    private static ExerciseRepository instance;

    private ExerciseRepository() {
    }

    public static ExerciseRepository getInstance() {
        if (instance == null) {
            synchronized (ExerciseRepository.class) {
                if (instance == null) {
                    instance = new ExerciseRepository();
                }
            }
        }
        return instance;
    }

    public Exercise getCachedExercise(String tikuPrefix, int id) {
        // A new KvStore over ExerciseBean is opened on each call, and the lookup key is what
        // genUniKey builds from the prefix and id.
        KvStore store = new KvStore(ExerciseBean.class);
        String key = ExerciseBean.genUniKey(tikuPrefix, id);
        return store.getObject(key, Exercise.class);
    }

    public void cacheExercise(String tikuPrefix, Exercise exercise) {
        KvStore store = new KvStore(ExerciseBean.class);
        store.put(new ExerciseBean(tikuPrefix, exercise));
    }

    public Exercise getExercise(String tikuPrefix, int id, String paramToken) throws ApiCallException, CancelException {
        // Loads with a token skip the cache both ways: nothing is read here, and
        // fetchExerciseWithToken writes nothing.
        if (!TextUtils.isEmpty(paramToken)) {
            return this.fetchExerciseWithToken(tikuPrefix, id, paramToken);
        }

        Exercise exercise = this.getCachedExercise(tikuPrefix, id);
        return exercise != null ? exercise : this.fetchExercise(tikuPrefix, id);
    }

    public Exercise fetchExercise(String tikuPrefix, int id) throws CancelException, ApiCallException {
        return this.fetchExerciseWithToken(tikuPrefix, id, null);
    }

    public Exercise fetchExerciseWithToken(String tikuPrefix, int id, String paramToken) throws CancelException, ApiCallException {
        ExerciseLoadRequest r = new ExerciseLoadRequest(tikuPrefix, id, paramToken) {};
        // syncCall returns the parsed Exercise directly, and CancelException or ApiCallException
        // propagate to the caller.
        Exercise exercise = (Exercise) r.syncCall(null);
        if (TextUtils.isEmpty(paramToken)) {
            if (exercise != null) {
                // The offset is server time minus local time: getCurrentTime() of 5000 against a
                // local clock of 3000 stores 2000.
                TipManager.getInstance().setTimeOffset(exercise.getCurrentTime() - System.currentTimeMillis());
            }

            // Only submitted exercises are cached, so an unsubmitted one is fetched again on the
            // next getExercise.
            if (exercise != null && exercise.isSubmitted()) {
                this.cacheExercise(tikuPrefix, exercise);
            }
        }
        return exercise;
    }
}
