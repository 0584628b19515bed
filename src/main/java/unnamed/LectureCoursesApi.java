package unnamed;

import com.vallenix.truman.data.LectureCourse;

/**
 * All lecture courses, one tab each in the lecture store.
 */
public class LectureCoursesApi extends ListApi<RequestParams.EmptyRequestParams, LectureCourse> {

    public LectureCoursesApi() {
        super(KeApiUrls.coursesUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public LectureCourse decodeItem(String json) {
        return GsonUtils.getGson().fromJson(json, LectureCourse.class);
    }
}
