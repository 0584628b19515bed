package unnamed;

import com.vallenix.android.business.ke.data.Episode;

/**
 * One page of the episodes of a lecture the user has; liveCat picks live, replay or coming episodes.
 */
public class LectureEpisodeListApi extends ApiRequest<Episode> {

    public LectureEpisodeListApi(String prefix, long lectureId, int liveCat, int start, int len) {
        super(KeApiUrls.myLectureEpisodesUrl(prefix, lectureId, liveCat, start, len));
    }

    @Override
    public Episode parseEpisode(String json) {
        return GsonUtils.getGson().fromJson(json, Episode.class);
    }
}
