/*
 * Fetches which my-lectures entrances to show for a course prefix, sending an empty form, and
 * decodes the JSON body with the shared Gson into LectureMyEntrance.
 */
package unnamed;

import com.vallenix.truman.data.LectureMyEntrance;

/**
 * Which entrances the my-lectures header shows (interview training, hidden lectures).
 */
public class LectureMyEntranceTask extends DataApi<RequestParams.EmptyRequestParams, LectureMyEntrance> {

    public LectureMyEntranceTask(String prefix) {
        super(KeApiUrls.myLectureEntranceUrl(prefix), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public LectureMyEntrance decodeResponse(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, LectureMyEntrance.class);
    }
}
