package unnamed;

/**
 * Event intent with action "submit.exercise" and no extras.
 */
public class SubmitExerciseEvent extends IntentHolder {
    public SubmitExerciseEvent() {
        super("submit.exercise");
    }
}
