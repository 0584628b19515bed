/*
 * Decodes a JSON response into a list of SmartCheckPaper plus a PageInfo block, using Gson through
 * parseApiResult. The constructor is protected and passes null for both URL and request
 * parameters, so an instance can only be made from a subclass or from this package. Offline
 * caching is switched on, and the cache version key combines the user id with three versions from
 * CacheVersionProvider. getStatusCode reports the EssayConfig database version.
 */
package com.vallenix.android.essay.feature.smartcheck.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.essay.feature.smartcheck.data.SmartCheckPaper;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.CacheVersionProvider;
import unnamed.EssayConfig;
import unnamed.GsonUtils;
import unnamed.StatusCode;
import unnamed.UserManager2;

public class SmartCheckPapersApi extends BaseApi implements StatusCode {

    @Override
    protected Object decodeResponse(String content) throws ApiRequestException {
        return parseApiResult(content);
    }

    /**
     * Both the URL and the parameters handed to BaseApi are null here.
     */
    protected SmartCheckPapersApi() {
        super(null, null);
    }

    protected ApiResult parseApiResult(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, SmartCheckPapersApi.ApiResult.class);
    }

    @Override
    protected String apiName() {
        // Uses the fully qualified class name, unlike the simple name used by
        // SmartCheckHistoriesApi.
        return SmartCheckPapersApi.class.getName();
    }

    public static class ApiResult extends BaseData {
        private List<SmartCheckPaper> list;
        private PageInfo pageInfo;

        public List<SmartCheckPaper> getList() {
            return list;
        }

        public PageInfo getPageInfo() {
            return pageInfo;
        }

        /**
         * Paging counters that Gson fills from JSON keys of the same names. No getters for them
         * are declared in this class.
         */
        public static class PageInfo extends BaseData {
            private int currentPage;
            private int pageSize;
            private int totalPage;
            private int totalItem;
        }
    }

    @Override
    public int getStatusCode() {
        return EssayConfig.getInstance().getDbVersion();
    }


    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        // The key joins four parts with underscores; for example user 42 with commit version 7,
        // answer version 3 and global version 9 gives "42_7_3_9". A change in any part gives a
        // different key. currentVersion() is called three times, once for each part.
        return UserManager2.getInstance().getUserId() + "_"
                + CacheVersionProvider.getInstance().currentVersion().getLastCommitVersion() + "_"
                + CacheVersionProvider.getInstance().currentVersion().getLastAnswerVersion() + "_"
                + CacheVersionProvider.getInstance().currentVersion().getGlobalVersion();
    }
}
