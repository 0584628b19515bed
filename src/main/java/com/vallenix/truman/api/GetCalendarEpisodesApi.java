/*
 * Loads the episodes for a set of courses within a time range. The course list and the start and
 * end times are encoded into the timetable detail URL. The parsed JsonObject from ObjectApi is
 * unwrapped by parseJsonWrapper into ApiResult.
 */
package com.vallenix.truman.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.business.ke.data.Episode;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.KeApiUrls;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ObjectApi;
import unnamed.RequestParams;

public class GetCalendarEpisodesApi extends ObjectApi<RequestParams, GetCalendarEpisodesApi.ApiResult> {
    public GetCalendarEpisodesApi(String urlPrefix, List<String> courses, long startTime, long endTime) {
        super(KeApiUrls.timetableDetailUrl(urlPrefix, courses, startTime, endTime), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult parseObject(JsonObject json) throws ApiRequestException {
        return parseCalendarEpisodes(json);
    }

    protected ApiResult parseCalendarEpisodes(JsonObject json) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(json, ApiResult.class);
    }

    public static class ApiResult extends DataInfo {

        public List<Episode> getList() {
            return datas;
        }

        /**
         * Replaces the decoded list, letting callers swap in a filtered or merged list after
         * parsing.
         */
        public void setList(List<Episode> list) {
            datas = list;
        }

        private List<Episode> datas;
    }
}
