package unnamed;

import com.vallenix.truman.data.LectureCourse;

/**
 * The courses the user has lectures in, one tab each in my lectures and the downloads.
 */
public class LectureCourseListApi extends ListApi<RequestParams.EmptyRequestParams, LectureCourse> {

    public LectureCourseListApi() {
        super(KeApiUrls.myCoursesUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public LectureCourse decodeItem(String json) {
        return GsonUtils.getGson().fromJson(json, LectureCourse.class);
    }
}
