/*
 * Growable byte buffer that serializes big-endian values and length-prefixed ASCII strings. Each
 * write checks that there is room for its bytes and grows the array through ensureCapacity when
 * needed. It then stores the bytes at position, advances position and returns this so calls can be
 * chained. Only the first position bytes are meaningful, and the array is usually longer than
 * that.
 */
package unnamed;

public class ByteWriter {
    byte[] buffer;
    int position;

    public ByteWriter() {
        buffer = new byte[64];
    }

    public ByteWriter(int capacity) {
        buffer = new byte[capacity];
    }

    /**
     * Only the low 8 bits are kept, so 0x1FF is stored as 0xFF.
     */
    public ByteWriter writeByte(int value) {
        int position = this.position;
        if (position + 1 > buffer.length) {
            ensureCapacity(1);
        }
        buffer[position] = (byte) value;
        this.position = position + 1;
        return this;
    }

    ByteWriter writeTwoBytes(int value0, int value1) {
        int position = this.position;
        if (position + 2 > buffer.length) {
            ensureCapacity(2);
        }
        int i = position + 1;
        buffer[position] = (byte) value0;
        buffer[i] = (byte) value1;
        this.position = i + 1;
        return this;
    }

    /**
     * Writes the low 16 bits high byte first, so 0x1234 becomes 0x12 0x34.
     */
    public ByteWriter writeShort(int value) {
        int position = this.position;
        if (position + 2 > buffer.length) {
            ensureCapacity(2);
        }
        int i = position + 1;
        buffer[position] = (byte) (value >>> 8);
        buffer[i] = (byte) value;
        this.position = i + 1;
        return this;
    }

    ByteWriter writeThreeBytes(int value0, int value1) {
        int position = this.position;
        if (position + 3 > buffer.length) {
            ensureCapacity(3);
        }
        int i = position + 1;
        buffer[position] = (byte) value0;
        buffer[i++] = (byte) (value1 >>> 8);
        buffer[i++] = (byte) value1;
        this.position = i;
        return this;
    }

    public ByteWriter writeInt(int value) {
        int position = this.position;
        if (position + 4 > buffer.length) {
            ensureCapacity(4);
        }
        int i = position + 1;
        buffer[position] = (byte) (value >>> 24);
        int i0 = i + 1;
        buffer[i] = (byte) (value >>> 16);
        int i1 = i0 + 1;
        buffer[i0] = (byte) (value >>> 8);
        buffer[i1] = (byte) value;
        this.position = i1 + 1;
        return this;
    }

    /**
     * The prefix is the character count as two big-endian bytes, so "ab" becomes 00 02 61 62 and
     * only counts up to 65535 fit. Each character must lie in 0x01-0x7F; any other throws
     * UnsupportedOperationException. When that happens, position keeps its old value because it is
     * updated only after the loop.
     */
    public ByteWriter writeString(String value) {
        int length = value.length();
        int position = this.position;
        if (position + 2 + length > buffer.length) {
            ensureCapacity(2 + length);
        }
        int i = position + 1;
        buffer[position] = (byte) (length >>> 8);
        buffer[i++] = (byte) length;
        for (int j = 0; j < length; j++) {
            char c = value.charAt(j);
            if (c >= 0x01 && c <= 0x7F) {
                buffer[i++] = (byte) c;
            } else {
                throw new UnsupportedOperationException();
            }
        }
        this.position = i;
        return this;
    }

    /**
     * position advances by length even when the source array is null, which reserves that many
     * bytes without copying anything.
     */
    public ByteWriter writeBytes(byte[] buffer, int offset, int length) {
        if (position + length > this.buffer.length) {
            ensureCapacity(length);
        }
        if (buffer != null) {
            System.arraycopy(buffer, offset, this.buffer, position, length);
        }
        position += length;
        return this;
    }

    /**
     * capacity is the number of extra bytes needed. The new size is double the current length, or
     * position+capacity if that is larger: a 64-byte array at position 62 that must take an int
     * grows to 128.
     */
    private void ensureCapacity(int capacity) {
        int doubleCapacity = buffer.length * 2;
        int newCapacity = position + capacity;
        if (doubleCapacity <= newCapacity) {
            doubleCapacity = newCapacity;
        }
        byte[] newBuffer = new byte[doubleCapacity];
        System.arraycopy(buffer, 0, newBuffer, 0, position);
        buffer = newBuffer;
    }
}
