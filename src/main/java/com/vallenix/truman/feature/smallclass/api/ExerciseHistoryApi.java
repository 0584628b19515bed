/*
 * Reads one page of exercise history for a lecture: the lecture id, cursor and limit all go into
 * the URL, no base URL is passed, and the response is parsed with the alternate Gson from
 * GsonHolder into a cursor value plus a list of wrapped exercises.
 */
package com.vallenix.truman.feature.smallclass.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.question.Exercise;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonHolder;
import unnamed.LectureUrls;
import unnamed.RequestParams;

/**
 * 获取练习历史记录.
 */
public class ExerciseHistoryApi extends BaseApi<RequestParams, ExerciseHistoryApi.ApiResult> {

    public ExerciseHistoryApi(long lectureId, int cursor, int limit) {
        super(LectureUrls.recExercisesUrl(lectureId, cursor, limit), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ApiResult decodeResponse(String rawData) throws ApiRequestException {
        return parseExerciseHistory(rawData);
    }

    public static class ApiResult extends BaseData {
        public int cursor;
        public List<ExerciseWrapper> datas;
    }

    public static class ExerciseWrapper extends BaseData {
        /**
         * The JSON key is exerciseVO; renaming the Java field does not change what is read, but
         * changing this value does.
         */
        @SerializedName("exerciseVO")
        public Exercise exercise;
    }

    public ApiResult parseExerciseHistory(String rawData) throws ApiRequestException {
        // Uses getAltGson, not getGson, so this response is read under that instance's settings.
        return GsonHolder.getAltGson().fromJson(rawData, ApiResult.class);
    }
}
