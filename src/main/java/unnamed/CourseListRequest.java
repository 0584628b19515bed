/*
 * Describes the list request for one quiz's courses, sending quizId as a parameter and parsing
 * each JSON item into a CourseWithConfig. Responses may be cached for three hours, that is 3 ×
 * 3600 = 10800 seconds.
 */
package unnamed;

import com.vallenix.android.business.tiku.common.model.CourseWithConfig;

import java.util.concurrent.TimeUnit;

public class CourseListRequest extends ListApi<CourseListRequest.CourseListParams, CourseWithConfig> {

	public CourseListRequest(int quizId) {
		super(CourseApi.currentCoursesUrl(), new CourseListParams(quizId));
	}

    public CourseListRequest(String prefix, int quizId) {
        super(CourseApi.coursesUrl(prefix), new CourseListParams(quizId));
    }

	/**
	 * Each item is handed to parseCourse, so a subclass can change item parsing in one place.
	 */
	@Override
	protected CourseWithConfig parseItem(JsonObject jsonObject) throws ApiRequestException {
		return parseCourse(jsonObject);
	}

	protected CourseWithConfig parseCourse(JsonObject jsonObject) throws ApiRequestException {
		return GsonUtils.parseJsonWrapper(jsonObject, CourseWithConfig.class);
	}

	@Override
	protected int getCacheTime() {
		return (int) TimeUnit.HOURS.toSeconds(3);
	}

	public static class CourseListParams extends RequestParams {

		public CourseListParams(int quizId) {
			addParam("quizId", quizId);
		}
	}
}
