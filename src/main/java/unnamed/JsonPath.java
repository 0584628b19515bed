/*
 * Builds a chain of nodes from a root down to a JSON value. Each node holds its parent, its value,
 * the key it sits under and a Type. The chain is rendered as a path expression by recursing
 * through the parents and caching the text on each node.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * 路径节点，toString() 得到形如 "$.key[0]" 的路径。
 */
public class JsonPath {
    public final JsonPath parent;
    public Object value;
    /**
     * 用于快速定位，如 val[key] 上一级为 map，则 key 为 String，如表示数组，则 key 为数组下标，int。
     */
    public final Object key;
    public Type type;

    /**
     * Built once per node, since parent and key are final; transient keeps it out of Java
     * serialization.
     */
    private transient String cachedString;

    public JsonPath(JsonPath parent, Object value, Object key) {
        this.parent = parent;
        this.value = value;
        this.key = key;
    }

    @Override
    public String toString() {
        if (cachedString == null) {
            // A node with no parent is "$" whatever its key. An Integer key adds brackets and any
            // other key, including null, adds a dot, so the keys "a" then 0 give "$.a[0]".
            if (parent == null) {
                cachedString = "$";
            } else {
                if (key instanceof Integer) {
                    cachedString = parent.toString() + "[" + key + "]";
                } else {
                    cachedString = parent.toString() + "." + key;
                }
            }
        }
        return cachedString;
    }
}
