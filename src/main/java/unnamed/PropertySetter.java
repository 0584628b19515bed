package unnamed;

/**
 * Implementations also carry everything declared by Converter.
 */
public interface PropertySetter extends Converter
{
    void assign(Object context, String name, Object value);
}
