package unnamed;

import java.lang.reflect.Type;

/**
 * 类型解析器
 */
public interface TypeResolver extends Converter {

    /**
     * 根据值，解析其对应的类型
     */
    Type resolveType(Object value, String key);
}
