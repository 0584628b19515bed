package unnamed;

/**
 * Hands out ids that differ on every call, e.g. for loaders that must never reuse an earlier one.
 */
public class IdGenerator {
    private static final IdGenerator instance = new IdGenerator();

    private int nextId;

    public static IdGenerator getInstance() {
        return instance;
    }

    public synchronized int nextId() {
        return nextId++;
    }
}
