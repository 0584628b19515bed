package unnamed;

/**
 * A function from one value to another.
 */
public interface g<I, O> {

    O a(I input);
}
