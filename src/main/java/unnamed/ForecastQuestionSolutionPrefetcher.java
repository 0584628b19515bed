package unnamed;

/**
 * Swaps in the forecast question and solution caches.
 */
public class ForecastQuestionSolutionPrefetcher extends MkdsQuestionSolutionPrefetcher {

    public ForecastQuestionSolutionPrefetcher(int provineId, int apiVersion, int[] ids, int ltp, long userId) {
        super(provineId, apiVersion, ids, ltp, userId);
    }

    @Override
    protected void initPrefetchers(int apiVersion, int[] ids) {
        questionPrefetcher = new ForecastQuestionCache(provinceId, userId, apiVersion, ids);
        solutionPrefetcher = new ForecastSolutionCache(provinceId, userId, apiVersion, ids);
    }

    /**
     * The casts hold because initPrefetchers always assigns these two types.
     */
    @Override
    protected void setUseLocalCache(boolean use) {
        ((ForecastQuestionCache) questionPrefetcher).setUseLocalCache(use);
        ((ForecastSolutionCache) solutionPrefetcher).setUseLocalCache(use);
    }

}
