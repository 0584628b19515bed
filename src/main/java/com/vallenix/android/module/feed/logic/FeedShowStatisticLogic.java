/*
 * Measures how long each feed article stays on screen and uploads the totals. updateVisibleItems
 * keeps a timer in pendingInfos for each visible article; once an article leaves view after more
 * than two seconds, its whole seconds are added to showInfos, the per-user totals persisted in
 * preferences. The 180-second timer from startPeriodicUpload, or a call to stopAndFlush, banks
 * time for articles still visible and then calls uploadStatistics. That upload sends only when
 * three minutes have passed since the last successful upload, and drops the sent entries only on
 * success. The timer runs on the io scheduler, so the maps may be touched from more than one
 * thread.
 */
package com.vallenix.android.module.feed.logic;

import android.view.View;
import android.widget.AbsListView;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.feed.model.Article;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import unnamed.EventBuilder;
import unnamed.EventParams;
import unnamed.IoSchedulers;
import unnamed.PreferenceUtils;
import unnamed.StringUtils2;
import unnamed.UserActionUploadRequest;
import unnamed.UserManager2;

public class FeedShowStatisticLogic {

    private static final String CACHE_GROUP = "module.feed";
    private static final String PREF_GROUP = "module.feed.pref";
    private static final String CACHE_KEY_UPLOAD_TIME = "feed.statistics.time.upload";
    private static final String CACHE_KEY_SHOW = "feed.statistics.show";
    private static final long THREE_MINUTE_MILLS = 180 * 1000;
    private static final long TWO_SECOND_MILLS = 2 * 1000;
    private static FeedShowStatisticLogic instance;

    private Disposable refreshDisposable;
    /**
     * Accumulated seconds per article id that have not been uploaded yet. After each change the
     * map is written to preferences under getCacheKey().
     */
    private Map<String, FeedShowInfo> showInfos = new ConcurrentHashMap<String, FeedShowInfo>();
    /**
     * Articles currently visible, keyed by id, each holding the start time of its current span.
     * This map is never persisted.
     */
    private Map<String, FeedShowInfo> pendingInfos = new ConcurrentHashMap<String, FeedShowInfo>();

    private FeedShowStatisticLogic() {
        // load cache
        loadShowInfos();
    }

