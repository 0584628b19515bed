/*
 * Fetches LectureCourse items from the courses/my URL built on HostConfig's prefix, parses each
 * with the Gson from GsonUtils, and sets the inherited cache time to 3600.
 */
package unnamed;

import com.vallenix.truman.data.LectureCourse;

public class GetMyCoursesRequest extends ItemApi<RequestParams, LectureCourse> {


    @Override
    public LectureCourse decodeItem(String body) {
        return parseBody(body);
    }

    public GetMyCoursesRequest() {
        super(ImApiUrls.getMyCoursesUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected int getCacheTime() {
        return 3600;
    }

    public LectureCourse parseBody(String content) {
        return GsonUtils.getGson().fromJson(content, LectureCourse.class);
    }
}
