/*
 * Fetches the course set list for a prefix with empty form parameters and turns each array element
 * into a CourseSet with Gson.
 */
package unnamed;

import com.vallenix.android.business.common.model.CourseSet;

import java.net.HttpURLConnection;

public class CourseSetListRequest extends ArrayResultApi<RequestParams, CourseSet> {

    private static final String logTag = CourseSetListRequest.class.getName();

    public CourseSetListRequest(String prefix) {
        super(CourseApiUrls.courseSetListUrl(prefix), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected CourseSet parseItem(Object itemJson) throws ApiRequestException {
        return parseCourseSet(itemJson);
    }

    /**
     * Each item is converted to JSON text with toString and parsed again into a CourseSet.
     */
    protected CourseSet parseCourseSet(Object o) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(o.toString(), CourseSet.class);
    }


    /**
     * A 404 is logged and reported as handled by returning true; every other status goes to the
     * base class.
     */
    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        int statusCode = e.getStatusCode();
        if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
            AppLogger.error(logTag, "onHttpStatusException 404");
            return true;
        }
        return super.onHttpStatusException(e);
    }
}
