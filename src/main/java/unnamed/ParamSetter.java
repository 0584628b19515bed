/*
 * Contract for assigning a value at a named parameter path.
 */
package unnamed;

public interface ParamSetter {

    /**
     * setter 方法，用于设置属性的值
     * */
    void put(String paramPath, Object value);
}
