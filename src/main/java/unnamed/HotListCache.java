package unnamed;

import com.vallenix.android.module.feed.api.HotListApi;

/**
 * The home feed as last loaded: pinned articles and hot articles, newest refresh first. Kept in
 * KvStore, so the feed can be shown on the next start before the network answers.
 */
public class HotListCache {

    private static HotListCache instance;

    private HotListApi.FeedHotModel model;
    /**
     * Number of articles the last refresh added in front of those already cached; 0 when nothing
     * was cached before it, or since the app started.
     */
    private int insertIndex;

    public static HotListCache getInstance() {
        if (instance == null) {
            synchronized (HotListCache.class) {
                if (instance == null) {
                    instance = new HotListCache();
                }
            }
        }
        return instance;
    }

    public HotListApi.FeedHotModel getModel() {
        if (model == null) {
            model = KvStore.getDefault().getObject("home.feed.hot.model", HotListApi.FeedHotModel.class);
        }
        return model;
    }

    public long getLastUpdateTime() {
        return KvStore.getDefault().getLong("home.feed.hot.time", 0);
    }

    public int getInsertIndex() {
        return insertIndex;
    }

    /**
     * A refresh puts its hot articles in front of the cached ones and replaces the pins; a further
     * page goes at the tail.
     */
    public void put(boolean refresh, HotListApi.FeedHotModel data) {
        HotListApi.FeedHotModel cached = getModel();
        if (cached == null) {
            cached = new HotListApi.FeedHotModel();
        }
        if (data.hotArticles != null) {
            if (refresh) {
                insertIndex = CollectionUtil.isEmpty(cached.hotArticles) ? 0 : data.hotArticles.size();
                cached.hotArticles.addAll(0, data.hotArticles);
            } else {
                cached.hotArticles.addAll(data.hotArticles);
            }
        }
        if (refresh) {
            cached.stickTopArticles = data.stickTopArticles;
        }
        model = cached;
        KvStore.getDefault().putObject("home.feed.hot.model", cached);
        KvStore.getDefault().putLong("home.feed.hot.time", System.currentTimeMillis());
    }
}
