/*
 * Requests the URLs of one episode's replay media chunks and parses the reply. The constructor
 * passes every argument to LiveUrls.replayMediaPathUrl to build the request URL and sends an empty
 * form, so the request body carries nothing. ObjectApi then hands the reply's JSON object to
 * parseObject, which defers to parseResponse; GsonUtils.parseJsonWrapper then turns it into an
 * ApiResult that holds a list of ChunkData.
 */
package com.vallenix.android.module.video.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.LiveUrls;
import unnamed.ObjectApi;
import unnamed.RequestParams;

public class EpisodeChunkUrlApi extends ObjectApi<RequestParams, EpisodeChunkUrlApi.ApiResult> {
    /**
     * ids and mediaChunkType reach the server only through the URL that replayMediaPathUrl builds
     * from them; nothing is added to the form.
     */
    public EpisodeChunkUrlApi(String prefix, long episodeId, long key, String mediaChunkType, List<Integer> ids, int replayVersion) {
        super(LiveUrls.replayMediaPathUrl(prefix, episodeId, key, mediaChunkType, ids, replayVersion),
                RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult parseObject(JsonObject json) throws ApiRequestException {
        return parseResponse(json);
    }

    /**
     * parseObject only delegates here, so overriding this method in a subclass also changes what
     * the ObjectApi hook returns.
     */
    protected ApiResult parseResponse(JsonObject json) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(json, ApiResult.class);
    }

    public class ApiResult extends DataInfo {
        private List<ChunkData> datas;

        public List<ChunkData> getDatas() {
            return datas;
        }

        public void setDatas(List<ChunkData> datas) {
            this.datas = datas;
        }
    }

    /**
     * One entry of the datas list. Its fields are private and have no setters, so their values
     * come from the JSON parse.
     */
    public class ChunkData extends BaseData {
        private String url;
        private List<String> urls;
        private int chunkId;
        private int replayVersion;

        public int getChunkId() {
            return chunkId;
        }

        public int getReplayVersion() {
            return replayVersion;
        }

        public String getUrl() {
            return url;
        }

        public List<String> getUrls() {
            return urls;
        }
    }

}
