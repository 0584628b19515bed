/*
 * Adds a keyed value setter and a per-key type lookup to fastjson's ParseProcess.
 */
package unnamed;

import com.alibaba.fastjson.parser.deserializer.ParseProcess;

import java.lang.reflect.Type;

public interface ObjectStore extends ParseProcess {
    void putValue(String key, Object value);

    Type getType(String key);
}
