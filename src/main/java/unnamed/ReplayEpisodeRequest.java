/*
 * Requests a page of interview replay episodes for one replay id and decodes each item's JSON into
 * an Episode with Gson.
 */
package unnamed;

import com.vallenix.android.business.ke.data.Episode;

/**
 * 面试课回放列表
 */
public class ReplayEpisodeRequest extends ApiRequest<Episode> {

    public ReplayEpisodeRequest(String cat, long replayId, int start, int len) {
        super(InterviewUrls.replayEpisodesPath(cat, replayId, start, len));
    }

    @Override
    public Episode decodeItem(String json) {
        return parseEpisode(json);
    }

    @Override
    public Episode parseEpisode(String json) {
        return GsonUtils.getGson().fromJson(json, Episode.class);
    }
}
