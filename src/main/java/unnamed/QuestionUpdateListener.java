/*
 * Global-update listener that can also take a list of changed question ids.
 */
package unnamed;

public interface QuestionUpdateListener extends GlobalUpdateListener {
    void onQuestionUpdate(int syncId, int[] questionIds);
}
