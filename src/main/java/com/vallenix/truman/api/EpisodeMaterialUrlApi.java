/*
 * Resolves a material file path into one or more URLs. The path is placed into the request URL,
 * and decodeResponse passes the raw reply to parseEpisodeMaterialUrl. Gson then fills an ApiResult
 * whose nested Url object carries both a single url and a list of urls.
 */
package com.vallenix.truman.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.KeApiUrls;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class EpisodeMaterialUrlApi extends BaseApi<RequestParams, EpisodeMaterialUrlApi.ApiResult> {

    public EpisodeMaterialUrlApi(String urlPrefix, String filePath) {
        super(KeApiUrls.materialPathUrl(urlPrefix, filePath), RequestParams.EMPTY_FORM_INSTANCE);
    }


    @Override
    protected ApiResult decodeResponse(String s) throws ApiRequestException {
        return parseEpisodeMaterialUrl(s);
    }

    protected ApiResult parseEpisodeMaterialUrl(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, ApiResult.class);
    }

    public class ApiResult extends DataInfo {
        public Url getData() {
            return data;
        }

        private Url data;

        /**
         * Both fields are read as sent; either can be null if the reply omits it, so callers check
         * the one they use.
         */
        public class Url extends BaseData {
            public String getUrl() {
                return url;
            }

            public List<String> getUrls() {
                return urls;
            }

            private String url;
            private List<String> urls;
        }

    }
}
