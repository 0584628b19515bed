/*
 * Turns a JSON array, or a single non-array value, into a List and either sets it on the target
 * object or, when the target is null, puts it in the shared map under the field name. The
 * constructor takes the element type from the field's generic declaration. deserializeItems then
 * narrows that type against the concrete parameterized type passed at parse time, resolving type
 * variables by matching names against the raw class's type parameters. The element deserializer is
 * looked up from the parser config on first use, kept in a field and reused by later calls.
 */
package unnamed;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.ParseContext;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.FieldInfo;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionDeserializer extends BaseDeserializer {

    /**
     * Element type from the field's first type argument, or Object when the field type is not
     * parameterized.
     */
    private final Type itemType;
    /**
     * Filled lazily by deserializeItems; elementVersion is set only on the array path.
     */
    private ObjectDeserializer elementDeserializer;
    private int elementVersion;

    public CollectionDeserializer(ParserConfig config, Class<?> declaringClass, FieldInfo info) {
        super(declaringClass, info);
        if (info.fieldType instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) info.fieldType).getActualTypeArguments()[0];
            if (arg instanceof WildcardType) {
                WildcardType wcType = (WildcardType) arg;
                // ? extends T
                Type[] upperBounds = wcType.getUpperBounds();
                // A field declared List<? extends Foo> gets Foo here, and an unbounded ? gets
                // Object.
                if (upperBounds.length == 1) {
                    arg = upperBounds[0];
                }
            }
            itemType = arg;
        } else {
            itemType = Object.class;
        }
    }

    @Override
    public int getSize() {
        return 14;
    }

    @Override
    public void deserialize(DefaultJSONParser context, Object object, Type type, Map<String, Object> sharedContext) {
        JSONLexer scanner = context.lexer;

        int token = scanner.token();
        // null token, or an empty string token
        if (token == 8 || token == 4
                && scanner.stringVal().length() == 0) {
            setString(object, null);
            return;
        }

        List list = new ArrayList();
        // The path context points at this field while items are read and is reset afterwards, so
        // nested elements record their position under info.name.
        ParseContext jsonPath = context.getContext();
        context.setContext(jsonPath, object, info.name);
        deserializeItems(context, type, list);
        context.setContext(jsonPath);
        // With no target object, the list is handed back through sharedContext keyed by the field
        // name.
        if (object == null) {
            sharedContext.put(info.name, list);
        } else {
            setValue(object, list);
        }
    }

    public final void deserializeItems(DefaultJSONParser context, Type type, Collection collection) {
        Type itemType = this.itemType;
        ObjectDeserializer deserializer = this.elementDeserializer;
        if (type instanceof ParameterizedType) {
            if (itemType instanceof TypeVariable) {
                TypeVariable<?> itemKeyTypeVar = (TypeVariable<?>) itemType;
                ParameterizedType paramType = (ParameterizedType) type;
                Class<?> clazz = paramType.getRawType() instanceof Class
                        ? (Class<?>) paramType.getRawType()
                        : null;
                // Example: a field List<T> inside Box<T>, parsed as Box<String>, matches T at
                // index 0, so itemType becomes String.
                int index = -1;
                if (clazz != null) {
                    for (int i = 0, size = clazz.getTypeParameters().length; i < size; i++) {
                        if (clazz.getTypeParameters()[i].getName().equals(itemKeyTypeVar.getName())) {
                            index = i;
                            break;
                        }
                    }
                }

                if (index != -1) {
                    itemType = paramType.getActualTypeArguments()[index];
                    // If resolution gives back the stored type, the cached deserializer is kept;
                    // otherwise a fresh one is used for this call only and is not cached.
                    if (!itemType.equals(this.itemType)) {
                        deserializer = context.getConfig().getDeserializer(itemType);
                    }
                }
            } else if (itemType instanceof ParameterizedType) {
                ParameterizedType itemParamType = (ParameterizedType) itemType;
                Type[] typeArguments = itemParamType.getActualTypeArguments();
                // Handles one level of nesting: an item type Wrapper<T> parsed as Box<Integer>
                // becomes Wrapper<Integer>, while the deserializer variable is left as it was.
                if (typeArguments.length == 1 && typeArguments[0] instanceof TypeVariable) {
                    TypeVariable<?> itemKeyTypeVar = (TypeVariable<?>) typeArguments[0];
                    ParameterizedType paramType = (ParameterizedType) type;
                    Class<?> clazz = paramType.getRawType() instanceof Class
                            ? (Class<?>) paramType.getRawType()
                            : null;
                    int index = -1;
                    if (clazz != null) {
                        for (int i = 0, size = clazz.getTypeParameters().length; i < size; i++) {
                            if (clazz.getTypeParameters()[i].getName().equals(itemKeyTypeVar.getName())) {
                                index = i;
                                break;
                            }
                        }
                    }

                    if (index != -1) {
                        typeArguments[0] = paramType.getActualTypeArguments()[index];
                        itemType = new ParameterizedTypeImpl(typeArguments, itemParamType.getOwnerType(),
                                itemParamType.getRawType());
                    }
                }
            }
        }

        JSONLexer scanner = context.lexer;
        // '['
        if (scanner.token() == 14) {
            if (deserializer == null) {
                deserializer = context.getConfig().getDeserializer(itemType);
                this.elementDeserializer = deserializer;
                // The fast-match token is passed to nextToken so the lexer expects the start of an
                // element.
                this.elementVersion = deserializer.getFastMatchToken();
            }
            int version = elementVersion;
            scanner.nextToken(version);

            for (int i = 0; ; ++i) {
                // With AllowArbitraryCommas, input such as [1,,2] skips the extra commas instead
                // of producing empty elements.
                if (scanner.isEnabled(Feature.AllowArbitraryCommas)) {
                    // skip ','
                    while (scanner.token() == 16) {
                        scanner.nextToken();
                    }
                }

                // ']'
                if (scanner.token() == 15) {
                    // An empty array [] stops here and leaves the collection empty.
                    break;
                }

                // The index i is passed as the element's key, so references recorded during
                // parsing carry the element's position.
                Object elementVal = deserializer.deserialze(context, itemType, i);
                collection.add(elementVal);

                // Lets the parser fill in the last added element later if it was a pending
                // reference.
                context.checkListResolve(collection);
                if (scanner.token() == 16) {
                    scanner.nextToken(version);
                }
            }

            // Consumes ']' and hints that a ',' separating the next field of the enclosing object
            // comes next.
            scanner.nextToken(16);
        } else {
            if (deserializer == null) {
                deserializer = context.getConfig().getDeserializer(itemType);
                this.elementDeserializer = deserializer;
            }

            // A lone value is wrapped in a one-element collection, so "a" becomes ["a"].
            Object item = deserializer.deserialze(context, itemType, 0);
            collection.add(item);

            context.checkListResolve(collection);
        }
    }
}
