/*
 * Sends a Parameter, serialized to JSON with Gson, as the raw request body to the push-tags URL,
 * and turns the response string into a PushTag through the shared Gson instance; decodeResponse
 * just delegates to parsePushTag.
 */
package com.vallenix.android.uni.feature.xiaomiPush.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.feature.xiaomiPush.data.PushTag;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequestException;
import unnamed.KeApiUrls;
import unnamed.GsonUtils;
import unnamed.RawBodyApi;

public class GetPushTagsApi extends RawBodyApi {
    public GetPushTagsApi(Parameter parameter) {
        super(KeApiUrls.pushTagsUrl(), GsonUtils.toJsonOrNull(parameter));
    }

    @Override
    public Object decodeResponse(String rsp) throws ApiRequestException {
        return parsePushTag(rsp);
    }

    public PushTag parsePushTag(String rsp) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(rsp, PushTag.class);
    }

    public static class Parameter extends BaseData {
        public int courseId;
        public int courseSetId;
        public int quizId;
        public List<JamStatus> userJamStatuses = new ArrayList<>();
    }

    public static class JamStatus extends BaseData {
        int jamId;
        /**
         * Every JamStatus carries the status "true"; only the jam id differs per instance.
         */
        String status = "true";

        public JamStatus(int jamId) {
            this.jamId = jamId;
        }
    }
}
