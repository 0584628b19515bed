package unnamed;

/**
 * Base of the text styles; styles are copied through clone.
 */
public abstract class StyleBase implements Cloneable {
}
