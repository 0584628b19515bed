/*
 * Fetches every interest group for the given phase from the account URL, sending an empty form.
 * Each item of the array result goes through parseItem, which hands it to parseInterestGroup. That
 * method takes the item's toString form as JSON text and lets Gson fill an InterestGroup from it.
 */
package com.vallenix.android.module.account.info.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.account.info.InfoItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequestException;
import unnamed.AccountUrls;
import unnamed.ArrayResultApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class AllInterestsGetApi extends ArrayResultApi {
    public AllInterestsGetApi(String phase) {
        super(AccountUrls.allInterestsUrl(phase), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Object parseItem(Object object) throws ApiRequestException {
        return parseInterestGroup(object);
    }

    protected InterestGroup parseInterestGroup(Object object) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(object.toString(), InterestGroup.class);
    }

    public static class InterestGroup extends BaseData {
        public String name;
        public String url;
        /**
         * Starts as an empty list, so a group whose JSON has no interests key still gives an empty
         * list; an explicit JSON null still replaces it with null.
         */
        public List<InfoItem> interests = new ArrayList<>();
    }
}
