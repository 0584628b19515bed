/*
 * Fetches the course configuration from a fixed URL with an empty form and turns the JSON reply
 * into an ApiResult whose data maps integer keys to LectureCourse objects. decodeResponse hands
 * the raw string to parseCourseConfig, and the shared Gson instance does all the mapping.
 */
package com.vallenix.truman.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.truman.data.LectureCourse;

import java.util.HashMap;

import unnamed.ApiRequestException;
import unnamed.KeApiUrls;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class CourseConfigApi extends BaseApi<RequestParams, CourseConfigApi.ApiResult> {
    public CourseConfigApi() {
        super(KeApiUrls.coursesConfigUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ApiResult decodeResponse(String s) throws ApiRequestException {
        return parseCourseConfig(s);
    }

    public ApiResult parseCourseConfig(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, ApiResult.class);
    }

    public class ApiResult extends DataInfo {
        /**
         * Returns the map Gson built from the reply's data field, or null when that field is
         * absent.
         */
        public HashMap<Integer, LectureCourse> getData() {
            return data;
        }

        private HashMap<Integer, LectureCourse> data;
    }
}
