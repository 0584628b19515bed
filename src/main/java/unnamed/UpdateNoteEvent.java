package unnamed;

/**
 * Event intent with action "update.note" and no extras.
 */
public class UpdateNoteEvent extends IntentHolder {
    public UpdateNoteEvent() {
        super("update.note");
    }
}
