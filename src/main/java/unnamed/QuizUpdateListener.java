/*
 * Callback for a change to one quiz, identified by quizId.
 */
package unnamed;

public interface QuizUpdateListener {
    void onQuizUpdate(int quizId);
}
