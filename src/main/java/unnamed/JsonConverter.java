package unnamed;

import java.lang.reflect.Type;

public abstract class JsonConverter implements ObjectDeserializer {
    @Override
    public <T> T deserialize(DeserializeContext context, Type type, Object o) {
        // Always decodes with a null key and no feature flags.
        return decode(context, type, o, null, 0);
    }

    public abstract <T> T decode(DeserializeContext context, Type type, Object o, String key, int features);
}
