/*
 * Fetches the info for one episode from the URL LiveUrls builds. It then maps the JSON body onto
 * EpisodeExtractInfo with the shared Gson instance.
 */
package unnamed;

import com.vallenix.android.module.video.data.EpisodeExtractInfo;

/**
 * 获取直播间信息
 */
public class EpisodeExtractInfoRequest extends DataApi<RequestParams, EpisodeExtractInfo> {
    public EpisodeExtractInfoRequest(String baseUrl, long episodeId, int bizType) {
        super(LiveUrls.episodeInfoUrl(baseUrl, episodeId, bizType), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public EpisodeExtractInfo decodeResponse(String json) {
        // Fields that are missing from the JSON keep the defaults of EpisodeExtractInfo.
        return GsonUtils.getGson().fromJson(json, EpisodeExtractInfo.class);
    }
}
