package unnamed;

/**
 * Event intent with action "update.collect" and no extras.
 */
public class UpdateCollectEvent extends IntentHolder {
    public UpdateCollectEvent() {
        super("update.collect");
    }
}
