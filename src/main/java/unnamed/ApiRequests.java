/*
 * Each helper builds an anonymous DataApi, ErrorCodeApi, ListApi or JsonContentApi subclass whose
 * decode hook runs JsonUtils.fromJson with the caller's Type. It then blocks on syncCall(null) in
 * the calling thread. The overloads chain down to one worker each: requestObject fixes the flag to
 * true, and requestObjectByPath adds the shared empty form and the default interceptor.
 * fromSupplier wraps any of these blocking calls as an Observable.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Blocking helpers that decode the response with JsonUtils into the given type and return
 * syncCall(null).
 */
public class ApiRequests {

  public static <T> T requestObject(String path, RequestParams form,
                                    final Type type) throws Exception {
    return requestObjectFlagged(path, form, type, true);
  }

  public static <T> T requestObjectFlagged(String path, RequestParams form,
                                           final Type type, boolean ifUseDataApi) throws Exception {
    // true picks DataApi and false picks ErrorCodeApi; both decode the same way, so only the
    // chosen base class differs.
    return (ifUseDataApi
            ? new DataApi<RequestParams, T>(
            path, form) {
      @Override
      public T decodeResponse(String content) {
        return JsonUtils.fromJson(content, type);
      }
    }
            : new ErrorCodeApi<RequestParams, T>(
            path, form) {
      @Override
      public T decodeResponse(String content) {
        return JsonUtils.fromJson(content, type);
      }
    }).syncCall(null);
  }

  public static <T> List<T> requestList(String path, RequestParams form,
                                        final Type type) throws Exception {
    // decodeItem returns one T while the call yields List<T>, so type here is the element type,
    // not the list type.
    return new ListApi<RequestParams, T>(path, form) {
      @Override
      public T decodeItem(String content) {
        return JsonUtils.fromJson(content, type);
      }
    }.syncCall(null);
  }

  public static <T> T requestObjectByPath(String baseUrl, String json, final Type type)
          throws Exception {
    // Passes the shared empty form instead of null.
    return requestObjectByPathWithParams(baseUrl, RequestParams.EMPTY_FORM_INSTANCE,
            json, type);
  }

  public static <T> T requestObjectByPathWithParams(String baseUrl, RequestParams form,
                                                    String json, final Type type) throws Exception {
    return requestObjectByPathFlagged(baseUrl, form, json, type, true);
  }

  public static <T> T requestObjectByPathFlagged(String baseUrl, RequestParams form,
                                                 String json, final Type type,
                                                 final boolean ifDefaultInterceptor) throws Exception {
    return new JsonContentApi<T>(baseUrl, form, json) {
      @Override
      public T decodeResponse(String content) {
        return JsonUtils.fromJson(content, type);
      }

      @Override
      protected boolean useDefaultInterceptor() {
        // Captured from the caller; requestObjectByPathWithParams always passes true.
        return ifDefaultInterceptor;
      }
    }.syncCall(null);
  }

  /**
   * Runs the blocking supplier on RxJava's io scheduler, then emits its single value and
   * completes.
   */
  public static <T> Observable<T> fromSupplier(ThrowingSupplier<T> supplier) {
    return Observable.<T>create(emitter -> {
      try {
        // RxJava 2 turns a null value into a NullPointerException error instead of emitting it.
        emitter.onNext(supplier.get());
        emitter.onComplete();
      } catch (Exception e) {
        // Once the subscriber has disposed, the error is dropped rather than delivered.
        if (!emitter.isDisposed()) {
          emitter.onError(e);
        }
      }
    }).subscribeOn(Schedulers.io());
  }
}
