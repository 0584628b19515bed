package unnamed;

/**
 * Base of the parsed UBB nodes and of the blocks laid out from them. Blocks that take space
 * override getBounds.
 */
public abstract class BlockNode {

    public Bounds getBounds() {
        return null;
    }
}
