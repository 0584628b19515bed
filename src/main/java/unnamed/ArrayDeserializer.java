/*
 * Deserializes JSON with fastjson, building a typed Java array when the target type is a generic
 * array type. A plain class other than Object or Serializable is parsed as that class, and any
 * other type falls back to a generic parse of the data.
 */
package unnamed;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;

public class ArrayDeserializer implements ObjectDeserializer {
    public static final ArrayDeserializer INSTANCE = new ArrayDeserializer();

    @Override
    public <T> T deserialze(DefaultJSONParser jsonContext, Type type, Object data) {
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();

            if (componentType instanceof TypeVariable) {
                // A type variable is replaced by its first bound. For T extends Number the
                // elements are parsed as Number.
                componentType = ((TypeVariable) componentType).getBounds()[0];
            }

            List list = new ArrayList();

            jsonContext.parseArray(componentType, list);

            // When the component is a concrete class, the list is copied into an array of that
            // class. Otherwise an Object[] is returned.
            if (componentType instanceof Class) {
                Object[] array = (Object[]) Array.newInstance((Class<?>) componentType, list.size());

                list.toArray(array);

                return (T) array;
            }

            return (T) list.toArray();
        }

        // Object and Serializable are excluded here, so they reach the untyped parse below.
        if (type instanceof Class && type != Object.class && type != Serializable.class) {
            return (T) jsonContext.parseObject(type);
        }

        return (T) jsonContext.parse(data);
    }

    @Override
    public int getFastMatchToken() {
        return 12;
    }
}
