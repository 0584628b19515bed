/*
 * Caches strings in a fixed-size, direct-mapped table so repeated keys taken from character
 * buffers or strings can share one instance. A slot is chosen by hash & mask. An empty slot stores
 * the new string after interning it in the JVM pool. A slot already holding a different string
 * keeps its entry, unless replace is requested, and a fresh copy is returned. The "$ref" key and
 * fastjson's default type key are preloaded.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

public class StringInterner {
    private final int mask;
    private final String[] table;

    // size is expected to be a power of two so that hash & mask indexes the table
    public StringInterner(int size) {
        // With size 256 the mask is 255, so every hash, negative ones included, maps to slots 0 to
        // 255.
        this.mask = size - 1;
        this.table = new String[size];

        intern("$ref", 0, 4, "$ref".hashCode());
        intern(JSON.DEFAULT_TYPE_KEY, 0, JSON.DEFAULT_TYPE_KEY.length(), JSON.DEFAULT_TYPE_KEY.hashCode());
    }

    public String intern(char[] value, int offset, int len, int hash) {
        String str;
        int index = hash & mask;
        str = table[index];
        if (str != null) {
            // The supplied hash is compared with the cached string's hashCode, so it must equal
            // String.hashCode of the characters for reuse to happen.
            boolean matched = hash == str.hashCode() && str.length() == len;

            if (matched) {
                for (int i = 0; i < len; i++) {
                    if (value[i + offset] != str.charAt(i)) {
                        matched = false;
                        break;
                    }
                }
            }

            if (!matched) {
                // A collision allocates a new String each time and never evicts the cached one.
                str = new String(value, offset, len);
            }
        } else {
            // Only the first string to reach a slot is interned and cached.
            str = new String(value, offset, len).intern();
            table[index] = str;
        }

        return str;
    }

    public String intern(String str, int offset, int len, int hash) {
        return intern(str, offset, len, hash, false);
    }

    public String intern(String str, int offset, int len, int hash,
                         boolean replace) {
        String strInterned;
        int index = hash & mask;
        strInterned = table[index];
        if (strInterned != null) {
            // startsWith at offset compares the characters in place without building a substring
            // first.
            boolean matched = hash == strInterned.hashCode()
                    && len == strInterned.length()
                    && str.startsWith(strInterned, offset);
            if (!matched) {
                strInterned = substring(str, offset, len);
                // With replace set, the newest colliding string takes over the slot.
                if (replace) {
                    table[index] = strInterned;
                }
            }
        } else {
            // A substring is taken only when len is shorter than the whole string.
            if (len != str.length()) {
                strInterned = str.substring(offset, offset + len).intern();
            } else {
                strInterned = str.intern();
            }

            table[index] = strInterned;
        }

        return strInterned;
    }

    /**
     * Builds the result from a new char array holding exactly len characters starting at offset.
     */
    private static String substring(String str, int offset, int len) {
        char[] chars = new char[len];
        str.getChars(offset, offset + len, chars, 0);
        return new String(chars);
    }
}
