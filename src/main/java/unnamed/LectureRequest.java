/*
 * Fetches one lecture by id from the lecture URL, sending empty form parameters, and decodes the
 * JSON body into a Lecture through the shared Gson instance.
 */
package unnamed;

import com.vallenix.android.business.ke.data.Lecture;

public class LectureRequest extends DataApi<RequestParams, Lecture> {

    public LectureRequest(String urlPrefix, long lectureId) {
        super(CourseUrls.lectureUrl(urlPrefix, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public Lecture decodeResponse(String jsonContent) throws ApiRequestException {
        return parseLecture(jsonContent);
    }

    public Lecture parseLecture(String jsonContent) {
        return GsonUtils.getGson().fromJson(jsonContent, Lecture.class);
    }
}
