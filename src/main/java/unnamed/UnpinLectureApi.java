package unnamed;

/**
 * Shows a hidden lecture again; the hidden lectures screen calls it unpin.
 */
public class UnpinLectureApi extends FormPostApi<RequestParams, Boolean> {

    public UnpinLectureApi(String prefix, long lectureId) {
        super(KeApiUrls.unhideLectureUrl(prefix, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Boolean decodeResponse(String json) throws ApiRequestException {
        return Boolean.valueOf(json);
    }
}
