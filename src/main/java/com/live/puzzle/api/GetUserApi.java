/*
 * Fetches the current user with a GET and no parameters, and decodes the unwrapped data into a
 * User.
 */
package com.live.puzzle.api;

import com.live.puzzle.model.User;

import unnamed.ApiRequestException;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class GetUserApi extends PuzzleGetApi<RequestParams.EmptyRequestParams, User> {

    public GetUserApi() {
        super(PuzzleApiUrl.getUserInfo(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public User decodeResponse(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, User.class);
    }

}
