package unnamed;

import java.util.List;

/**
 * Deletes all favourite episodes but the listed ones. Raw: callers take the answer as Object.
 */
public class DeleteAllFavoriteEpisodesApi extends FormPostApi {

    public DeleteAllFavoriteEpisodesApi(String prefix, List<Long> episodeIds) {
        super(KeApiUrls.batchDeleteExcludeUrl(prefix, episodeIds), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Boolean decodeResponse(String json) throws ApiRequestException {
        return Boolean.valueOf(json);
    }
}
