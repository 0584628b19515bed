/*
 * Loads questions together with their solutions for a jam by pairing an MkdsQuestionPrefetcher and
 * an MkdsSolutionPrefetcher built from the same course, province id and question ids, and retries
 * the combined network fetch once with the local cache flag off when the first try fails while
 * online.
 */
package unnamed;

import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;

public class MkdsQuestionSolutionPrefetcher extends QuestionWithSolutionLoader {
    protected int courseId;
    protected long provinceId;

    public MkdsQuestionSolutionPrefetcher(int sourceId, int cacheCourseId, int[] questionIds, int courseId, long provinceId) {
        super(sourceId, cacheCourseId, questionIds);
        this.courseId = courseId;
        this.provinceId = provinceId;
        // Called after courseId and provinceId are assigned, so both loaders receive those values.
        initLoaders(cacheCourseId, questionIds);
    }

    @Override
    protected void initLoaders(int cacheCourseId, int[] questionIds) {
        this.questionLoader = new MkdsQuestionPrefetcher(this.courseId, this.provinceId, cacheCourseId, questionIds);
        this.solutionLoader = new MkdsSolutionPrefetcher(this.courseId, this.provinceId, cacheCourseId, questionIds);
    }

    @Override
    protected QuestionWithSolution[] fetchFromNetwork(int cacheCourseId, int[] questionIds) throws CancelException, ApiCallException {
        try {
            // Both loaders get the same flag, so question and solution requests always go out with
            // matching settings.
            setUseLocalCache(true);
            return super.fetchFromNetwork(cacheCourseId, questionIds);
        } catch (Exception e) {
            // While online, retry once with the flag turned off
            if (!DeviceInfo.getInstance().isNetworkConnected()) {
                throw e;
            }
            setUseLocalCache(false);
            return super.fetchFromNetwork(cacheCourseId, questionIds);
        }
    }

    protected void setUseLocalCache(boolean useLocalCache) {
        ((MkdsQuestionPrefetcher) this.questionLoader).setUseLocalCache(useLocalCache);
        ((MkdsSolutionPrefetcher) this.solutionLoader).setUseLocalCache(useLocalCache);
    }
}
