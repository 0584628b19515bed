/*
 * Builds the question list endpoint by appending /question-list to the API base for a prefix.
 */
package unnamed;

public class QuestionListUrls {
    public static String buildQuestionListUrl(String prefix) {
        return String.format("%s/question-list", TikuHostConfig.getApiUrl(prefix));
    }
}
