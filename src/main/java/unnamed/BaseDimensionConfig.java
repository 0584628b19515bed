package unnamed;

/**
 * Base of the dimension tables. It holds no values itself; DimensionConfig reads the app's
 * dimensions from the resources.
 */
public class BaseDimensionConfig {
}
