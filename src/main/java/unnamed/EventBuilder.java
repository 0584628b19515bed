package unnamed;

/**
 * Starts statistics params: create() for plain fields, create(actionId) for an event to upload.
 */
public class EventBuilder {

    public static EventParams create() {
        return new EventParams(0);
    }

    public static EventParams create(int actionId) {
        return new EventParams(actionId);
    }
}