    public static FeedShowStatisticLogic getInstance() {
        if (instance == null) {
            synchronized (FeedShowStatisticLogic.class) {
                if (instance == null) {
                    instance = new FeedShowStatisticLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Disposes any earlier subscription first, so repeated calls keep a single timer.
     * Observable.interval emits its first tick after 180 seconds, not immediately.
     */
    public void startPeriodicUpload() {
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
        refreshDisposable = Observable.interval(180L, TimeUnit.SECONDS)
                .subscribeOn(IoSchedulers.io())
                .observeOn(IoSchedulers.io())
                .subscribe(value -> {
                    flushPendingDurations();
                    uploadStatistics();
                });
    }

    /**
     * Flushing before the clear means articles visible for more than two seconds keep their time,
     * while shorter spans are discarded. The upload still obeys the three-minute gate, so it may
     * send nothing.
     */
    public void stopAndFlush() {
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
        flushPendingDurations();
        pendingInfos.clear();
        uploadStatistics();
    }

    private void flushPendingDurations() {
        boolean modified = false;
        long currentTime = System.currentTimeMillis();
        // 判断pendingInfos里，是否能做本地修正。超过2秒的没退出焦点屏幕的可以上传。
        for (FeedShowInfo feedShowInfo : pendingInfos.values()) {
            if (currentTime - feedShowInfo.startTime > TWO_SECOND_MILLS) {
                // A copy goes into showInfos, so the pending entry keeps timing on its own. For
                // example, startTime 10000 and now 15500 give 5500/1000 = 5 seconds; startTime
                // then moves to 15500 so those seconds are not counted twice.
                FeedShowInfo cloneInfo = new FeedShowInfo(feedShowInfo);
                cloneInfo.setDuration((currentTime - feedShowInfo.startTime) / 1000);
                accumulateShowInfo(cloneInfo);
                feedShowInfo.startTime = currentTime;
                modified = true;
            }
        }
        if (modified) {
            saveShowInfos();
        }
    }

    private void uploadStatistics() {
        // Both the last-upload time and the cache key include the user id, so each user's gate and
        // totals are kept apart.
        String prefName = String.format("%s_%s", CACHE_KEY_UPLOAD_TIME, UserManager2.getInstance().getUserId());
        final long currentTime = System.currentTimeMillis();
        long lastUploadTime = PreferenceUtils.getPreference(PREF_GROUP,
                prefName, 0L);

        // 最后 一次上传距离当前有3分钟以上~ 并且有showInfos，则上传
        if (currentTime - lastUploadTime >= THREE_MINUTE_MILLS && showInfos.size() > 0) {
            List<EventParams> objects = new LinkedList<EventParams>();
            // Snapshot of the entries being sent; the success handler uses it to remove them from
            // showInfos by article id.
            final List<FeedShowInfo> sentInfos = new ArrayList<FeedShowInfo>();
            for (FeedShowInfo info : showInfos.values()) {
                sentInfos.add(info);
                objects.add(EventBuilder.create()
                        .put("reqId", info.getReqId())
                        .put("id", info.getArticleId())
                        .put("type", 1)
                        .put("duration", info.getDuration())
                );
            }

            // Each object carries the reqId, the article id, type 1 and the accumulated seconds.
            // The list is placed under "objects" and merged into the event created by
            // EventBuilder.create(16) with subjectType 1.
            EventParams params = EventBuilder.create()
                    .put("objects", objects);
            params = EventBuilder.create(16)
                    .put("subjectType", 1)
                    .merge(params);

            new UserActionUploadRequest("vallenix.home", params) {
                @Override
                protected void onSuccess(Object response) {
                    handleResult((Boolean) response);
                }

                // Runs only on success: it removes the sent ids, persists what remains, and stores
                // currentTime (taken before the request) as the new last-upload time. Otherwise
                // showInfos is untouched, so the totals are tried again on a later tick.
                protected void handleResult(Boolean response) {
                    super.onSuccess(response);
                    for (FeedShowInfo info : sentInfos) {
                        showInfos.remove(info.getArticleId());
                    }
                    saveShowInfos();
                    PreferenceUtils.putPreference(PREF_GROUP, prefName, currentTime);
                }
            }.call(null);
        }
    }

    /**
     * The list must have visible children, and each adapter item in range must be an Article or
     * null, since each one is cast. The counted range is [visibleTopItem, visibleBottomItem); an
     * edge item is trimmed off when it shows 66% or less of its height.
     */
    public void updateVisibleItems(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        boolean modified = false;
        int visibleTopItem = firstVisibleItem;
        int visibleBottomItem = firstVisibleItem + visibleItemCount;

        View firstItem = view.getChildAt(0);
        // The first child's visible fraction is its bottom divided by its height. For example,
        // height 300 with bottom 180 gives 0.6, so that item is skipped.
        boolean firstItemFullVisible = (float) firstItem.getBottom() * 1.0f / firstItem.getHeight() > 0.66f;

        View lastItem = view.getChildAt(visibleItemCount - 1);
        // The last child's fraction is the list height minus its top, over its height. For
        // example, list 1000, top 850 and height 200 give 0.75, so that item counts.
        boolean lastItemFullVisible = (float) (view.getHeight() - lastItem.getTop()) * 1.0f / lastItem.getHeight() > 0.66f;

        if (!firstItemFullVisible) {
            visibleTopItem++;
        }
        if (!lastItemFullVisible) {
            visibleBottomItem--;
        }

        HashMap<String, Article> currFeeds = new HashMap<String, Article>();
        for (int i = visibleTopItem; i < visibleBottomItem; i++) {
            Article article = (Article) view.getItemAtPosition(i);
            if (article != null && !StringUtils2.isEmpty(article.getId())) {
                currFeeds.put(article.getId(), article);
            }
        }

        // 判断pendingInfos里的数据，是否能从pending转到正式存储区
        long currentTime = System.currentTimeMillis();
        // Removing keys while iterating is allowed, because ConcurrentHashMap iterators are weakly
        // consistent and never throw ConcurrentModificationException. Articles that left view
        // within two seconds are dropped with no time recorded.
        for (String articleId : pendingInfos.keySet()) {
            if (!currFeeds.containsKey(articleId)) {// 新区域里没有已存在的articleId
                FeedShowInfo feedShowInfo = pendingInfos.get(articleId);
                if (currentTime - feedShowInfo.startTime > TWO_SECOND_MILLS) {
                    // The pending object itself may end up stored in showInfos, because it leaves
                    // pendingInfos just below and is not retimed after that.
                    feedShowInfo.setDuration((currentTime - feedShowInfo.startTime) / 1000);
                    accumulateShowInfo(feedShowInfo);
                    modified = true;
                }

                pendingInfos.remove(articleId);
            }
        }
        if (modified) {
            saveShowInfos();
        }

        // 给新增的条目增加统计数据
        for (String articleId : currFeeds.keySet()) {
            // Articles that are already pending keep their original startTime. Only newly visible
            // ones start a fresh span at currentTime with zero duration.
            if (pendingInfos.get(articleId) == null) {
                Article article = currFeeds.get(articleId);
                pendingInfos.put(articleId, new FeedShowInfo(article.getId(), article.getReqId(), currentTime, 0));
            }
        }
    }

    /**
     * Sums seconds per article. An existing entry with 5 plus an incoming 3 becomes 8 and keeps
     * its original reqId; otherwise the incoming object is stored as it is.
     */
    private void accumulateShowInfo(FeedShowInfo info) {
        if (showInfos.get(info.getArticleId()) != null) {
            FeedShowInfo original = showInfos.get(info.getArticleId());
            original.duration += info.duration;
        } else {
            showInfos.put(info.getArticleId(), info);
        }
    }

    private void saveShowInfos() {
        // Rewrites the whole collection under the per-user key rather than appending to it.
        PreferenceUtils.putPreference(CACHE_GROUP, getCacheKey(), showInfos.values());
    }

    @SuppressWarnings("unchecked")
    private void loadShowInfos() {
        // Reads back the list written by saveShowInfos. Null means nothing has been stored yet for
        // this user, which leaves showInfos empty.
        List<FeedShowInfo> feedShowInfos = (List<FeedShowInfo>) PreferenceUtils.getPreferenceObject(CACHE_GROUP, getCacheKey(), new TypeToken<List<FeedShowInfo>>() {
        }.getType());
        if (feedShowInfos != null) {
            for (FeedShowInfo info : feedShowInfos) {
                showInfos.put(info.getArticleId(), info);
            }
        }
    }

    private String getCacheKey() {
        return String.format("%s_%s", CACHE_KEY_SHOW, UserManager2.getInstance().getUserId());
    }

    public static class FeedShowInfo extends BaseData {
        @Expose
        public long startTime;// 条目进入可见区域（或上次结算）的时间

        private String reqId;
        private String articleId;
        private long duration;

        public FeedShowInfo() {
        }

        public FeedShowInfo(String articleId, String reqId, long startTime, long duration) {
            this.startTime = startTime;
            this.reqId = reqId;
            this.articleId = articleId;
            this.duration = duration;
        }

        /**
         * Copies every field, so a flushed span can be recorded without sharing the pending
         * object.
         */
        public FeedShowInfo(FeedShowInfo src) {
            this.startTime = src.startTime;
            this.reqId = src.reqId;
            this.articleId = src.articleId;
            this.duration = src.duration;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public String getReqId() {
            return reqId;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        @Override
        public String toString() {
            return String.format("articleId:%s, startTime:%s, duration:%s", articleId, startTime, duration);
        }
    }
}
