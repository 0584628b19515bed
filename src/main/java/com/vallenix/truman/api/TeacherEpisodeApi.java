/*
 * Loads a page of teacher episodes from the teacher episodes URL. ObjectApi delivers the parsed
 * JsonObject, and parseTeacherEpisode unwraps it with parseJsonWrapper. ApiResult exposes the
 * resulting TeacherEpisode list through getList, and setList can replace it.
 */
package com.vallenix.truman.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.truman.data.TeacherEpisode;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.KeApiUrls;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ObjectApi;
import unnamed.RequestParams;

public class TeacherEpisodeApi extends ObjectApi<RequestParams, TeacherEpisodeApi.ApiResult> {
    public TeacherEpisodeApi(String urlPrefix, int page, int pageSize) {
        // The page and page size come from the caller, while the fourth URL argument is fixed at
        // 20 for every instance.
        super(KeApiUrls.teacherEpisodesUrl(urlPrefix, page, pageSize, 20), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult parseObject(JsonObject json) throws ApiRequestException {
        return parseTeacherEpisode(json);
    }

    protected ApiResult parseTeacherEpisode(JsonObject json) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(json, ApiResult.class);
    }

    @Override
    protected String apiName() {
        return TeacherEpisodeApi.class.getName();
    }

    public static class ApiResult extends DataInfo {

        public List<TeacherEpisode> getList() {
            return datas;
        }

        public void setList(List<TeacherEpisode> list) {
            datas = list;
        }
        private List<TeacherEpisode> datas;
    }
}
