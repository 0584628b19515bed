package unnamed;

/**
 * Every URL starts from the API URL TikuHostConfig returns for the prefix; ids go in through %s,
 * so user id 42 gives "<api>/users/42".
 */
public class CourseApiUrls {
    /**
     * Adds the status=1 filter to the base URL, giving "<api>/favorite_quiz_list?status=1".
     */
    public static String favoriteQuizListUrl(String prefix) {
        return String.format("%s?status=1", favoriteQuizListBaseUrl(prefix));
    }

    public static String favoriteQuizListBaseUrl(String prefix) {
        return String.format("%s/favorite_quiz_list", TikuHostConfig.getApiUrl(prefix));
    }

    public static String courseSetListUrl(String prefix) {
        return String.format("%s/course-set-list", TikuHostConfig.getApiUrl(prefix));
    }

    public static String userUrl(String prefix, int userId) {
        return String.format("%s/users/%s", TikuHostConfig.getApiUrl(prefix), userId);
    }

    public static String updateFavoriteQuizUrl(String prefix, int quizId) {
        return String.format("%s/update_favorite_quiz/%s", TikuHostConfig.getApiUrl(prefix), quizId);
    }

    public static String userQuizUrl(String prefix, int courseSetId) {
        return String.format("%s/users/quiz/%s", TikuHostConfig.getApiUrl(prefix), courseSetId);
    }

    public static String quizzesUrl(String prefix) {
        return String.format("%s/quizzes", TikuHostConfig.getApiUrl(prefix));
    }

    public static String quizzesGroupUrl(String prefix) {
        return String.format("%s/quizzes/group", TikuHostConfig.getApiUrl(prefix));
    }

    public static String candidateCourseSetUrl(String prefix) {
        return String.format("%s/courseset/candidate", TikuHostConfig.getApiUrl(prefix));
    }

    public static String recommendCandidateCourseSetUrl(String prefix) {
        return String.format("%s/courseset/recommend_candidate", TikuHostConfig.getApiUrl(prefix));
    }

}
