/*
 * fastjson ObjectDeserializer for one enum class that accepts a number, a string or a null token.
 * The constructor hashes every accepted name with 64-bit FNV-1a, sorts the hashes, and keeps a
 * parallel array of constants. A string lookup is then a binary search for the hash of the
 * incoming text, with no String-keyed map. Accepted names are the @JSONField name if one is set,
 * otherwise the declared name, plus that name's lowercase form and any alternateNames.
 */
package unnamed;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class EnumDeserializer implements ObjectDeserializer {

    protected final Class<?> enumClass;
    /**
     * Declared constants in ordinal order, indexed directly by the numeric branch and by
     * getByOrdinal.
     */
    protected final Enum[] enumConstants;

    /**
     * Sorted distinct name hashes; sortedEnums[i] is the constant for hashes[i].
     */
    protected long[] hashes;
    protected final Enum[] sortedEnums;

    public EnumDeserializer(Class<?> enumClass){
        this.enumClass = enumClass;
        enumConstants = (Enum[]) enumClass.getEnumConstants();

        Map<Long, Enum> map = new HashMap<Long, Enum>();
        for (int i = 0; i < enumConstants.length; ++i) {
            Enum e = enumConstants[i];

            String name = e.name();
            JSONField annotation = null;
            try {
                // getField finds the constant's public static field so that its @JSONField
                // annotation can be read.
                Field field = enumClass.getField(name);
                annotation = field.getAnnotation(JSONField.class);

                if (annotation != null) {
                    // A non-empty name() replaces the declared name. Reflection failures below keep
                    // the declared name.
                    String annotationName = annotation.name();
                    if (annotationName != null && annotationName.length() > 0) {
                        name = annotationName;
                    }
                }
            } catch (Exception ex) {
                // skip
            }

            // FNV-1a basis and prime. The string branch of deserialze() must hash the same way, or
            // names never match.
            long nameHash = 0xcbf29ce484222325L;
            // Second hash with ASCII A to Z lowered, so a constant named RED accepts "RED" and
            // "red" but not "Red".
            long nameHash_lcase = 0xcbf29ce484222325L;

            for (int j = 0; j < name.length(); ++j) {
                char ch = name.charAt(j);
                nameHash ^= ch;
                nameHash *= 0x100000001b3L;

                char ch_lcase = ch >= 'A' && ch <= 'Z' ? (char)(ch + 32) : ch;
                nameHash_lcase ^= ch_lcase;
                nameHash_lcase *= 0x100000001b3L;
            }

            // If two constants produce the same hash, the later one overwrites the earlier in the
            // map.
            map.put(nameHash, e);
            // Added only when different, so a name with no uppercase letters takes a single map
            // slot.
            if (nameHash != nameHash_lcase) {
                map.put(nameHash_lcase, e);
            }

            if (annotation == null) {
                continue;
            }

            // Alternate names are hashed exactly as written, with no lowercase form.
            String[] otherNames = annotation.alternateNames();
            for (String otherName : otherNames) {
                long otherNameHash = 0xcbf29ce484222325L;
                for (int j = 0; j < otherName.length(); ++j) {
                    otherNameHash ^= otherName.charAt(j);
                    otherNameHash *= 0x100000001b3L;
                }

                // Skips an alternate whose hash equals one already stored for this constant.
                if (otherNameHash != nameHash && otherNameHash != nameHash_lcase) {
                    map.put(otherNameHash, e);
                }
            }
        }

        // Copies the keys out and sorts them so that findByHash can binary search.
        hashes = new long[map.size()];
        int i = 0;

        for (Long hash : map.keySet()) {
            hashes[i] = hash;
            ++i;
        }

        Arrays.sort(hashes);

        sortedEnums = new Enum[hashes.length];

        // Fills the constants in the same sorted order as hashes, keeping the two arrays parallel.
        for (int j = 0; j < hashes.length; ++j) {
            long hash = hashes[j];
            sortedEnums[j] = map.get(hash);
        }
    }

    public Enum findByHash(long hash) {
        Enum e = null;

        if (sortedEnums != null) {
            // A negative index from binarySearch means no accepted name has this hash, so null is
            // returned.
            int index = Arrays.binarySearch(hashes, hash);
            if (index >= 0) {
                e = sortedEnums[index];
            }
        }

        return e;
    }

    /**
     * No range check, so an ordinal outside the constants throws ArrayIndexOutOfBoundsException.
     */
    public Enum<?> getByOrdinal(int ordinal) {
        return enumConstants[ordinal];
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser context, Type type, Object fieldName) {
        try {

            Enum value = null;

            JSONLexer lexer = context.lexer;
            int token = lexer.token();

            if (token == 2) {
                // The number is taken as an ordinal; for example, 1 gives the second declared
                // constant.
                int intValue = lexer.intValue();
                // The lexer moves past the value before validation, so the token is consumed even
                // when the ordinal is rejected.
                lexer.nextToken(16);
                // An out-of-range ordinal raises JSONException instead of returning null.
                if (intValue < 0 || intValue >= enumConstants.length) {
                    throw new JSONException("parse enum " + enumClass.getName() + " error, value : " + intValue);
                }
                value = enumConstants[intValue];
            } else if (token == 4) {
                String name = lexer.stringVal();
                lexer.nextToken(16);
                // An empty string yields null rather than an error.
                if (name.length() == 0) {
                    value = null;
                } else {
                    // Same FNV-1a as the constructor but with no lowercasing. Matching is
                    // case-sensitive except through the lowercase entries stored there.
                    long nameHashCode = 0xcbf29ce484222325L;
                    for (int i = 0; i < name.length(); ++i) {
                        char ch = name.charAt(i);
                        nameHashCode ^= ch;
                        nameHashCode *= 0x100000001b3L;
                    }
                    // An unknown name returns null instead of throwing.
                    value = findByHash(nameHashCode);
                }
            } else if (token == 8) {
                value = null;
                lexer.nextToken(16);
            } else {
                // Any other token: the value is parsed only to put it in the error message.
                Object obj = context.parse();
                throw new JSONException("parse enum " + enumClass.getName() + " error, value : " + obj);
            }

            return (T) value;
        } catch (JSONException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new JSONException(ex.getMessage(), ex);
        }
    }

    @Override
    public int getFastMatchToken() {
        return 2;
    }
}
