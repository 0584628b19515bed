/*
 * Event intent with action "do_collection" and a boolean "collected" extra.
 */
package unnamed;

public class CollectionEvent extends IntentHolder {
    public CollectionEvent(boolean isDone) {
        super("do_collection");
        getIntent().putExtra("collected", isDone);
    }
}
