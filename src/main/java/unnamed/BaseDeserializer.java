/*
 * Base for per-property readers used during fastjson parsing. Subclasses implement deserialize,
 * and the typed setters all funnel into setValue. setValue writes the decoded value into the
 * target object by reflection, through the FieldInfo's method when present and otherwise its
 * field. type records the class being built, and info describes the one property this reader
 * handles.
 */
package unnamed;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.util.FieldInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseDeserializer {
    protected final Class<?> type;
    public final FieldInfo info;

    public BaseDeserializer(Class<?> type, FieldInfo info) {
        this.type = type;
        this.info = info;
    }

    public int getSize() {
        return 0;
    }

    /**
     * Subclasses decode one property from the parser and apply it to destObject, normally through
     * the setters below.
     */
    public abstract void deserialize(DefaultJSONParser jsonContext, Object destObject, Type fieldGenericType, Map<String, Object> objectMap);

    /**
     * The primitive setters box their argument and reuse setValue, so the format and getOnly rules
     * apply to them as well.
     */
    public void setBoolean(Object destObject, boolean value) {
        this.setValue(destObject, value);
    }

    public void setInt(Object destObject, int value) {
        this.setValue(destObject, value);
    }

    public void setLong(Object destObject, long value) {
        this.setValue(destObject, value);
    }

    public void setString(Object destObject, String value) {
        this.setValue(destObject, value);
    }

    public void setValue(Object destObject, Object value) {
        // A primitive field cannot hold null, so a null value is dropped and the field keeps its
        // current value.
        if (value == null && info.fieldClass.isPrimitive()) {
            return;
        }

        Object valueToSet;

        // Only String properties whose format is exactly "trim" are trimmed, e.g. "  ab " becomes
        // "ab". Any other format, or a null value, passes through unchanged.
        if (info.fieldClass == String.class && info.format != null) {
            if (info.format.equals("trim") && value != null) {
                valueToSet = ((String) value).trim();
            } else {
                valueToSet = value;
            }
        } else {
            valueToSet = value;
        }

        try {
            // An accessor method, when FieldInfo has one, takes priority over direct field access.
            if (info.method != null) {
                // A getOnly property has no setter, so the holder the target already owns is
                // fetched and its contents are replaced instead of assigning a new object.
                if (info.getOnly) {
                    if (info.fieldClass == AtomicInteger.class) {
                        // The incoming atomic's value is copied into the target's existing
                        // instance. A null holder means nothing is written, while a null incoming
                        // value throws inside the try and surfaces as the JSONException below.
                        AtomicInteger vInProp = (AtomicInteger) info.method.invoke(destObject);
                        if (vInProp != null) {
                            vInProp.set(((AtomicInteger) valueToSet).get());
                        }
                    } else if (info.fieldClass == AtomicLong.class) {
                        AtomicLong vInProp = (AtomicLong) info.method.invoke(destObject);
                        if (vInProp != null) {
                            vInProp.set(((AtomicLong) valueToSet).get());
                        }
                    } else if (info.fieldClass == AtomicBoolean.class) {
                        AtomicBoolean vInProp = (AtomicBoolean) info.method.invoke(destObject);
                        if (vInProp != null) {
                            vInProp.set(((AtomicBoolean) valueToSet).get());
                        }
                    } else if (Map.class.isAssignableFrom(info.method.getReturnType())) {
                        Map dest = (Map) info.method.invoke(destObject);
                        if (dest != null) {
                            dest.putAll((Map) valueToSet);
                        }
                    } else {
                        // Any other getOnly type is treated as a Collection and cleared before
                        // refilling. A null incoming value or a null collection leaves the target
                        // untouched.
                        Collection collection = (Collection) info.method.invoke(destObject);
                        if (collection != null && valueToSet != null) {
                            collection.clear();
                            collection.addAll((Collection) valueToSet);
                        }
                    }
                } else {
                    // The normal case: the property's setter is called with the value.
                    info.method.invoke(destObject, valueToSet);
                }
            } else {
                Field fld = info.field;

                // Same getOnly rules as the method branch, but the holder is read with Field.get.
                if (info.getOnly) {
                    if (info.fieldClass == AtomicInteger.class) {
                        AtomicInteger vInField = (AtomicInteger) fld.get(destObject);
                        if (vInField != null) {
                            vInField.set(((AtomicInteger) valueToSet).get());
                        }
                    } else if (info.fieldClass == AtomicLong.class) {
                        AtomicLong vInField = (AtomicLong) fld.get(destObject);
                        if (vInField != null) {
                            vInField.set(((AtomicLong) valueToSet).get());
                        }
                    } else if (info.fieldClass == AtomicBoolean.class) {
                        AtomicBoolean vInField = (AtomicBoolean) fld.get(destObject);
                        if (vInField != null) {
                            vInField.set(((AtomicBoolean) valueToSet).get());
                        }
                    } else if (Map.class.isAssignableFrom(info.fieldClass)) {
                        Map dest = (Map) fld.get(destObject);
                        if (dest != null) {
                            dest.putAll((Map) valueToSet);
                        }
                    } else {
                        Collection collection = (Collection) fld.get(destObject);
                        if (collection != null && valueToSet != null) {
                            collection.clear();
                            collection.addAll((Collection) valueToSet);
                        }
                    }
                } else if (fld != null) {
                    fld.set(destObject, valueToSet);
                }
            }
        } catch (Exception ex) {
            throw new JSONException("set property error, " + info.name, ex);
        }
    }
}
