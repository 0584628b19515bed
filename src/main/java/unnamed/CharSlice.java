package unnamed;

/**
 * A growing character array.  This class tries to handle memory
 * efficiently by allowing multiple CharSlice objects to share character
 * arrays.
 * @see Tokenizer
 */
class CharSlice {
    /**
     * chars may be shared with other slices; only the positions from start to end belong to this
     * slice.
     */
    char[] chars;
    int start, end;
    CharSlice next = null;

    CharSlice() {
    }

    CharSlice(int capacity) {
        chars = new char[capacity];
        start = 0;
        end = 0;
    }

    CharSlice(char[] chars, int start, int end) {
        this.chars = chars;
        this.start = start;
        this.end = end;
    }

    /**
     * Appends a character to 'this' slice.
     */
    void append(char c) {
        if (end == chars.length) {
            // Grows by doubling, for example from 64 to 128 chars.
            ensureCapacity(chars.length * 2);
        }
        chars[end++] = c;
    }

    /**
     * Ensures that 'this' slice can hold at least minCapacity
     * characters.
     */
    void ensureCapacity(int minCapacity) {
        if (chars.length < minCapacity) {
            char[] target = new char[minCapacity];
            // Copying moves the live characters to index 0 and leaves this slice on its own array,
            // no longer shared.
            System.arraycopy(chars, start, target, 0, end - start);
            end -= start;
            start = 0;
            chars = target;
        }
    }

    public String toString() {
        if (end - start <= 0) {
            return "";
        }
        else {
            return new String(chars, start, end - start);
        }
    }
}
