package unnamed;

/**
 * Writes one field of a class file built by {@link ClassFileBuilder}. Fields carry no
 * attributes.
 */
public class FieldInfo {

    /**
     * Next field of the same class.
     */
    FieldInfo next;

    private final int access;

    /**
     * Constant pool index of the field name.
     */
    private final int nameIndex;

    /**
     * Constant pool index of the field descriptor.
     */
    private final int descriptorIndex;

    /**
     * Appends this field to the builder's field list and adds its name and descriptor to the
     * constant pool.
     */
    public FieldInfo(ClassFileBuilder classWriter, int access, String name, String descriptor) {
        if (classWriter.firstField == null) {
            classWriter.firstField = this;
        } else {
            classWriter.lastField.next = this;
        }
        classWriter.lastField = this;
        this.access = access;
        nameIndex = classWriter.addUtf8(name);
        descriptorIndex = classWriter.addUtf8(descriptor);
    }

    /**
     * access, name, descriptor and attribute count, 2 bytes each.
     */
    int getSize() {
        return 8;
    }

    void write(ByteWriter out) {
        out.writeShort(access & ~0x60000).writeShort(nameIndex).writeShort(descriptorIndex);
        // attributes count
        out.writeShort(0);
    }
}
