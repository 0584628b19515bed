/*
 * Builds the courses endpoint URL from the API base URL, a course set prefix and "courses"; the
 * current variant takes the prefix from the active course set.
 */
package unnamed;

public class CourseApi extends TikuHostConfig {

    public static String currentCoursesUrl() {
        String prefix = TikuCourseSetManager.getInstance().currentPrefix();
        return coursesUrl(prefix);
    }

	public static String coursesUrl(String prefix) {
		return String.format("%s/%s/courses", getApiBaseUrl(), prefix);
	}
}
