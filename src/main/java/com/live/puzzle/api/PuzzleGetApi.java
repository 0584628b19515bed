/*
 * Adds PuzzleInterceptor to every GET API built through it, so responses are unwrapped from the
 * server envelope before the subclass decodes them.
 */
package com.live.puzzle.api;

import unnamed.ErrorCodeApi;
import unnamed.ErrorCodeCallback;
import unnamed.ParamsProvider;

public class PuzzleGetApi<Form extends ParamsProvider, Result> extends ErrorCodeApi<Form, Result> {

    public PuzzleGetApi(String path, Form form) {
        this(path, form, null);
    }

    public PuzzleGetApi(String path, Form form, ErrorCodeCallback<Result> callback) {
        super(path, form, callback);
        addInterceptor(new PuzzleInterceptor<Result>());
    }

}
