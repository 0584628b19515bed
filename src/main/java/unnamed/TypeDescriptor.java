/*
 * Parses JVM type and method descriptor strings. A descriptor is either one of nine shared
 * primitive constants or a new instance that points into the parsed character array through offset
 * and length. Such instances have sort 9 for arrays and 10 for object types. getType and
 * getArgumentTypes both rely on getTypeAt to read one type at a given offset, and getArgumentTypes
 * uses each result's length to step to the next argument. getArgumentsAndReturnSizes computes slot
 * sizes straight from the string without building instances.
 */
package unnamed;

public class TypeDescriptor {
    public static final TypeDescriptor VOID = new TypeDescriptor(0, null, 1443168256, 1);
    public static final TypeDescriptor BOOLEAN = new TypeDescriptor(1, null, 1509950721, 1);
    public static final TypeDescriptor CHAR = new TypeDescriptor(2, null, 1124075009, 1);
    public static final TypeDescriptor BYTE = new TypeDescriptor(3, null, 1107297537, 1);
    public static final TypeDescriptor SHORT = new TypeDescriptor(4, null, 1392510721, 1);
    public static final TypeDescriptor INT = new TypeDescriptor(5, null, 1224736769, 1);
    
    public static final TypeDescriptor FLOAT = new TypeDescriptor(6, null, 1174536705,
            1);
    public static final TypeDescriptor LONG = new TypeDescriptor(7, null, 1241579778, 1);
    public static final TypeDescriptor DOUBLE = new TypeDescriptor(8, null, 1141048066,
            1);

    /**
     * Kind code: 0 to 8 for void and the primitives in the order of the constants above, 9 for
     * arrays, 10 for object types.
     */
    protected final int sort;
    private final char[] chars;
    private final int offset;
    private final int length;
    private TypeDescriptor(int sort, char[] chars, int offset, int length) {
        this.sort = sort;
        this.chars = chars;
        this.offset = offset;
        this.length = length;
    }
    
    public static TypeDescriptor getType(String type) {
        return getTypeAt(type.toCharArray(), 0);
    }
    
    public static int getArgumentsAndReturnSizes(final String methodDescriptor) {
        int argumentsSize = 1;
        // skip '(' 
        int currentOffset = 1;
        // parse the argument types and compute their size
        while (true) {
            char currentChar = methodDescriptor.charAt(currentOffset++);
            if (currentChar == ')') {
                int returnTypeCode = methodDescriptor.charAt(currentOffset);
                int returnSize = returnTypeCode == 'V' ? 0
                        : (returnTypeCode == 'D' || returnTypeCode == 'J'
                                ? 2
                                : 1);
                return argumentsSize << 2 | returnSize;
            }
            // An array argument takes one slot whatever its element type.
            if (currentChar == '[') {
                // Skips further '[' characters. A primitive element type is then treated as 'I' so
                // it counts as one slot, while an object element falls through to the 'L' branch
                // to skip its name.
                while ((currentChar = methodDescriptor.charAt(currentOffset++)) == '[')
                    ;
                if (currentChar != 'L') {
                    currentChar = 'I';
                }
            }
            if (currentChar == 'L') {
                // skip the argument descriptor content
                while (methodDescriptor.charAt(currentOffset++) != ';')
                    ;
                argumentsSize++;
            } else if (currentChar == 'D' || currentChar == 'J') {
                argumentsSize += 2;
            } else {
                argumentsSize++;
            }     
        }
    }
    
    private static TypeDescriptor getTypeAt(char[] buf, int off) {
        TypeDescriptor t;
        int len;
        // Expects buf[off] to start a descriptor; any character not listed below is read as an
        // object type ending at the next ';'.
        switch (buf[off]) {
        case 'V':
            t = VOID;
            break;
        case 'Z':
            t = BOOLEAN;
            break;
        case 'C':
            t = CHAR;
            break;
        case 'B':
            t = BYTE;
            break;
        case 'S':
            t = SHORT;
            break;
        case 'I':
            t = INT;
            break;
        case 'F':
            t = FLOAT;
            break;
        case 'J':
            t = LONG;
            break;
        case 'D':
            t = DOUBLE;
            break;
        case '[':
            len = 1;
            // Counts leading '[' and, for an object element, runs up to its ';'; len + 1 then
            // spans the whole array descriptor, so "[[I" gives length 3 and "[Ljava/lang/String;"
            // gives 19.
            while (buf[off + len] == '[') {
                ++len;
            }
            if (buf[off + len] == 'L') {
                ++len;
                while (buf[off + len] != ';') {
                    ++len;
                }
            }
            // sort 9: array type
            t = new TypeDescriptor(9, buf, off, len + 1);
            break;
        default:
            len = 1;
            while (buf[off + len] != ';') {
                ++len;
            }
            // sort 10: object type, stored without the leading 'L' and trailing ';'
            t = new TypeDescriptor(10, buf, off + 1, len - 1);
            break;
        }
        return t;
    }
    
    public String getDescriptor() {
        return new String(this.chars, this.offset, this.length);
    }
    
    String getInternalDescriptor() {
        return new String(this.chars, this.offset, this.length);
    }

    /**
     * Counts consecutive '[' from offset; only meaningful for array instances, whose chars start
     * with '['.
     */
    private int getDimensions() {
        int i = 1;
        while (this.chars[this.offset + i] == '[') {
            ++i;
        }
        return i;
    }
    
    /**
     * The first pass counts arguments: each 'L...;' or primitive counts once, and '[' is skipped
     * so an array is counted by its element. The second pass parses each argument, and object
     * types add 2 to their length to step over the 'L' and ';' trimmed when stored. For
     * "(I[JLjava/lang/String;)V" this yields INT, an array of length 2 and an object type, ending
     * at offset 22 on ')'.
     */
    static TypeDescriptor[] getArgumentTypes(final String methodDescriptor) {
        char[] buf = methodDescriptor.toCharArray();
        int off = 1;
        int size = 0;
        for (;;) {
            char car = buf[off++];
            if (car == ')') {
                break;
            } else if (car == 'L') {
                while (buf[off++] != ';') {
                }
                ++size;
            } else if (car != '[') {
                ++size;
            }
        }
        TypeDescriptor[] args = new TypeDescriptor[size];
        off = 1;
        size = 0;
        while (buf[off] != ')') {
            args[size] = getTypeAt(buf, off);
            off += args[size].length + (args[size].sort == 10 ? 2 : 0);
            size += 1;
        }
        return args;
    }
    
    /**
     * Primitives map to their Java keywords, and arrays recurse on the element type and append
     * "[]" once per dimension. Object types replace '/' with '.', so "[[Ljava/lang/String;"
     * becomes "java.lang.String[][]".
     */
    protected String getClassName() {
        String className;
        switch (this.sort) {
        case 0:
            className = "void";
            break;
        case 1:
            className = "boolean";
            break;
        case 2:
            className = "char";
            break;
        case 3:
            className = "byte";
            break;
        case 4:
            className = "short";
            break;
        case 5:
            className = "int";
            break;
        case 6:
            className = "float";
            break;
        case 7:
            className = "long";
            break;
        case 8:
            className = "double";
            break;
        case 9:
            TypeDescriptor t = getTypeAt(this.chars, this.offset
                    + getDimensions());
            StringBuffer buf = new StringBuffer(t.getClassName());
            for (int i = getDimensions(); i > 0; --i) {
                buf.append("[]");
            }
            className = buf.toString();
            break;
        case 10:
        default:
            className = new String(this.chars, this.offset, this.length).replace(
                    '/', '.');
        }
        return className;
    }

}
