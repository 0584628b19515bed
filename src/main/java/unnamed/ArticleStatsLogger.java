/*
 * Builds user-action event parameters for an article and sends each event with a
 * UserActionUploadRequest and a null callback. Every event starts from buildLogRequest, which
 * pairs an event code with subjectType 1 and the article's reqId, targetType 1 and targetId.
 * Clicks use code 2, plain events code 3 and duration events code 11 with the duration merged in.
 * Each public method returns early for a null article.
 */
package unnamed;

import android.widget.ListView;

import com.vallenix.android.module.feed.model.Article;

public class ArticleStatsLogger {
    private static ArticleStatsLogger instance;

    private ArticleStatsLogger() {
    }

    public static ArticleStatsLogger getInstance() {
        if (instance == null) {
            synchronized (ArticleStatsLogger.class) {
                if (instance == null) {
                    instance = new ArticleStatsLogger();
                }
            }
        }
        return instance;
    }

    public void onClick(Article article, ListView listView, int position, String key) {
        if (article == null) {
            return;
        }
        // contentType 为 4 的文章只在 progress 为 0 时记录点击
        if (4 == article.getContentType() && 0 != article.progress) {
            return;
        }
        // The pageId becomes the key plus the row's offset in the visible window: position 7 with
        // first visible row 5 gives key + ".2".
        key += "." + (position - listView.getFirstVisiblePosition());
        EventParams eventParams = buildLogRequest(article, 2);
        new UserActionUploadRequest(key, eventParams).call(null);
    }

    public void logDuration(Article article, long duration) {
        // An empty source is used as the pageId.
        logDurationWithSource(article, duration, "");
    }

    public void logDurationWithSource(Article article, long duration, String source) {
        if (article == null) {
            return;
        }

        EventParams durationParams = EventBuilder.create()
                .put("reqId", article.getReqId())
                .put("targetType", 1)
                .put("targetId", article.getId())
                .put("duration", duration);
        // The duration fields are merged onto the base event; reqId, targetType and targetId
        // appear in both maps with the same values.
        EventParams eventParams = buildLogRequest(article, 11).merge(durationParams);
        new UserActionUploadRequest(source, eventParams).call(null);
    }

    public void logEvent(Article article, String source) {
        if (article == null) {
            return;
        }
        EventParams eventParams = buildLogRequest(article, 3);
        new UserActionUploadRequest(source, eventParams).call(null);
    }

    /**
     * The code goes to EventBuilder.create, subjectType is set, and then the article fields are
     * merged in.
     */
    private EventParams buildLogRequest(Article article, int ptInfo) {
        EventParams eventParams = EventBuilder.create()
                .put("reqId", article.getReqId())
                .put("targetType", 1)
                .put("targetId", article.getId());
        return EventBuilder.create(ptInfo)
                .put("subjectType", 1)
                .merge(eventParams);
    }
}
