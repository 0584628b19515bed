/*
 * Hides one lecture by posting an empty form to its URL.
 */
package unnamed;

public class HideLectureTask extends FormPostApi<RequestParams, Boolean> {

    public HideLectureTask(String prefix, long lectureId) {
        super(KeApiUrls.hideLectureUrl(prefix, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Boolean decodeResponse(String json) throws ApiRequestException {
        // Only the text "true", in any case, yields true.
        return Boolean.valueOf(json);
    }
}
