/*
 * Fetches recommended candidate subjects for a prefix, passing null parameters, and parses each
 * JSON item into a Subject; apart from the URL it matches CandidateSubjectRequest.
 */
package unnamed;

import com.vallenix.android.module.course.model.Subject;

public class RecommendedSubjectRequest extends JsonItemListApi<RequestParams, Subject> {

    public RecommendedSubjectRequest(String prefix) {
        super(CourseApiUrls.recommendCandidateCourseSetUrl(prefix), null);
    }

    @Override
    protected Subject parseItem(JsonObject itemJson) throws ApiRequestException {
        return parseSubject(itemJson);
    }

    protected Subject parseSubject(JsonObject jsonObject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jsonObject, Subject.class);
    }

}
