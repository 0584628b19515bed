package unnamed;

import com.vallenix.android.business.ke.data.Episode;

/**
 * One page of a lecture's episodes under one tag filter (cat is the tag's virtual tag id); liveCat picks live, replay or coming episodes.
 */
public class EpisodeListRequest extends ApiRequest<Episode> {

    public EpisodeListRequest(String prefix, long lectureId, int tagId, int cat, int liveCat, int start, int len) {
        super(KeApiUrls.lectureTagEpisodesUrl(prefix, lectureId, tagId, cat, liveCat, start, len));
    }

    @Override
    public Episode parseEpisode(String json) {
        return GsonUtils.getGson().fromJson(json, Episode.class);
    }
}
