/*
 * Builds endpoint URL strings by formatting ids and fixed path segments onto one of three bases:
 * TikuHostConfig.getApiUrl(prefix), ServerUrls.getRootUrl() and ServerUrls.getApiUrl(). Some
 * exercise URLs extend QuizUrls.exerciseUrl instead. Methods that take a courseId resolve the
 * prefix through CourseManager.getPrefixById on every call, while getAndroidBaseUrl and
 * getDefaultCourseUrl use CourseManager's current prefix. Nothing is cached or checked; only share
 * tokens and trend keys pass through UrlUtils.encode, and every other argument is inserted as
 * given. Many builders stack on one another, so changing getCourseUrl or getSubjectUrl changes
 * every URL derived from them.
 */
package unnamed;

import java.util.List;

/**
 * The URLs down to recommendCandidateCourseSetUrl start from the API URL TikuHostConfig returns
 * for the prefix; ids go in through %s, so user id 42 gives "<api>/users/42".
 * <p>
 * Course URLs have two bases. getCourseUrl is root + "/android/" + the course's prefix.
 * getApiCourseUrl is the API URL + "/api/" + prefix and is used for shares, images, trends,
 * formulas and CDN PDFs.
 */
public class CourseApiUrls {
    /**
     * Same path as favoriteQuizListBaseUrl plus the query ?status=1; FavoriteQuizListRequest uses
     * the base form without it.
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

    /**
     * For quiz 7 this gives "<api>/update_favorite_quiz/7"; UpdateFavoriteQuizRequest builds its
     * URL here.
     */
    public static String updateFavoriteQuizUrl(String prefix, int quizId) {
        return String.format("%s/update_favorite_quiz/%s", TikuHostConfig.getApiUrl(prefix), quizId);
    }

    /**
     * The path id is named a course set id here, while UserQuizRequest passes a value it names
     * courseId.
     */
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

    /**
     * Gives the same value as getDefaultCourseUrl, built inline; within this class only
     * getSecretLatestPapersUrl uses it.
     */
    protected static String getAndroidBaseUrl() {
        String prefix = CourseManager.getInstance().getCurrentPrefix();
        return ServerUrls.getRootUrl() + "/android/" + prefix;
    }

    /**
     * The prefix is looked up by id on each call; if getPrefixById returns null, string
     * concatenation makes the URL end in "null".
     */
    public static String getCourseUrl(int courseId) {
        return ServerUrls.getRootUrl() + "/android/" + CourseManager.getInstance().getPrefixById(courseId);
    }

    /**
     * Base for prefix-keyed URLs: prefix "abc" gives "<root>/android/abc".
     */
    public static String getSubjectUrl(String prefix) {
        return ServerUrls.getRootUrl() + "/android/" + prefix;
    }

    public static String getDefaultCourseUrl() {
        return getSubjectUrl(CourseManager.getInstance().getCurrentPrefix());
    }

    public static String getApiCourseUrl(int courseId) {
        return ServerUrls.getApiUrl() + "/api/" + CourseManager.getInstance().getPrefixById(courseId);
    }

    /**
     * For course 3 and user 42: "<course url for 3>/users/42"; the report URLs below extend this.
     */
    public static String getUserUrl(int courseId, int userId) {
        return getCourseUrl(courseId) + "/" + "users" + "/" + userId;
    }

    public static String getSubjectUserUrl(String prefix, int userId) {
        return getSubjectUrl(prefix) + "/" + "users" + "/" + userId;
    }

    public static String getCourseVersionsUrl(String prefix) {
        return String.format("%s/%s", getSubjectUrl(prefix), "course-versions");
    }

    public static String getSimpleReportUrl(int courseId, int userId) {
        return getUserUrl(courseId, userId) + "/reports/simple";
    }

    public static String getSubjectSimpleReportUrl(String prefix, int userId) {
        return getSubjectUserUrl(prefix, userId) + "/reports/simple";
    }

    /**
     * Chains three builders: "<course>/users/42/reports/simple/meta".
     */
    public static String getReportMetaUrl(int courseId, int userId) {
        return getSimpleReportUrl(courseId, userId) + "/meta";
    }

    /**
     * Only the token is URL-encoded; the course part is used as built.
     */
    public static String getShareUrl(int courseId, String shareToken) {
        return getApiCourseUrl(courseId) + "/" + "shares" + "/" + UrlUtils.encode(shareToken);
    }

