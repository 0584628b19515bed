/*
 * Requests the lecture exercise summaries for one play id and turns the JSON reply into an
 * ApiResult. The constructor builds the request URL from the id and always sends user_role 2.
 * decodeResponse hands the body to parseResult, which uses the shared Gson instance, so the
 * summaries end up in ApiResult.getDatas().
 */
package com.vallenix.android.uni.feature.homework.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.uni.feature.homework.data.LectureSummary;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.KeApiUrls;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class LectureSummaryApi extends BaseApi {
    public LectureSummaryApi(String playId) {
        super(KeApiUrls.lectureExercisesUrl(playId), new UserRoleParams());
    }

    @Override
    protected Object decodeResponse(String content) throws ApiRequestException {
        return parseResult(content);
    }

    /**
     * Protected, so a subclass can replace the parsing while decodeResponse stays the entry point.
     */
    protected ApiResult parseResult(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, ApiResult.class);
    }

    @Override
    protected String apiName() {
        return LectureSummaryApi.class.getName();
    }

    public static class UserRoleParams extends RequestParams {
        public UserRoleParams() {
            addParam("user_role", 2);
        }
    }

    public static class ApiResult extends DataInfo {
        private List<LectureSummary> datas;

        public List<LectureSummary> getDatas() {
            return datas;
        }

        public void setDatas(List<LectureSummary> datas) {
            this.datas = datas;
        }
    }
}
