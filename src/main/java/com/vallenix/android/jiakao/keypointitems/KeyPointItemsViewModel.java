/*
 * Loads a keypoint's items page by page from the API and reports the item type of the list.
 * BasePagingViewModel asks for pages through getFirstKey, loadPage and computeNextKey, and each
 * key is an item offset starting at 0. loadItems sends the request through ApiRequests and hands
 * the resulting list or error to the callback. The first response also fixes the type in
 * itemTypeLiveData, which the fragment's layout choice and setLoadEnabled both depend on.
 */
package com.vallenix.android.jiakao.keypointitems;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.paging.BasePagingViewModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

import unnamed.ApiRequests;
import unnamed.ApiUrlBuilder;
import unnamed.ErrorAwareSubscriber;
import unnamed.ListCallback;
import unnamed.RequestParams;
import android.arch.lifecycle.MutableLiveData;

public class KeyPointItemsViewModel extends BasePagingViewModel<KeyPointItem, Integer> {

    private final int keypointId;
    private final int courseId;
    /**
     * Null until the first response arrives; after that it is never posted again, so the first
     * type seen holds for the whole list.
     */
    private MutableLiveData<Integer> itemTypeLiveData = new MutableLiveData<>();

    KeyPointItemsViewModel(int courseId, int keypointId) {
        this.courseId = courseId;
        this.keypointId = keypointId;
    }

    public MutableLiveData<Integer> getItemTypeLiveData() {
        return itemTypeLiveData;
    }

    protected void loadItems(Integer offset, int size, ListCallback<KeyPointItem> callback) {
        ApiRequests.fromSupplier(() -> {
            RequestParams params = new RequestParams();
            params.addParam("ape_course_id", courseId);
            // start is the offset key and len the page size, so each request asks for items
            // [offset, offset + size).
            params.addParam("start", offset.intValue());
            params.addParam("len", size);

            final String url = ApiUrlBuilder.buildApiUrl(String.format(Locale.CHINA, "/keypoints/%d/items", keypointId));
            final Res requestObject = ApiRequests.requestObject(url, params, KeyPointItemsViewModel.Res.class);

            // Every item is stamped with the response-level type, so the view holders and
            // ItemsFragment.call can branch on each item. An empty or missing list is skipped.
            if (ObjectUtils.isNotEmpty(requestObject.keyPointItems)) {
                for (KeyPointItem keyPointItem : requestObject.keyPointItems) {
                    keyPointItem.setItemType(requestObject.itemType);
                }
            }

            // postValue lets this update come from a thread other than main; only the first
            // response sets it.
            if (itemTypeLiveData.getValue() == null) {
                itemTypeLiveData.postValue(requestObject.itemType);
            }

            return requestObject.keyPointItems;
        })
                .subscribe(new ErrorAwareSubscriber<List<KeyPointItem>>() {
                    @Override
                    public void onNext(List<KeyPointItem> items) {
                        // The base subscriber sees each result or error before the paging callback
                        // does.
                        super.onNext(items);
                        callback.onSuccess(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    @Override
    protected Integer computeNextKey(Integer offset, List<KeyPointItem> items) {
        return computeNextOffset(offset, items);
    }

    protected Integer computeNextOffset(Integer offset, List<KeyPointItem> items) {
        // Example: offset 20 with 10 items returned gives next key 30, while an empty page gives
        // back the same offset.
        return offset + items.size();
    }

    @Override
    protected void loadPage(Integer key, int limit, ListCallback<KeyPointItem> callback) {
        loadItems(key, limit, callback);
    }

    @Override
    protected Integer getFirstKey() {
        return getInitialOffset();
    }

    protected Integer getInitialOffset() {
        return 0;
    }

    // Paging applies only to item type 1
    @Override
    public void setLoadEnabled(boolean loadEnabled) {
        // Before the first response the type is still null, so any call made then is dropped as
        // well.
        if (itemTypeLiveData.getValue() != null
                && itemTypeLiveData.getValue().intValue() == 1) {
            super.setLoadEnabled(loadEnabled);
        }
    }

    static class Res extends BaseData {
        /**
         * The list can arrive under any of three JSON names; Gson fills keyPointItems from
         * whichever one appears.
         */
        @SerializedName(value = "normalItemVOs", alternate = {"lightItemVOs", "voiceItemVOs"})
        private List<KeyPointItem> keyPointItems;
        private int itemType;

        /**
         * Gson builds instances through reflection, so other code has no need to construct this.
         */
        private Res() {
        }
    }
}
