/*
 * fastjson deserializer that creates a fresh instance of a fixed PropertyProcessable class and
 * lets the parser fill in its properties. The target class needs an accessible no-argument
 * constructor; if newInstance fails for any reason, the failure is rethrown as JSONException and
 * the original cause is dropped.
 */
package unnamed;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.parser.deserializer.PropertyProcessable;

import java.lang.reflect.Type;

public class ReflectiveCreator implements ObjectDeserializer {
    public final Class<PropertyProcessable> targetClass;

    public ReflectiveCreator(Class<PropertyProcessable> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public <T> T deserialze(DefaultJSONParser context, Type targetType, Object parent) {
        PropertyProcessable instance;
        try {
            instance = this.targetClass.newInstance();
        } catch (Exception e) {
            throw new JSONException("craete instance error");
        }
        // The parser receives the new empty instance and the parent object, and its return value
        // becomes the result.
        return (T) context.parse(instance, parent);
    }

    @Override
    public int getFastMatchToken() {
        return 12;
    }
}
