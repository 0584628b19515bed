/*
 * Same flow as ExerciseStateApi but against the Shenlun lecture state URL: the JSON array body is
 * parsed element by element into ApiResult entries, each with a list of ExerciseState items and a
 * summary.
 */
package com.vallenix.truman.feature.smallclass.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.truman.feature.smallclass.data.ExerciseState;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.LectureUrls;
import unnamed.RequestParams;

/**
 * 小班申论课获取每节课的状态.
 */
public class ShenlunEpisodeStateApi extends BaseApi<RequestParams, List<ShenlunEpisodeStateApi.ApiResult>> {

    public ShenlunEpisodeStateApi(long lectureId) {
        super(LectureUrls.lectureStateUrlShenlun(lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public List<ApiResult> decodeResponse(String rawData) throws ApiRequestException {
        return parseShenlunEpisodeStateList(rawData);
    }

    /**
     * Identical shape to ExerciseStateApi.ApiResult, yet a separate type, so lists from the two
     * APIs cannot be assigned to each other.
     */
    public static class ApiResult extends BaseData {
        public List<ExerciseState> items;
        public ExerciseState summary;
    }

    public List<ApiResult> parseShenlunEpisodeStateList(String rawData) throws ApiRequestException {
        // A TypeToken is needed to keep the ArrayList<ApiResult> element type through erasure.
        Type type = new TypeToken<ArrayList<ApiResult>>() {
        }.getType();
        // Raw cast from Object; an empty or JSON null body yields null instead of an empty list.
        return (List) GsonUtils.getGson().fromJson(rawData, type);
    }
}
