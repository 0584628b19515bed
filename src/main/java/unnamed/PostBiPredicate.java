package unnamed;

/**
 * Takes two values and answers with a third, e.g. an image click (post, index) that tells whether
 * it was handled.
 */
public interface PostBiPredicate<T, U, R> {

    R apply(T t, U u);
}
