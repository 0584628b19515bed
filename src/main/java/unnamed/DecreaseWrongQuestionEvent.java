/*
 * Event intent with action "decrease.wrong.question" and an int "keypoint_id" extra.
 */
package unnamed;

public class DecreaseWrongQuestionEvent extends IntentHolder {
    public DecreaseWrongQuestionEvent(int keypointId) {
        super("decrease.wrong.question");
        getIntent().putExtra("keypoint_id", keypointId);
    }
}
