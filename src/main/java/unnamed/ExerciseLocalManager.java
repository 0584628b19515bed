/*
 * Reads and writes local state for each exercise and question: the excluded answer choices, and
 * the scratch pad drawing with its scroll position and next stroke. The data lives in the
 * ExerciseLocalDataTable of the current user's session store. Each setter loads the existing
 * record or creates one, changes only its own fields and writes the whole record back. Excluded
 * answers and scratch data for the same question therefore survive each other's updates.
 */
package unnamed;

import android.util.Pair;

import com.vallenix.android.uni.data.question.ExerciseLocalData;
import com.vallenix.android.uni.data.question.ScratchPath;
import com.vallenix.android.uni.storage.ExerciseLocalDataTable;

import java.util.HashSet;
import java.util.Set;

public class ExerciseLocalManager extends UserDataComponent {
    private static ExerciseLocalManager instance;

    private ExerciseLocalManager() {
    }

    public static ExerciseLocalManager getInstance() {
        if(instance == null) {
            synchronized(ExerciseLocalManager.class) {
                if(instance == null) {
                    instance = new ExerciseLocalManager();
                }
            }
        }

        return instance;
    }

    public Set<Integer> getExcludedAnswers(int exerciseId, int questionId) {
        // Returns an empty set, never null, when nothing is stored; repeated choices collapse into
        // one entry.
        Set<Integer> set = new HashSet<>();
        ExerciseLocalData data = this.getDataTable().getData(exerciseId, questionId);
        if(data != null && data.getExcludedAnswer() != null) {
            int[] excludedAnswers = data.getExcludedAnswer();
            for (int n : excludedAnswers) {
                set.add(n);
            }
        }

        return set;
    }

    public void setExcludedAnswers(int exerciseId, int questionId, int[] excludedAnswers) {
        ExerciseLocalData data = this.getDataTable().getData(exerciseId, questionId);
        if(data == null) {
            data = new ExerciseLocalData(exerciseId, questionId);
        }

        data.setExcludedAnswer(excludedAnswers);
        this.getDataTable().setData(exerciseId, questionId, data);
    }

    public Pair<Pair<Integer, Integer>, Pair<ScratchPath[], Integer>> getScratchData(int exerciseId, int questionId) {
        ExerciseLocalData data = this.getDataTable().getData(exerciseId, questionId);
        // Null when no record exists; otherwise the pairs are laid out as ((scrollX, scrollY),
        // (paths, nextStroke)).
        return data != null?new Pair<>(new Pair<>(Integer.valueOf(data.getScratchScrollX()), Integer.valueOf(data.getScratchScrollY())), new Pair<>(data.getPaths(), Integer.valueOf(data.getNextStroke()))):null;
    }

    public boolean saveScratchData(int exerciseId, int questionId, int x, int y, ScratchPath[] paths, int nextStroke) {
        ExerciseLocalData data = this.getDataTable().getData(exerciseId, questionId);
        if(data == null) {
            data = new ExerciseLocalData(exerciseId, questionId);
        }

        // nothing to save when there are no paths now and none stored before
        if(paths.length == 0 && CollectionUtil.isEmpty(data.getPaths())) {
            return false;
        } else {
            // Also reached when paths is empty but stored paths exist, so an erased pad overwrites
            // the old drawing and the method returns true; paths itself must not be null.
            data.setPaths(paths);
            data.setScratchScrollX(x);
            data.setScratchScrollY(y);
            data.setNextStroke(nextStroke);
            this.getDataTable().setData(exerciseId, questionId, data);
            return true;
        }
    }

    public void deleteData(int exerciseId) {
        this.getDataTable().deleteData(exerciseId);
    }

    private ExerciseLocalDataTable getDataTable() {
        return this.getSessionStore().getExerciseLocalDataTable();
    }
}
