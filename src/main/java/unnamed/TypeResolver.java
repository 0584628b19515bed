package unnamed;

import com.alibaba.fastjson.parser.deserializer.ParseProcess;

import java.lang.reflect.Type;

/**
 * 类型解析器
 */
public interface TypeResolver extends ParseProcess {

    /**
     * 根据值，解析其对应的类型
     */
    Type resolveType(Object value, String key);
}
