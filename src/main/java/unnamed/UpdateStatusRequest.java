/*
 * Submits a form whose only field is status with the value 1, sent to the exercise submit URL
 * built from the two ids or to any given URL; there is no result value.
 */
package unnamed;

public class UpdateStatusRequest extends FormApi<ParamsProvider, Void> {

    public UpdateStatusRequest(int courseId, int categoryId, ApiCallback<Void> cb) {
        this(CourseApiUrls.getSubmitExerciseUrl(courseId, categoryId), cb);
    }

    public UpdateStatusRequest(String url, ApiCallback cb) {
        super(url, new StatusParams(), cb);
    }

    public static class StatusParams extends RequestParams {

        public StatusParams() {
            addParam("status", 1);
        }
    }
}
