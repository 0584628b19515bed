package unnamed;

import java.lang.reflect.Type;

public class ReflectiveCreator implements ObjectDeserializer {
    public final Class<ObjectStore> targetClass;

    public ReflectiveCreator(Class<ObjectStore> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public <T> T deserialize(DeserializeContext context, Type targetType, Object parent) {
        ObjectStore instance;
        try {
            instance = this.targetClass.newInstance();
        } catch (Exception e) {
            throw new JsonParseException("craete instance error");
        }
        return (T) context.deserializeInto(instance, parent);
    }

    @Override
    public int getVersion() {
        return 12;
    }
}
