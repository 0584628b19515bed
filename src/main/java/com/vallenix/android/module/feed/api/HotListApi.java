/*
 * Loads one page of hot articles. The constructor builds the URL from page, refresh and pageSize
 * and hands the callback to DataApi. decodeResponse parses the body through parseHotModel into a
 * FeedHotModel holding hot and stick-top article lists. DataApi is used raw here, so
 * decodeResponse is declared to return Object.
 */
package com.vallenix.android.module.feed.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.feed.model.Article;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequestException;
import unnamed.ArticleUrls;
import unnamed.DataApi;
import unnamed.ErrorCodeCallback;
import unnamed.GsonHolder;
import unnamed.RequestParams;

public class HotListApi extends DataApi {

	public HotListApi(int page, boolean refresh, int pageSize, ErrorCodeCallback<FeedHotModel> callback) {
		super(ArticleUrls.articleHotListUrl(page, refresh, pageSize), RequestParams.EMPTY_FORM_INSTANCE, callback);
	}

	@Override
	public Object decodeResponse(String responseContent) throws ApiRequestException {
		return parseHotModel(responseContent);
	}
	
	public FeedHotModel parseHotModel(String responseContent) throws ApiRequestException {
    	// Uses GsonHolder's alternate Gson rather than GsonUtils, which the other feed APIs use.
    	return GsonHolder.getAltGson().fromJson(responseContent, FeedHotModel.class);
    }
	
	/**
	 * Both lists start out empty rather than null when the model is constructed.
	 */
	public static class FeedHotModel extends BaseData {
    	
		public List<Article> hotArticles = new ArrayList<Article>();
		public List<Article> stickTopArticles = new ArrayList<Article>();
		
    	
    }
}
