/*
 * Posts an empty form to the lecture's unpin URL and decodes the body with Boolean.valueOf, so
 * only "true" (ignoring case) gives true.
 */
package unnamed;

public class UnpinLectureTask extends FormPostApi<RequestParams, Boolean> {

    public UnpinLectureTask(String prefix, long lectureId) {
        super(KeApiUrls.unpinLectureUrl(prefix, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Boolean decodeResponse(String json) throws ApiRequestException {
        return Boolean.valueOf(json);
    }
}
