/*
 * Posts a new nickname to the settings URL as a form and decodes the reply into an ApiResult
 * holding the user id and nickname. A 403 reply calls onForbidden and a 409 calls onConflict.
 * Other statuses go to the base handler, whose answer is returned.
 */
package com.vallenix.android.module.account.api;

import android.text.TextUtils;

import com.vallenix.android.common.data.BaseData;

import java.net.HttpURLConnection;

import unnamed.ApiRequestException;
import unnamed.FormPostApi;
import unnamed.GsonUtils;
import unnamed.HttpStatusException;
import unnamed.RequestParams;
import unnamed.UserUrls;

public abstract class UpdateSettingsApi extends FormPostApi<UpdateSettingsApi.NicknameParams, UpdateSettingsApi.ApiResult> {

    public UpdateSettingsApi(String nickname) {
        super(UserUrls.settingsUrl(), new NicknameParams(nickname));
    }

    @Override
    protected String apiName() {
        return UpdateSettingsApi.class.getSimpleName();
    }

    @Override
    public ApiResult decodeResponse(String content) throws ApiRequestException {
        return parseResult(content);
    }

    public ApiResult parseResult(String content) throws ApiRequestException {
        return GsonUtils.parseJson(content, ApiResult.class);
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        boolean handled = true;
        int statusCode = e.getStatusCode();
        if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            onForbidden();
        } else if (statusCode == HttpURLConnection.HTTP_CONFLICT){  //nickname conflict
            onConflict();
        } else {
            handled = super.onHttpStatusException(e);
        }

        return handled;
    }

    protected abstract void onForbidden();
    protected abstract void onConflict();


    /**
     * nickname starts as an empty string, so it stays non-null whenever the parser leaves that
     * field unset.
     */
    public static class ApiResult extends BaseData {
        public int userId;
        public String nickname = "";
    }


    public static class NicknameParams extends RequestParams {
        public NicknameParams(String nickname) {
            // A null or empty nickname adds no field, so the request is sent with an empty form
            // rather than a blank nickname.
            if (!TextUtils.isEmpty(nickname)) {
                addParam("nickname", nickname);
            }
        }
    }

}
