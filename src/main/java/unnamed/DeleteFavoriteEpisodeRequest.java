/*
 * Sends an empty form POST to the URL LiveUrls builds for removing a favorited episode, and reads
 * the reply as a Boolean.
 */
package unnamed;

/**
 * 删除收藏某场直播
 */
public class DeleteFavoriteEpisodeRequest extends FormPostApi<RequestParams, Boolean> {

    public DeleteFavoriteEpisodeRequest(String baseUrl, long episodeId, int bizType) {
        super(LiveUrls.deleteFavoriteEpisodeUrl(baseUrl, episodeId, bizType), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Boolean decodeResponse(String json) {
        // Boolean.valueOf gives true only for the text "true" in any case, so any other body, or
        // null, gives false.
        return Boolean.valueOf(json);
    }
}
