package unnamed;

import com.alibaba.fastjson.parser.deserializer.ParseProcess;

/**
 * Implementations also carry everything declared by ParseProcess.
 */
public interface PropertySetter extends ParseProcess
{
    void assign(Object context, String name, Object value);
}
