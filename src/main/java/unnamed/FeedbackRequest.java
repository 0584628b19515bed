/*
 * Sends user feedback as a form to the feedback URL and expects no result value; FeedbackParams
 * builds that form from the constructor arguments plus device details.
 */
package unnamed;

import com.vallenix.android.common.data.PhoneInfo;

public class FeedbackRequest extends FormApi<FeedbackRequest.FeedbackParams, Void> {

    public FeedbackRequest(String content, String imageUrl, String contact, int courseId, String version) {
        super(ServerUrls.getFeedbackUrl(), new FeedbackParams(content, imageUrl, contact, courseId, version));
    }

    @Override
    protected String apiName() {
        return FeedbackRequest.class.getSimpleName();
    }

    public static class FeedbackParams extends RequestParams {

        public FeedbackParams(String content, String imageUrl, String contact, int courseId, String version) {
            addParam("courseId", courseId);
            addParam("version", version);
            addParam("content", content);
            // images and contact are added only when StringUtils2.isEmpty reports false, so blank
            // values are left out of the form instead of being sent empty.
            if (!StringUtils2.isEmpty(imageUrl)) {
                addParam("images", imageUrl);
            }
            if (!StringUtils2.isEmpty(contact)) {
                addParam("contact", contact);
            }
            // deviceInfo carries PhoneInfo.build() as serialized by GsonUtils.toJsonOrNull.
            addParam("deviceInfo", GsonUtils.toJsonOrNull(PhoneInfo.build()));
        }
    }
}
