package unnamed;

import java.util.List;

/**
 * Deletes the listed favourite episodes. Raw: callers take the answer as Object.
 */
public class DeleteFavoriteEpisodesApi extends FormPostApi {

    public DeleteFavoriteEpisodesApi(String prefix, List<Long> episodeIds) {
        super(KeApiUrls.batchDeleteUrl(prefix, episodeIds), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Boolean decodeResponse(String json) throws ApiRequestException {
        return Boolean.valueOf(json);
    }
}
