/*
 * Builds category exercise URLs: a paged list under the Android base URL, and an unfinished list
 * under a subject's URL.
 */
package unnamed;

/**
 * 专项练习
 */

public class CategoryExerciseUrls extends CourseApiUrls {
    public static String categoryExercisesUrl(int categoryId, int cursor, int size) {
        // The size argument is sent as the count parameter.
        return String.format("%s/category-exercises?categoryId=%s&cursor=%s&count=%s", getAndroidBaseUrl(), categoryId, cursor, size);
    }

    public static String unfinishedCategoryExercisesUrl(String subject) {
        return String.format("%s/category-exercises-unfinished", getSubjectUrl(subject));
    }
}
