/*
 * Offers blocking helpers for one-off GET, list and POST calls that decode responses with a given
 * reflective Type. It also wraps such a call in an Observable. Each helper builds an anonymous API
 * subclass whose decodeResponse delegates to JsonUtils, then runs it with syncCall(null). Callers
 * must therefore stay off the main thread, for example by going through createObservable, which
 * subscribes on the IO scheduler.
 */
package com.live.puzzle.api;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import unnamed.ErrorCodeApi;
import unnamed.IoSchedulers;
import unnamed.ItemListApi;
import unnamed.JsonUtils;
import unnamed.RequestParams;

public class PuzzleRequestUtils {
    public static <T> T get(String path, RequestParams form, Type type) throws Exception {
        return get(path, form, type, true);
    }

    public static <T> T get(String path, RequestParams form, Type type, boolean useDefaultInterceptor)
            throws Exception {
        // Here the flag chooses the class. True builds a PuzzleGetApi, which attaches
        // PuzzleInterceptor. False builds a plain ErrorCodeApi, where the raw body reaches
        // decodeResponse.
        ErrorCodeApi<RequestParams, T> api = useDefaultInterceptor ? new PuzzleGetApi<RequestParams, T>(path, form) {
            @Override
            public T decodeResponse(String response) {
                return JsonUtils.fromJson(response, type);
            }
        } : new ErrorCodeApi<RequestParams, T>(path, form) {
            @Override
            public T decodeResponse(String response) {
                return JsonUtils.fromJson(response, type);
            }
        };
        return api.syncCall(null);
    }

    /**
     * ItemListApi decodes each list element separately via decodeItem, so itemType is the element
     * type, not a List type.
     */
    public static <T> List<T> getList(String path, RequestParams form, Type itemType) throws Exception {
        return new ItemListApi<RequestParams, T>(path, form) {

            @Override
            public T decodeItem(String response) {
                return JsonUtils.fromJson(response, itemType);
            }
        }.syncCall(null);
    }

    public static <T> T post(String path, String postJson, Type type) throws Exception {
        return post(path, RequestParams.EMPTY_FORM_INSTANCE, postJson, type);
    }

    public static <T> T post(String path, RequestParams form, String postJson, Type type)
        throws Exception {
        return post(path, form, postJson, type, true);
    }

    /**
     * Unlike get, this always attaches PuzzleInterceptor through PuzzlePostJsonApi. The flag is
     * only returned from useDefaultInterceptor.
     */
    public static <T> T post(String path, RequestParams form, String postJson, Type type,
                             boolean useDefaultInterceptor) throws Exception {
        PuzzlePostJsonApi<T> api = new PuzzlePostJsonApi<T>(path, form, postJson) {
            @Override
            protected boolean useDefaultInterceptor() {
                return useDefaultInterceptor;
            }

            @Override
            public T decodeResponse(String response) {
                return JsonUtils.fromJson(response, type);
            }
        };
        return api.syncCall(null);
    }

    /**
     * The supplier runs once per subscription on IoSchedulers.io(). It emits one value and
     * completes, or reports the thrown exception.
     */
    public static <T> Observable<T> createObservable(Callable<T> supplier) {
        return Observable.<T>create(emitter -> {
            try {
                emitter.onNext(supplier.call());
                emitter.onComplete();
            } catch (Exception e) {
                // When the subscriber has already disposed, the exception is not delivered to it.
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(IoSchedulers.io());
    }
}
