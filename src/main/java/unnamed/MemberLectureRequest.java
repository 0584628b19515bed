/*
 * Requests the member lectures of one course with an empty form and decodes the whole response
 * JSON into a single MemberLecture with Gson.
 */
package unnamed;

import com.vallenix.android.uni.feature.member.data.MemberLecture;

public class MemberLectureRequest extends DataApi<RequestParams, MemberLecture> {

    public MemberLectureRequest(int courseId) {
        super(MemberUrls.memberLecturesPath(courseId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public MemberLecture decodeResponse(String json) throws ApiRequestException {
        return parseMemberLecture(json);
    }

    public MemberLecture parseMemberLecture(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, MemberLecture.class);
    }
}
