package unnamed;

/**
 * One constant pool entry of a {@link ClassFileBuilder}. The builder also uses instances as reusable
 * lookup keys: an entry equals a key with the same tag and the same values.
 */
class ConstantPool {

    /**
     * Index of this entry in the constant pool.
     */
    int value;

    /**
     * Constant pool tag: 1 Utf8, 3 Integer, 7 Class, 8 String, 9 Fieldref, 10 Methodref,
     * 11 InterfaceMethodref, 12 NameAndType.
     */
    int type;

    /**
     * Non-negative hash of the tag and the values, which picks the hash table bucket.
     */
    int hash;

    /**
     * Next entry in the same hash bucket.
     */
    ConstantPool next;

    /**
     * Argument and return sizes of a method reference, cached by BytecodeMethodWriter. 0 until
     * computed.
     */
    int size;

    private int intValue;
    private String strValue1;
    private String strValue2;
    private String strValue3;

    ConstantPool() {
    }

    /**
     * Copies the key's tag, values and hash into a new entry at the given index.
     */
    ConstantPool(int value, ConstantPool key) {
        this.value = value;
        this.type = key.type;
        this.intValue = key.intValue;
        this.strValue1 = key.strValue1;
        this.strValue2 = key.strValue2;
        this.strValue3 = key.strValue3;
        this.hash = key.hash;
    }

    /**
     * Makes this an Integer constant.
     */
    void set(int intValue) {
        this.type = 3;
        this.intValue = intValue;
        this.hash = 0x7FFFFFFF & (type + intValue);
    }

    /**
     * Makes this a constant of the given tag. Unused strings are null, e.g. a Utf8 uses only the
     * first one and a NameAndType the first two.
     */
    void set(int type, String strValue1, String strValue2, String strValue3) {
        this.type = type;
        this.strValue1 = strValue1;
        this.strValue2 = strValue2;
        this.strValue3 = strValue3;
        this.hash = 0x7FFFFFFF & (type + hashOf(strValue1) + 31 * hashOf(strValue2) + 961 * hashOf(strValue3));
    }

    /**
     * The caller has already compared the tags.
     */
    boolean isEqualTo(ConstantPool other) {
        if (type == 3) {
            return other.intValue == intValue;
        }
        return same(other.strValue1, strValue1) && same(other.strValue2, strValue2)
                && same(other.strValue3, strValue3);
    }

    private static int hashOf(String s) {
        return s == null ? 0 : s.hashCode();
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
