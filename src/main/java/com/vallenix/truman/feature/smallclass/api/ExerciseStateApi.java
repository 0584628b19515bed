/*
 * Fetches exercise states for a lecture; the body is a JSON array, and each element becomes an
 * ApiResult holding a list of ExerciseState items and one summary state.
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
 * 获取训练练习的状态.
 */
public class ExerciseStateApi extends BaseApi<RequestParams, List<ExerciseStateApi.ApiResult>> {

    public ExerciseStateApi(long lectureId) {
        super(LectureUrls.lectureStateUrl(lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public List<ApiResult> decodeResponse(String rawData) throws ApiRequestException {
        return parseExerciseStateList(rawData);
    }

    public static class ApiResult extends BaseData {
        public List<ExerciseState> items;
        public ExerciseState summary;
    }

    public List<ApiResult> parseExerciseStateList(String rawData) throws ApiRequestException {
        // The anonymous TypeToken subclass keeps the generic ArrayList<ApiResult> type, which
        // plain ApiResult.class could not express after erasure.
        Type type = new TypeToken<ArrayList<ApiResult>>() {
        }.getType();
        // fromJson with a Type returns Object, so the raw List cast bridges it to List<ApiResult>;
        // a JSON null body gives null.
        return (List) GsonUtils.getGson().fromJson(rawData, type);
    }
}
