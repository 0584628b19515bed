/*
 * Posts the given JSON to the withdraw endpoint and decodes the unwrapped data into a User.
 */
package com.live.puzzle.api;

import com.live.puzzle.model.User;

import unnamed.ApiRequestException;
import unnamed.GsonUtils;

public class WithdrawApi extends PuzzlePostJsonApi<User> {

    public WithdrawApi(String json) {
        super(PuzzleApiUrl.withdraw(), json);
    }

    @Override
    public User decodeResponse(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, User.class);
    }
}
