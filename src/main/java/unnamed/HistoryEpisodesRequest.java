package unnamed;

import com.vallenix.truman.data.ContentEpisode;

/**
 * One page of 20 of the episodes the user watched, newest first.
 */
public class HistoryEpisodesRequest extends ListApi<RequestParams.EmptyRequestParams, ContentEpisode> {

    public HistoryEpisodesRequest(int start) {
        super(KeApiUrls.watchHistoryUrl(start, 20), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ContentEpisode decodeItem(String json) {
        return GsonUtils.getGson().fromJson(json, ContentEpisode.class);
    }
}
