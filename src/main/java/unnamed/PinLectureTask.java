/*
 * Posts an empty form to pin a lecture, and reads the reply as a boolean.
 */
package unnamed;

public class PinLectureTask extends FormPostApi<RequestParams, Boolean> {

    public PinLectureTask(String prefix, long lectureId) {
        super(KeApiUrls.pinLectureUrl(prefix, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Boolean decodeResponse(String json) throws ApiRequestException {
        // Only "true", in any letter case, gives true; any other body gives false.
        return Boolean.valueOf(json);
    }
}
