/*
 * Requests a list of timed entries from the URL built by AppApiUrls.getLauncherUrl for an app and
 * area, with no form parameters. The JSON answer is mapped by GsonUtils onto ApiResult, which
 * holds a page of DatasEntity items and a total count. The response is cached for a few hours and
 * may also be served from the offline cache. Each entry carries a start and end time, text
 * content, an image URL, a status and a course set id.
 */
package com.vallenix.android.uni.api;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

import unnamed.AppApiUrls;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ObjectApi;
import unnamed.ApiRequestException;
import unnamed.RequestParams;

public class AdLauncherApi extends ObjectApi {

    private String adSpace;

    /**
     * Hands the JSON to parseResponse, which holds the typed mapping, so the result is always an
     * ApiResult.
     */
    @Override
    protected Object parseObject(JsonObject json) throws ApiRequestException {
        return parseResponse(json);
    }
    /**
     * Only appId and areaId reach the request URL; adSpace is kept on the instance.
     */
    public AdLauncherApi(String adSpace, int appId, int areaId) {
        super(AppApiUrls.getLauncherUrl(appId, areaId), RequestParams.EMPTY_FORM_INSTANCE);
        this.adSpace = adSpace;
    }

    /**
     * Any failure while mapping surfaces as ApiRequestException from GsonUtils.parseJsonWrapper.
     */
    protected ApiResult parseResponse(JsonObject json) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(json, ApiResult.class);
    }

    @Override
    protected int getCacheTime() {
        // 4 * 3600 = 14400, which is four hours when read as seconds.
        return 4*3600;
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }


    /**
     * One page of entries, with datas for the items and total for the overall count.
     */
    public static class ApiResult extends BaseData {
        private List<DatasEntity> datas;
        private int total;

        public void setDatas(List<DatasEntity> datas) {
            this.datas = datas;
        }
        public void setTotal(int total) {
            this.total = total;
        }

        public List<DatasEntity> getDatas() {
            return datas;
        }

        public int getTotal() {
            return total;
        }

        /**
         * A single entry whose startTime and endTime bound when it applies, with content, imageUrl
         * and status as sent by the server.
         */
        public class DatasEntity extends BaseData {
            private long startTime;
            private String content;
            private int courseSetId;
            private int id;
            private long createdTime;
            private int status;
            private String imageUrl;
            private long endTime;

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }
            public void setContent(String content) {
                this.content = content;
            }
            public void setCourseSetId(int courseSetId) {
                this.courseSetId = courseSetId;
            }
            public void setId(int id) {
                this.id = id;
            }
            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }
            public void setStatus(int status) {
                this.status = status;
            }
            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public long getStartTime() {
                return startTime;
            }

            public String getContent() {
                return content;
            }

            public int getCourseSetId() {
                return courseSetId;
            }

            public int getId() {
                return id;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public int getStatus() {
                return status;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public long getEndTime() {
                return endTime;
            }
        }
    }
}
