package unnamed;

/**
 * A callback that takes a value and answers with another, e.g. a click handler that tells
 * whether it consumed the click.
 */
public interface ResultCallback<T, R> {

    R call(T t);
}
