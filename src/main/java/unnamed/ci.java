package unnamed;

import java.lang.reflect.Type;

public interface ci {
    <T> T a(DeserializeContext deserializeContext, Type type, Object obj);

    int c_();
}
