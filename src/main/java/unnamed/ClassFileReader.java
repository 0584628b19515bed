/*
 * Loads the whole class file into memory and indexes its constant pool in the constructor. accept
 * then walks the fields and methods, and hands each method's access flags, name and descriptor to
 * a MethodSignatureMatcher. When the matcher returns an ArgListBuilder and the method has a Code
 * attribute, the names and slot indexes from its LocalVariableTable are appended to that builder.
 * Pool entry positions and decoded UTF-8 strings live in parallel arrays indexed by pool entry,
 * and strings are filled lazily by readString and shared across all methods. accept relies on
 * offsets and methodsOffset, so the constructor must have finished first.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Reads a class file and reports the local variable names of the methods the matcher accepts
public class ClassFileReader {

    /**
     * Entire class file content; every offset used below indexes into it.
     */
    public final byte[] bytes;
    /**
     * For each constant pool index, the byte position just after that entry's tag; slot 0 and the
     * second slot of each long or double stay 0.
     */
    private final int[] offsets;
    /**
     * Decoded UTF-8 constants by pool index, filled on first use by readString.
     */
    private final String[] strings;
    /**
     * Size in bytes, 3-byte header included, of the largest UTF-8 constant; it sizes the char
     * buffer because each decoded byte yields at most one char.
     */
    private final int maxCodeLength;
    /**
     * Position right after the constant pool, where access_flags starts.
     */
    public final int methodsOffset;

    /**
     * Reads the stream to its end and then closes it, so the caller must not use the stream
     * afterwards; then scans the constant pool once to record entry positions.
     */
    public ClassFileReader(final InputStream classFileInputStream) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // read may return fewer bytes than the buffer holds, so only the r bytes actually read are
        // copied.
        for (int r; (r = classFileInputStream.read(buf)) != -1; ) {
            if (r > 0) {
                baos.write(buf, 0, r);
            }
        }
        classFileInputStream.close();
        bytes = baos.toByteArray();

        int max = 0;
        // constant_pool_count sits at byte 8, after the 4-byte magic and two 2-byte version
        // fields; pool indexes run from 1 to count minus 1, so arrays of that size fit them.
        int index = readUnsignedShort(8);
        offsets = new int[index];
        strings = new String[index];
        // Pool entries begin at byte 10.
        index = 10;
        for (int i = 1; i < offsets.length; ++i) {
            offsets[i] = index + 1;
            int tag = bytes[index] & 0xFF;
            switch (tag) {
                // Long and double constants take 9 bytes and two pool slots, so i is advanced an
                // extra time.
                case 5:
                case 6:
                    index += 9;
                    ++i;
                    break;
                default:
                    switch (tag) {
                        case 1:
                            // UTF-8 entry: tag, 2-byte length, then the bytes; a 5-byte string
                            // gives 3 + 5 = 8.
                            tag = 3 + readUnsignedShort(index + 1);
                            if (tag > max) {
                                max = tag;
                            }
                            index += tag;
                            break;
                        case 3:
                        case 4:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 17:
                        case 18:
                            // Integer, float, field, method and interface refs, name-and-type,
                            // dynamic and invokedynamic entries take 5 bytes.
                            index += 5;
                            break;
                        case 15:
                            // Method handle: tag, kind byte and 2-byte reference index.
                            index += 4;
                            break;
                        default:
                            // Remaining tags, such as class, string and method type, are 3 bytes.
                            index += 3;
                            break;
                    }
                    break;
            }
        }
        maxCodeLength = max;
        // After the loop, index points past the last pool entry.
        methodsOffset = index;
    }

    public void accept(final MethodSignatureMatcher matcher) {
        // Shared decode buffer for every readString call during this walk.
        char[] buf = new char[maxCodeLength];
        int u = methodsOffset;
        int item = readUnsignedShort(u + 4);
        int offset = offsets[item];
        // Reads interfaces_count, found 6 bytes in after access_flags, this_class and super_class.
        int attributesCount = readUnsignedShort(u + 6);
        u += 8;
        // Each interface index is 2 bytes, so this loop moves u past the interface table to the
        // fields count.
        for (int i = 0; i < attributesCount; ++i) {
            u += 2;
        }
        // Start of the fields table, remembered so the second walk can return here.
        int fieldsStart = u;

        // skips the fields, the methods and the class attributes
        int count = readUnsignedShort(u);
        u += 2;
        // Each field_info is an 8-byte header plus its attributes; each attribute is a 6-byte
        // header (name index, 4-byte length) plus the length read at u + 2.
        for (int j = 0; j < count; ++j) {
            int attrCount = readUnsignedShort(u + 6);
            u += 8;
            for (int k = 0; k < attrCount; ++k) {
                u += 6 + readInt(u + 2);
            }
        }
        count = readUnsignedShort(u);
        u += 2;
        for (int j = 0; j < count; ++j) {
            int attrCount = readUnsignedShort(u + 6);
            u += 8;
            for (int k = 0; k < attrCount; ++k) {
                u += 6 + readInt(u + 2);
            }
        }
        count = readUnsignedShort(u);
        u += 2;
        for (int j = 0; j < count; ++j) {
            u += 6 + readInt(u + 2);
        }

        // walks the fields again, then hands every method to the matcher
        u = fieldsStart;
        count = readUnsignedShort(u);
        u += 2;
        for (int j = 0; j < count; ++j) {
            int attrCount = readUnsignedShort(u + 6);
            u += 8;
            for (int k = 0; k < attrCount; ++k) {
                u += 6 + readInt(u + 2);
            }
        }
        count = readUnsignedShort(u);
        u += 2;
        for (int j = 0; j < count; ++j) {
            // readMethod returns the offset of the next method, whether or not the matcher
            // accepted this one.
            u = readMethod(matcher, buf, u);
        }
    }

    /**
     * Parses one method_info at u, lets the matcher decide on it, and returns the position just
     * after the method.
     */
    private int readMethod(final MethodSignatureMatcher classVisitor, final char[] buf, int u) {
        int access = readUnsignedShort(u);
        String name = readString(u + 2, buf);
        String desc = readString(u + 4, buf);
        int attributesCount = readUnsignedShort(u + 6);
        u += 8;
        // 0 means no Code attribute was found, as for abstract or native methods; offset 0 cannot
        // be a real attribute because the class header comes first.
        int codeStart = 0;
        for (int j = 0; j < attributesCount; ++j) {
            String attrName = readString(u, buf);
            int attrSize = readInt(u + 2);
            u += 6;
            // codeStart points at the attribute body, after the 6-byte header.
            if (attrName.equals("Code")) {
                codeStart = u;
            }
            u += attrSize;
        }
        int methodEnd = u;

        // The matcher sees every method; a null result means this one is not wanted.
        ArgListBuilder mangsMethodNameMv = classVisitor.matchMethod(access, name, desc);
        if (mangsMethodNameMv != null && codeStart != 0) {
            // Skips max_stack and max_locals to reach the 4-byte code_length, then skips the
            // bytecode itself.
            u = codeStart + 4;
            int codeLength = readInt(u);
            u += 4;
            u += codeLength;
            int exceptionTableLength = readUnsignedShort(u);
            u += 2;
            // Each exception table entry is four 2-byte fields.
            for (int j = 0; j < exceptionTableLength; ++j) {
                u += 8;
            }
            int subAttributesLength = readUnsignedShort(u);
            u += 2;
            int localVariableTableStart = 0;
            int localVariableTypeTableStart = 0;
            // Only the positions of the two local variable tables are recorded; every other Code
            // sub-attribute is skipped by its length.
            for (int j = 0; j < subAttributesLength; ++j) {
                String subAttrName = readString(u, buf);
                if (subAttrName.equals("LocalVariableTable")) {
                    localVariableTableStart = u + 6;
                } else if (subAttrName.equals("LocalVariableTypeTable")) {
                    localVariableTypeTableStart = u + 6;
                }
                u += 6 + readInt(u + 2);
            }


            // Without a LocalVariableTable, nothing is appended for this method.
            if (localVariableTableStart != 0) {

                if (localVariableTypeTableStart != 0) {
                    int j = readUnsignedShort(localVariableTypeTableStart) * 3;
                    u = localVariableTypeTableStart + 2;
                    int[] typeTable = new int[j];
                    while (j > 0) {
                        typeTable[--j] = u + 6;
                        typeTable[--j] = readUnsignedShort(u + 8);
                        typeTable[--j] = readUnsignedShort(u);
                        u += 10;
                    }
                }

                u = localVariableTableStart;
                int localVariableTableLength = readUnsignedShort(u);
                u += 2;
                // Each entry is 10 bytes: start_pc, length, name index, descriptor index, slot
                // index.
                for (int j = 0; j < localVariableTableLength; ++j) {
                    int order = readUnsignedShort(u + 8);
                    String localVarName = readString(u + 4, buf);
                    // Entries are passed in table order, which need not match slot order, each
                    // with its slot index.
                    mangsMethodNameMv.appendArg(localVarName, order);
                    u += 10;
                }
            }
        }

        // Callers advance by methodEnd, not by u, because u was moved into the Code attribute.
        return methodEnd;
    }

    /**
     * Big-endian 16-bit read; bytes 0x01 0x02 give 258.
     */
    private int readUnsignedShort(final int offset) {
        byte[] b = this.bytes;
        return ((b[offset] & 0xFF) << 8) | (b[offset + 1] & 0xFF);
    }

    /**
     * Big-endian 32-bit read; values above 0x7FFFFFFF come back negative.
     */
    private int readInt(final int offset) {
        byte[] b = this.bytes;
        return ((b[offset] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16)
                | ((b[offset + 2] & 0xFF) << 8) | (b[offset + 3] & 0xFF);
    }

    /**
     * item is the position of a 2-byte pool index; the referenced UTF-8 entry is decoded once and
     * then served from strings.
     */
    private String readString(final int item, final char[] buf) {
        String s = strings[readUnsignedShort(item)];
        if (s == null) {
            final int offset = offsets[readUnsignedShort(item)];
            // offsets points just past the tag, so the length is read here and the bytes start 2
            // later.
            final int utfLen = readUnsignedShort(offset);

            s = decodeUtf8(offset + 2, utfLen, buf);
            strings[readUnsignedShort(item)] = s;
        }
        return s;
    }

    /**
     * Decodes the JVM's modified UTF-8 with a small state machine: st counts the continuation
     * bytes still expected and cc holds the bits gathered so far. For 0xC3 0xA9, cc becomes 3,
     * then (3 << 6) | 0x29 = 0xE9, giving 'é'.
     */
    private String decodeUtf8(final int utfOffset, final int utfLen, final char[] buf) {
        final byte[] b = this.bytes;
        int st = 0;
        int strLen = 0;
        int c;
        int e = utfOffset + utfLen;
        int r = utfOffset;
        char cc = 0;
        while (r < e) {
            c = b[r++] & 0xFF;
            switch (st) {
                case 0:
                    if (c < 128) {
                        buf[strLen++] = (char) c;
                    } else if (c > 191 && c < 224) {
                        cc = (char) (c & 31);
                        st = 1;
                    } else {
                        // Any other lead byte is treated as the start of a 3-byte sequence,
                        // keeping its low 4 bits.
                        cc = (char) (c & 15);
                        st = 2;
                    }
                    break;

                case 1:
                    buf[strLen++] = (char) ((cc << 6) | (c & 63));
                    st = 0;
                    break;
                case 2:
                    // First of two continuation bytes: fold in its 6 bits and wait for one more.
                    cc = (char) ((cc << 6) | (c & 63));
                    st = 1;
                    break;
            }
        }
        return new String(buf, 0, strLen);
    }
}
