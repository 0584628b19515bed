/*
 * Downloads an episode's binary meta from a caller-supplied URL and parses it with EngineUtils
 * into an EpisodeMeta. It also keeps a Base64 copy of the raw bytes and stamps the episode id onto
 * the result.
 */
package unnamed;

import android.util.Base64;

import com.vallenix.android.module.video.data.EpisodeMeta;
import com.vallenix.android.module.video.engine.BaseEngine;
import com.vallenix.android.module.video.engine.EngineUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * 获取某场直播的Meta信息
 */
public class EpisodeMetaRequest extends BaseApi<RequestParams, EpisodeMeta> {
    /**
     * Not part of the request; it is only copied onto the parsed meta.
     */
    private long episodeId;

    public EpisodeMetaRequest(long episodeId, String metaPathUrl) {
        super(metaPathUrl, RequestParams.EMPTY_FORM_INSTANCE);
        this.episodeId = episodeId;
    }

    @Override
    protected EpisodeMeta decodeResponse(Response response) throws ApiRequestException {
        try {
            BaseEngine engine = new BaseEngine();
            // The body is read once into memory, and the same bytes feed both the Base64 copy and
            // the parser.
            final byte[] buf = response.body().bytes();
            // NO_WRAP keeps the stored copy on one line with no newline breaks.
            final String originalMeta = Base64.encodeToString(buf, Base64.NO_WRAP);
            final EpisodeMeta meta = EngineUtils.parse(buf, buf.length);
            meta.setId(episodeId);
            meta.setOriginalMeta(originalMeta);
            return meta;
        } catch (IOException e) {
            // A failure while reading the body reaches the caller as an ApiRequestException.
            throw new ApiRequestException();
        }
    }
}
