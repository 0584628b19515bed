/*
 * Holds text as the slice chars[start, end) of a char array, which grows on append and can be
 * compared case-insensitively or turned into a String.
 */
package unnamed;

public class CharSegment {
    char[] chars;
    int start, end;
    CharSegment next = null;

    /**
     * Creates a buffer of a given capacity.
     */
    CharSegment(int capacity) {
        chars = new char[capacity];
        start = 0;
        end = 0;
    }

    CharSegment() {
    }

    /**
     * Keeps the caller's array, so appends write into it until it has to grow.
     */
    CharSegment(char[] chars, int start, int end) {
        this.chars = chars;
        this.start = start;
        this.end = end;
    }

    /**
     * Append one char, extending the capacity of the buffer if necessary.
     */
    void append(char c) {
        if (end == chars.length) {
            ensureCapacity(chars.length * 2);
        }
        chars[end++] = c;
    }

    /**
     * Copies only the live slice to the front of the new array, so start becomes 0; a capacity at
     * or below the current length changes nothing.
     */
    void ensureCapacity(int capacity) {
        if (chars.length < capacity) {
            char[] newChars = new char[capacity];
            System.arraycopy(chars, start, newChars, 0, end - start);
            end = end - start;
            start = 0;
            chars = newChars;
        }
    }

    public boolean equalsIgnoreCase(String s) {
        boolean res = false;

        // After the lengths match, a char matches if equal or if the segment's char lowercased
        // equals the string's, so segment "ABC" matches "abc" but segment "abc" does not match
        // "ABC".
        if ((end - start) == s.length()) {
            res = true;
            int len = s.length();
            for (int i = 0; i < len; i++) {
                char c1 = s.charAt(i);
                char c2 = chars[start + i];
                if (c1 != c2) {
                    if (Character.toLowerCase(c2) != c1) {
                        res = false;
                        break;
                    }
                }
            }
        }

        return res;
    }

    @Override
    public String toString() {
        if (end - start > 0) {
            return new String(chars, start, end - start);
        } else {
            return "";
        }
    }
    
}
