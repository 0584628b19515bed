/*
 * A solution prefetcher for forecast exams. It supplies a ForecastQuestionCache and a
 * ForecastSolutionCache as its two loaders and forwards the local-cache switch to both.
 */
package unnamed;

public class ForecastQuestionSolutionPrefetcher extends MkdsQuestionSolutionPrefetcher {

    public ForecastQuestionSolutionPrefetcher(int provineId, int apiVersion, int[] ids, int ltp, long userId) {
        super(provineId, apiVersion, ids, ltp, userId);
    }

    @Override
    protected void initLoaders(int apiVersion, int[] ids) {
        // Both loaders get the same apiVersion and ids. setUseLocalCache below casts to exactly
        // these two types.
        questionLoader = new ForecastQuestionCache(courseId, provinceId, apiVersion, ids);
        solutionLoader = new ForecastSolutionCache(courseId, provinceId, apiVersion, ids);
    }

    /**
     * The casts hold because initLoaders always assigns these two types.
     */
    @Override
    protected void setUseLocalCache(boolean use) {
        ((ForecastQuestionCache) questionLoader).setUseLocalCache(use);
        ((ForecastSolutionCache) solutionLoader).setUseLocalCache(use);
    }

}
