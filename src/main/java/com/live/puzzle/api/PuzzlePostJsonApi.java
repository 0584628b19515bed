/*
 * Base for puzzle POST requests carrying a JSON body. Every instance attaches PuzzleInterceptor.
 */
package com.live.puzzle.api;

import unnamed.ErrorCodeCallback;
import unnamed.JsonContentApi;
import unnamed.RequestParams;

public abstract class PuzzlePostJsonApi<Result> extends JsonContentApi<Result> {

    public PuzzlePostJsonApi(String url, String postJson) {
        this(url, RequestParams.EMPTY_FORM_INSTANCE, postJson);
    }

    public PuzzlePostJsonApi(String url, RequestParams form, String postJson) {
        this(url, form, postJson, null);
    }

    public PuzzlePostJsonApi(String url, RequestParams form,
                             String postJson, ErrorCodeCallback<Result> callback) {
        super(url, form, postJson, callback);
        addInterceptor(new PuzzleInterceptor<Result>());
    }

    @Override
    protected boolean useDefaultInterceptor() {
        // Returns false here. PuzzleRequestUtils.post overrides it to pass its own flag through.
        return false;
    }

}
