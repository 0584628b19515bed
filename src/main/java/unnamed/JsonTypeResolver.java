/*
 * Fastjson parse hook that chooses the Java type to use for a property of an object during
 * parsing.
 */
package unnamed;

import com.alibaba.fastjson.parser.deserializer.ParseProcess;

import java.lang.reflect.Type;

/**
 * 按对象和属性名解析类型
 */
public interface JsonTypeResolver extends ParseProcess {
    Type getType(Object object, String property);
}
