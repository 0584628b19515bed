/*
 * Loads questions together with their solutions and keypoints for one label, by running three
 * sub-loaders over the same ids and merging their aligned arrays. A cache read merges whatever the
 * three caches hold. A network fetch takes questions from the cache when all are present and from
 * the server otherwise, then always fetches solutions and keypoints, saving each part through its
 * own loader. Merged entries reach storeDatas, which broadcasts a GotSolutionEvent for each
 * non-null one.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.data.question.solution.SolutionPure;
import com.vallenix.android.uni.logic.SolutionKeypointPrefetcher;

/**
 * labelId 固定, 动态批量预加载题目解析 先缓存读取 网络请求 combine notify回调
 */
public class QuestionWithSolutionLoader extends DataPrefetcher<QuestionWithSolution> {

    protected QuestionCacheLoader questionLoader;
    protected SolutionPureLoader solutionLoader;
    protected SolutionKeypointPrefetcher keypointPrefetcher;
    private int exerciseId;

    public QuestionWithSolutionLoader(int exerciseId, int labelId, int[] ids) {
        super(labelId, ids, new QuestionWithSolution[ids.length]);
        this.exerciseId = exerciseId;
        // Runs inside the constructor after the base constructor and exerciseId are set, so an
        // override runs before any field initializers of a subclass.
        initLoaders(labelId, ids);
        keypointPrefetcher = new SolutionKeypointPrefetcher(exerciseId, labelId, ids);
    }


    protected void initLoaders(int labelId, int[] ids) {
        questionLoader = new QuestionCacheLoader(labelId, ids);
        solutionLoader = new SolutionPureLoader(labelId, ids);
    }

    @Override
    protected QuestionWithSolution[] loadFromCache(int labelId, int[] ids) {
        Question[] questions = questionLoader.loadFromCache(labelId, ids);
        SolutionPure[] pures = solutionLoader.loadFromCache(labelId, ids);
        SolutionKeypointPrefetcher.SolutionKeypoints[] keypoints = keypointPrefetcher.loadFromCache(labelId, ids);
        return combineSolutions(ids, questions, pures, keypoints);
    }

    @Override
    protected void saveToCache(int labelId, int[] ids, QuestionWithSolution[] loaded) {

    }

    @NonNull
    private QuestionWithSolution[] combineSolutions(int[] ids,
                                                    Question[] questions,
                                                    SolutionPure[] pures,
                                                    SolutionKeypointPrefetcher.SolutionKeypoints[] keypoints) {
        QuestionWithSolution[] ret = new QuestionWithSolution[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // A slot is filled only when all three arrays reach index i and all three parts are
            // non-null; for example, with 3 ids and 2 solutions, slot 2 stays null.
            if (i < questions.length && i < pures.length && i < keypoints.length) {
                Question q = questions[i];
                SolutionPure sp = pures[i];
                SolutionKeypointPrefetcher.SolutionKeypoints sk = keypoints[i];
                if (q != null && sp != null && sk != null) {
                    ret[i] = new QuestionWithSolution(q, sp, sk);
                }
            }
        }
        return ret;
    }

    @Override
    protected void requestFetch(final int labelId, final int[] ids) {
        new Thread("SolutionPrefetcher.getFromServerAsync") {
            public void run() {
                super.run();
                try {
                    QuestionWithSolution[] solutions = fetchFromNetwork(labelId, ids);
                    // Runs on its own thread because fetchFromNetwork blocks; on cancel or API
                    // failure the stack trace is printed and nothing is stored.
                    storeDatas(ids, solutions);
                } catch (CancelException e) {
                    e.printStackTrace();
                } catch (ApiCallException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected QuestionWithSolution[] fetchFromNetwork(int labelId, int[] ids)
            throws CancelException, ApiCallException {
        Question[] questions;
        // A cached list whose size differs from the number of ids triggers a server fetch of all
        // the questions, not just the missing ones.
        if (QuestionCacheLoader.queryCachedQuestions(labelId, ids).size() != ids.length) {
            questions = questionLoader.fetchFromNetwork(labelId, ids);
            questionLoader.saveToCache(labelId, ids, questions);
        } else {
            questions = questionLoader.loadFromCache(labelId, ids);
        }
        SolutionPure[] solutions = solutionLoader.fetchFromNetwork(labelId, ids);
        solutionLoader.saveToCache(labelId, ids, solutions);
        SolutionKeypointPrefetcher.SolutionKeypoints[] keypoints = keypointPrefetcher.fetchFromNetwork(labelId, ids);
        keypointPrefetcher.saveToCache(labelId, ids, keypoints);
        return combineSolutions(ids, questions, solutions, keypoints);
    }

    @Override
    protected void storeDatas(int[] ids, QuestionWithSolution[] solutions) {
        super.storeDatas(ids, solutions);
        // Each QuestionWithSolution is used as a Question here, so its id is the question id.
        for (Question q : solutions) {
            if (q != null) {
                GotSolutionEvent event = new GotSolutionEvent(q.getId());
                AppSessionManager manager = (AppSessionManager) AppSessionManager.getInstance();
                manager.broadcastIntent(event);
            }
        }
    }
}
