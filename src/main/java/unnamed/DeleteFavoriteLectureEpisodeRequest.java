/*
 * Sends an empty form POST to the URL LiveUrls builds for removing a favorited lecture episode,
 * and reads the reply as a Boolean.
 */
package unnamed;

public class DeleteFavoriteLectureEpisodeRequest extends FormPostApi<RequestParams, Boolean> {

    public DeleteFavoriteLectureEpisodeRequest(String baseUrl, long lectureId, long episodeId, int bizType) {
        super(LiveUrls.deleteFavoriteLectureEpisodeUrl(baseUrl, lectureId, episodeId, bizType),
                RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Boolean decodeResponse(String json) {
        // Only a body of "true", in any case, gives true; every other body gives false.
        return Boolean.valueOf(json);
    }
}
