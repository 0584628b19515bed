package unnamed;

import com.vallenix.android.business.ke.data.Episode;

/**
 * One page of the episodes of an episode set of a lecture.
 */
public class EpisodeSetEpisodesApi extends ApiRequest<Episode> {

    public EpisodeSetEpisodesApi(String prefix, long lectureId, long episodeSetId, int liveCat, int start, int len) {
        super(KeApiUrls.episodeSetEpisodesUrl(prefix, lectureId, episodeSetId, liveCat, start, len));
    }

    @Override
    public Episode parseEpisode(String json) {
        return GsonUtils.getGson().fromJson(json, Episode.class);
    }
}
