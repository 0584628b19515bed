/*
 * Claims the gift for the given product ids, which go into the request URL; the request body is an
 * empty form. decodeItem passes the raw response JSON to parseResult. parseResult uses the
 * double-adapter Gson from GsonUtils to build a Result.
 */
package com.vallenix.android.module.account.register;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.JsonElement;

import java.util.List;

import unnamed.GsonUtils;
import unnamed.ItemDecodeApi;
import unnamed.RequestParams;
import unnamed.UserUrls;

public class RegisterGiftTakeApi extends ItemDecodeApi<RequestParams.EmptyRequestParams, RegisterGiftTakeApi.Result> {
    public RegisterGiftTakeApi(List<Integer> productIds) {
        super(UserUrls.loginGiftTakeUrl(productIds), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Result decodeItem(String json) {
        return parseResult(json);
    }

    public Result parseResult(String json) {
        return GsonUtils.getDoubleAdapterGson().fromJson(json, Result.class);
    }

    public static class Result extends BaseData {
        public static final int TYPE_LECTURE = 1;
        public int type;
        /**
         * Kept as an undecoded JsonElement so the caller can parse it into the class that matches
         * type. TYPE_LECTURE is the only type constant defined here.
         */
        public JsonElement content;
    }
}
