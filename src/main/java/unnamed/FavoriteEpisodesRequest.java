package unnamed;

import com.vallenix.android.business.ke.data.Episode;

/**
 * One page of the user's favourite episodes: all of them, or those of one live category.
 */
public class FavoriteEpisodesRequest extends ApiRequest<Episode> {

    public FavoriteEpisodesRequest(String prefix, int start, int len) {
        super(KeApiUrls.favoriteEpisodesUrl(prefix, start, len));
    }

    public FavoriteEpisodesRequest(String prefix, int liveCat, int start, int len) {
        super(KeApiUrls.liveFavoriteEpisodesUrl(prefix, liveCat, start, len));
    }

    @Override
    public Episode parseEpisode(String json) {
        return GsonUtils.getGson().fromJson(json, Episode.class);
    }
}
