/*
 * Fetches a list of media meta entries for one content chunk of an episode, decoding each JSON
 * item with Gson. selectMediaMeta then picks one entry by a format priority list.
 */
package unnamed;

import com.vallenix.android.module.video.data.MediaMeta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拉取视频信息
 */

public class MediaMetaRequest extends ItemListApi<RequestParams, MediaMeta> {

    public MediaMetaRequest(String baseUrl, long chunkId, long episodeId, int bizType) {
        // The chunkId is passed as the contentId, so it ends up in the content_id query.
        super(LiveUrls.mediaFileMetaUrl(baseUrl, chunkId, episodeId, bizType), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public MediaMeta decodeItem(String json) {
        return GsonUtils.getGson().fromJson(json, MediaMeta.class);
    }

    /**
     * 按格式优先级选择第一个可用的MediaMeta
     */
    public static MediaMeta selectMediaMeta(List<MediaMeta> metaList, List<Integer> defPriority) {
        final Map<Integer, MediaMeta> mediaMetaMap = new HashMap<>();
        for (MediaMeta meta : metaList) {
            mediaMetaMap.put(meta.getFormat(), meta);
        }

        for (int format : defPriority) {
            if (mediaMetaMap.containsKey(format)) {
                return mediaMetaMap.get(format);
            }
        }

        return null;
    }
}
