/*
 * Loads calendar data from the timetable list URL, passing the month and an offset as URL parts.
 * ObjectApi supplies the parsed JsonObject, parseCalendarList unwraps it with parseJsonWrapper,
 * and ApiResult exposes the resulting EpisodeCalendarData.
 */
package com.vallenix.truman.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.truman.data.EpisodeCalendarData;

import unnamed.ApiRequestException;
import unnamed.KeApiUrls;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ObjectApi;
import unnamed.RequestParams;

public class GetCalendarListApi extends ObjectApi<RequestParams, GetCalendarListApi.ApiResult> {
    /**
     * Both month and offset are longs and are passed to timetableListUrl unchanged; no range check
     * happens here.
     */
    public GetCalendarListApi(String urlPrefix, long month, long offset) {
        super(KeApiUrls.timetableListUrl(urlPrefix, month, offset), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult parseObject(JsonObject json) throws ApiRequestException {
        return parseCalendarList(json);
    }

    protected ApiResult parseCalendarList(JsonObject json) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(json, ApiResult.class);
    }

    public static class ApiResult extends DataInfo {

        public EpisodeCalendarData getEpisodeCalendarData() {
            return data;
        }

        private EpisodeCalendarData data;
    }
}
