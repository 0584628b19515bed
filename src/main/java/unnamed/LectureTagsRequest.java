package unnamed;

import com.vallenix.truman.data.TagEntity;

/**
 * The episode tags of a lecture, the filters of its episode list.
 */
public class LectureTagsRequest extends BaseApi<RequestParams, TagEntity> {

    public LectureTagsRequest(String prefix, long lectureId) {
        super(KeApiUrls.lectureTagsUrl(prefix, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected TagEntity decodeResponse(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, TagEntity.class);
    }
}
