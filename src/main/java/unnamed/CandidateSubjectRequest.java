/*
 * Fetches the candidate subjects for a prefix with null request parameters and turns each JSON
 * item into a Subject via GsonUtils.parseJsonWrapper; parseItem just delegates to parseSubject.
 */
package unnamed;

import com.vallenix.android.module.course.model.Subject;

public class CandidateSubjectRequest extends JsonItemListApi<RequestParams, Subject> {

    public CandidateSubjectRequest(String prefix) {
        super(CourseApiUrls.candidateCourseSetUrl(prefix), null);
    }

    @Override
    protected Subject parseItem(JsonObject itemJson) throws ApiRequestException {
        return parseSubject(itemJson);
    }

    protected Subject parseSubject(JsonObject jsonObject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jsonObject, Subject.class);
    }
}
