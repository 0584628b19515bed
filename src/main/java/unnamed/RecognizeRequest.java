/*
 * Multipart upload to the image recognition URL, where the caller adds the image stream. The JSON
 * reply is parsed with Gson into a RecognizedResult. onSuccess forwards it to onResult, which is
 * empty here and can be overridden.
 */
package unnamed;

import com.vallenix.android.essay.feature.exercise.camera.RecognizedResult;

public class RecognizeRequest extends MultipartApi {

    @Override
    protected Object decodeResponse(String content) throws ApiRequestException {
        return parseResult(content);
    }

    @Override
    protected void onSuccess(Object result) {
        onResult((RecognizedResult) result);
    }

    public RecognizeRequest() {
        super(ApiUrls.getApeImageUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected RecognizedResult parseResult(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, RecognizedResult.class);
    }

    protected void onResult(RecognizedResult result) {
    }
}
