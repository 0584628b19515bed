/*
 * Reports watch progress for an episode by posting form fields to watchEpisodeUrl. The longer
 * constructor also names which content chunk was watched.
 */
package unnamed;

/**
 * The response is decoded as Void, so only the request matters.
 */
public class ReportProgressRequest extends FormApi<ReportProgressRequest.ProgressParams, Void> {
    public ReportProgressRequest(String baseUrl, long episodeId, int bizType,
                                 int watchedLength, int totalLength, boolean isLive, boolean isFinished) {
        super(LiveUrls.watchEpisodeUrl(baseUrl, episodeId, bizType),
                new ProgressParams(watchedLength, totalLength, isLive, isFinished));
    }

    /**
     * Also sends content_type and, taken from chunkId, content_id.
     */
    public ReportProgressRequest(String baseUrl, long episodeId, int bizType,
                                 int watchedLength, int totalLength, boolean isLive, boolean isFinished,
                                 int contentType, long chunkId) {
        super(LiveUrls.watchEpisodeUrl(baseUrl, episodeId, bizType),
                new ProgressParams(watchedLength, totalLength, isLive, isFinished, contentType, chunkId));
    }

    /**
     * Example: watched 30, total 120, not live, not finished sends watched_length=30,
     * total_length=120, is_live=false, is_finished=false.
     */
    public static class ProgressParams extends RequestParams {
        public ProgressParams(int watchedLength, int totalLength, boolean isLive, boolean isFinished) {
            addParam("watched_length", watchedLength);
            addParam("total_length", totalLength);
            addParam("is_live", isLive);
            addParam("is_finished", isFinished);
        }

        public ProgressParams(int watchedLength, int totalLength, boolean isLive, boolean isFinished,
                              int contentType, long chunkId) {
            // Chains to the four-field constructor, so the base fields are always added before the
            // content fields.
            this(watchedLength, totalLength, isLive, isFinished);
            addParam("content_type", contentType);
            addParam("content_id", chunkId);
        }
    }
}
