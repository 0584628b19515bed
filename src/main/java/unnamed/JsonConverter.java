/*
 * Adapts fastjson's ObjectDeserializer hook to one abstract decode method that subclasses
 * implement.
 */
package unnamed;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

public abstract class JsonConverter implements ObjectDeserializer {
    @Override
    public <T> T deserialze(DefaultJSONParser context, Type type, Object o) {
        return decode(context, type, o, null, 0);
    }

    public abstract <T> T decode(DefaultJSONParser context, Type type, Object o, String key, int features);
}