    public static String getExerciseReportMetaUrl(int courseId, int exerciseId) {
        return String.format("%s/exercises/%s/report/meta", getCourseUrl(courseId), exerciseId);
    }

    public static String getGiantsUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "giants";
    }

    public static String getExercisesUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "exercises";
    }

    /**
     * Increment and submit both live under "/async/exercises/<id>/" on the course base, unlike
     * getSubmitIncrUrl, which extends QuizUrls.exerciseUrl.
     */
    public static String getIncrementExerciseUrl(int courseId, int exerciseId) {
        return String.format("%s/async/exercises/%s/incr", getCourseUrl(courseId), exerciseId);
    }

    public static String getSubmitExerciseUrl(int courseId, int exerciseId) {
        return String.format("%s/async/exercises/%s/submit", getCourseUrl(courseId), exerciseId);
    }

    /**
     * Adds fullStatus=1 as a fixed query parameter.
     */
    public static String getSubmitIncrUrl(int courseId, int exerciseId) {
        return QuizUrls.exerciseUrl(courseId, exerciseId) + "/submit/incr?fullStatus=1";
    }

    public static String getOptionsUrl(int courseId, int exerciseId) {
        return QuizUrls.exerciseUrl(courseId, exerciseId) + "/options";
    }

    public static String getReportV2Url(int courseId, int exerciseId) {
        return QuizUrls.exerciseUrl(courseId, exerciseId) + "/report/v2";
    }

    public static String getQuestionsUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "questions";
    }

    public static String getQuestionMetaUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "question/meta";
    }

    public static String getSolutionsUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "solutions";
    }

    /**
     * ids are joined with commas, so {4, 9} gives "?ids=4,9"; the list is neither encoded nor
     * deduplicated.
     */
    public static String getPureSolutionsUrl(int courseId, int[] ids) {
        String join = StringUtils2.join(ids, ',');
        return String.format("%s/pure/solutions?ids=%s", getCourseUrl(courseId), join);
    }

    public static String getSolutionKeypointsUrl(int courseId, int[] ids) {
        final String join = StringUtils2.join(ids, ',');
        return String.format("%s/solution/keypoints?ids=%s", getCourseUrl(courseId), join);
    }

    public static String getPapersUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "papers";
    }

    public static String getPaperUrl(int courseId, int paperId) {
        return getCourseUrl(courseId) + "/" + "papers" + "/" + paperId;
    }

    /**
     * Takes a prefix rather than a course id, so it does not go through CourseManager.
     */
    public static String getPaperSheetUrl(String prefix, int paperId) {
        return String.format("%s/papers/%s/sheet", getSubjectUrl(prefix), paperId);
    }

    /**
     * Paper PDFs come from the exercises/pdf endpoint keyed by the paperId query;
     * getPdfExercisesUrl uses the same endpoint with a fixed type=2 instead.
     */
    public static String getPaperPdfUrl(int courseId, long paperId) {
        return String.format("%s/exercises/pdf?paperId=%s", getCourseUrl(courseId), paperId);
    }

    public static String getPdfExercisesUrl(int courseId) {
        return String.format("%s/exercises/pdf?type=%s", getCourseUrl(courseId), 2);
    }

    public static String getExercisePdfUrl(int courseId, long exerciseId) {
        return String.format("%s/exercises/%s/pdf", getCourseUrl(courseId), exerciseId);
    }


    /**
     * For paper 5, version 2 and update time 1000: "<api course>/jams/cdn/papers/5/pdf/2/1000";
     * version and update time are path segments.
     */
    public static String getCdnPaperPdfUrl(int courseId, long paperId, int version, long paperUpdatedTime) {
        return String.format("%s/jams/cdn/papers/%s/pdf/%s/%s", getApiCourseUrl(courseId), paperId, version, paperUpdatedTime);
    }

    public static String getCategoriesUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "categories";
    }

    public static String getSubjectCategoriesUrl(String prefix) {
        return getSubjectUrl(prefix) + "/" + "categories";
    }

    public static String getKeypointUrl(int courseId, int keypointId) {
        return getCourseUrl(courseId) + "/" + "keypoints" + "/" + keypointId;
    }

    public static String getTagUrl(int courseId, int tagId) {
        return getCourseUrl(courseId) + "/" + "tags" + "/" + tagId;
    }

    public static String getLabelsUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "labels";
    }

    /**
     * imageKey is inserted as given, unlike share tokens and trend keys.
     */
    public static String getImageUrl(int courseId, String imageKey) {
        return getApiCourseUrl(courseId) + "/" + "images" + "/" + imageKey;
    }

    /**
     * Uses no course data; the crop values go to QueryUrlBuilder as ImageRequestParams together
     * with the given URL.
     */
    public static String getCroppedImageUrl(String imageUrl, int cropX, int cropY, boolean cropFirst) {
        return QueryUrlBuilder.buildUrl(imageUrl, new ImageRequestParams(cropX, cropY, cropFirst));
    }

    private static String getTrendsUrl(int courseId, String key) {
        return getApiCourseUrl(courseId) + "/" + "trends" + "/" + UrlUtils.encode(key);
    }

    /**
     * %d writes width and height as plain integers: 300 by 200 gives "?width=300&height=200" after
     * the encoded key.
     */
    public static String getTrendsImageUrl(int courseId, String key, int width, int height) {
        return String.format("%s?width=%d&height=%d", getTrendsUrl(courseId, key), width, height);
    }

    public static String getFormulasUrl(int courseId) {
        return getApiCourseUrl(courseId) + "/" + "accessories" + "/" + "formulas";
    }

    public static String getFormulasBatchUrl(int courseId) {
        return getApiCourseUrl(courseId) + "/" + "accessories" + "/" + "formulas/batch";
    }

    public static String getUserImagesUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "users" + "/" + "images";
    }

    public static String getMenuUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "menu";
    }

    public static String getUserAnswersUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "user-answers";
    }

    public static String getErrorKeypointTreeUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "errors" + "/" + "keypoint-tree";
    }

    public static String getErrorUrl(int courseId, int keypointId) {
        return getCourseUrl(courseId) + "/" + "errors" + "/" + keypointId;
    }

    public static String getCollectKeypointTreeUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "collects" + "/" + "keypoint-tree";
    }

    private static String getNotesBaseUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "notes";
    }

    /**
     * getNotesUrl and getNotesListUrl both return the bare notes base.
     */
    public static String getNotesUrl(int courseId) {
        return getNotesBaseUrl(courseId);
    }

    public static String getNotesKeypointTreeUrl(int courseId) {
        return getNotesBaseUrl(courseId) + "/" + "keypoint-tree";
    }

    public static String getNotesListUrl(int courseId) {
        return getNotesBaseUrl(courseId);
    }

    /**
     * getNoteUrl and getNoteDetailUrl yield the same shape, "<notes>/<id>"; one takes a question
     * id and the other a note id.
     */
    public static String getNoteUrl(int courseId, int questionId) {
        return getNotesBaseUrl(courseId) + "/" + questionId;
    }

    public static String getNoteDetailUrl(int courseId, int noteId) {
        return getNotesBaseUrl(courseId) + "/" + noteId;
    }

    /**
     * Gives "<course>/users/images/" + imgKey; getUserImagesBaseUrl returns the part before the
     * key.
     */
    public static String getUserImageUrl(int courseId, String imgKey) {
        return getUserImagesUrl(courseId) + "/" + imgKey;
    }

    public static String getUserImagesBaseUrl(int courseId) {
        return getUserImagesUrl(courseId);
    }

    public static String getLawsUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "laws";
    }

    public static String getSyncUrl(int courseId) {
        return getCourseUrl(courseId) + "/" + "sync";
    }

    /**
     * Uses the current prefix, not a course id: class ids [11, 12] with time 1000 and limit 20
     * give ".../homeworks?classIds=11,12&publishTime=1000&limit=20".
     */
    public static String getHomeworksUrl(List<Long> classIds, long timestamp, int limit) {
        final String join = StringUtils2.join(classIds, ",");
        return String.format("%s/homeworks?classIds=%s&publishTime=%s&limit=%d", getDefaultCourseUrl(), join, timestamp, limit);
    }

    public static String getHomeworkReportUrl(long homeworkId) {
        return String.format("%s/homeworks/%s/report", getDefaultCourseUrl(), homeworkId);
    }

    public static String getSecretLatestPapersUrl() {
        return String.format("%s/papers/secret/latest", getAndroidBaseUrl());
    }

    public static String getParamTokenInfoUrl(String prefix) {
        return String.format("%s/paramToken/info", getSubjectUrl(prefix));
    }
}
