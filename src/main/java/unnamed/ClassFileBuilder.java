package unnamed;

/**
 * Builds a class file in memory. Constants are kept unique through a private hash table, and no
 * class-level attributes are written.
 */
public class ClassFileBuilder {

    /**
     * The number of constant pool items, plus one. Valid constant pool indices
     * are in the range [1..constantCount - 1].
     */
    int constantCount = 1;

    /**
     * The constant pool's content, in byte form.
     */
    final ByteWriter pool = new ByteWriter();

    /**
     * A reusable key used to look up items in the {@link #entries} hash table.
     */
    final ConstantPool lookupEntry = new ConstantPool();

    /**
     * A reusable key used to look up strings in the {@link #entries} hash table.
     */
    final ConstantPool lookupStringEntry = new ConstantPool();

    /**
     * A reusable key used to look up class, field and method refs in the {@link #entries} hash
     * table.
     */
    final ConstantPool lookupMemberEntry = new ConstantPool();

    /**
     * Hash buckets are chained through ConstantPool.next. The capacity grows from 256 to 2n+1, so
     * 513, then 1027.
     */
    ConstantPool[] entries = new ConstantPool[256];

    /** The number of constant pool items above which the hash table is enlarged. */
    int threshold = (int) (0.75d * (double) entries.length);

    /**
     * This is written as one int after the magic number, so the high 16 bits become minor_version
     * and the low 16 bits major_version. For example, 52 gives minor 0 and major 52.
     */
    int version;
    private int accessFlags;

    // 当前类的类名 Index
    private int thisClassIndex;
    // 父类的类名 Index
    private int superClassIndex;
    //  接口的数量,必须为非负数
    private int interfaceCount;
    // 接口表的Index
    private int[] interfaceIndexes;
    // 属性列表
    FieldInfo firstField;
    /**
     * Fields form a singly linked list through next. Only firstField is walked when writing.
     */
    FieldInfo lastField;
    // 方法列表
    BytecodeMethodWriter firstMethod;
    /**
     * Methods form a singly linked list through next. Only firstMethod is walked when writing.
     */
    BytecodeMethodWriter lastMethod;

    String className;

    public ClassFileBuilder() {
        this(0);
    }

    private ClassFileBuilder(int unused) {
    }

    /**
     * Adds this class, then the super class, then the interfaces to the pool in that order. A null
     * superName writes index 0.
     */
    public void setClassHeader(int version, int accessFlags, String name, String superName, String[] interfaces) {
        this.version = version;
        this.accessFlags = accessFlags;
        // 	当前类的类名 Index
        thisClassIndex = addClass(name).value;
        className = name;
        // 父类的类名 Index
        superClassIndex = superName == null ? 0 : addClass(superName).value;
        // 接口表
        if (interfaces != null && interfaces.length > 0) {
            interfaceCount = interfaces.length;
            interfaceIndexes = new int[interfaceCount];
            for (int i = 0; i < interfaceCount; ++i) {
                interfaceIndexes[i] = addClass(interfaces[i]).value;
            }
        }
    }

    public byte[] toByteArray() {
        // The 24 fixed bytes are magic 4, version 4 and eight u2 fields. For example, 2 interfaces
        // and 100 pool bytes give 24 + 4 + 100 = 128.
        int size = 24 + 2 * interfaceCount;
        int nbField = 0;
        FieldInfo field = firstField;
        while (field != null) {
            ++nbField;
            size += field.getSize();
            field = field.next;
        }
        int nbMethods = 0;
        BytecodeMethodWriter method = firstMethod;
        while (method != null) {
            ++nbMethods;
            size += method.getCodeAttributeSize();
            method = method.next;
        }

        // This is always 0: no class attributes are ever written.
        int attributeCount = 0;

        size += pool.position;

        // The buffer is sized from size, so any section added to the writes below must also be
        // counted above.
        ByteWriter out = new ByteWriter(size);
        out.writeInt(0xCAFEBABE).writeInt(version);
        // constantCount is already the item count plus one, which is the value the
        // constant_pool_count field expects.
        out.writeShort(constantCount).writeBytes(pool.buffer, 0, pool.position);
        out.writeShort(accessFlags & ~0x60000).writeShort(thisClassIndex)
                .writeShort(superClassIndex);
        out.writeShort(interfaceCount);
        for (int i = 0; i < interfaceCount; ++i) {
            out.writeShort(interfaceIndexes[i]);
        }
        out.writeShort(nbField);
        field = firstField;
        while (field != null) {
            field.write(out);
            field = field.next;
        }
        out.writeShort(nbMethods);
        method = firstMethod;
        while (method != null) {
            method.writeAttributes(out);
            method = method.next;
        }
        //attr
        out.writeShort(attributeCount);
        return out.buffer;
    }

    /**
     * Adds the given constant to {@link #pool}, if it is not already present.
     *
     * @param value the value of the constant to be added.
     * @return a new or already existing constant item.
     */
    ConstantPool addConstant(final Object value) {
        // An Integer becomes tag 3 (CONSTANT_Integer). A String becomes a String constant and a
        // TypeDescriptor a Class constant. Anything else, including null, throws.
        ConstantPool result;
        if (value instanceof Integer) {
            int intValue = ((Integer) value).intValue();
            lookupEntry.set(intValue);
            result = findEntry(lookupEntry);
            if (result == null) {
                // The bytes are appended before constantCount++, so an entry's index always
                // matches its position in pool.
                pool.writeByte(3).writeInt(intValue);
                result = new ConstantPool(constantCount++, lookupEntry);
                putEntry(result);
            }
        } else if (value instanceof String) {
            result = addString((String) value);
        } else if (value instanceof TypeDescriptor) {
            TypeDescriptor type = (TypeDescriptor) value;
            final int sort = type.sort;
            result = addClass(sort == 10
                    ? type.getInternalDescriptor()
                    : type.getDescriptor());
        } else {
            throw new IllegalArgumentException("value " + value);
        }
        return result;
    }

    /**
     * Adds a Utf8 to {@link #pool}, if it is not already present.
     *
     * @param value the String value.
     * @return the index of a new or already existing Utf8 item.
     */
    public int addUtf8(String value) {
        // Tag 1 is CONSTANT_Utf8. This uses lookupEntry, which is why the callers that invoke it
        // keep their own keys in the other lookup fields.
        lookupEntry.set(1, value, null, null);
        ConstantPool result = findEntry(lookupEntry);
        if (result == null) {
            pool.writeByte(1).writeString(value);
            result = new ConstantPool(constantCount++, lookupEntry);
            putEntry(result);
        }
        return result.value;
    }


    /**
     * Adds a class reference to {@link #pool}, if it is not already present.
     *
     * @param value the internal name of the class.
     * @return a new or already existing class reference item.
     */
    public ConstantPool addClass(final String value) {
        // This must not use lookupEntry: the nested addUtf8 call overwrites that key before the
        // new entry is built from this one.
        lookupStringEntry.set(7, value, null, null);
        ConstantPool result = findEntry(lookupStringEntry);
        if (result == null) {
            // addUtf8 runs before the tag 7 bytes are written, so the name's Utf8 entry gets the
            // lower index and comes first in pool.
            pool.writeThreeBytes(7, addUtf8(value));
            result = new ConstantPool(constantCount++, lookupStringEntry);
            putEntry(result);
        }
        return result;
    }

    /**
     * Adds a field reference to {@link #pool}, if it is not already present.
     *
     * @param owner The internal name of the field's owner class.
     * @param name  The field's name.
     * @param desc  The field's descriptor.
     * @return a new or already existing field reference item.
     */
    ConstantPool addFieldRef(final String owner, final String name, final String desc) {
        // Uses lookupMemberEntry because addClass and addNameAndType overwrite lookupStringEntry
        // before the entry below is built.
        lookupMemberEntry.set(9, owner, name, desc);
        ConstantPool result = findEntry(lookupMemberEntry);
        if (result == null) {
            // The owner and the NameAndType are added before this entry's bytes, which keeps the
            // byte order equal to the index order.
            int i = addClass(owner).value;
            int j = addNameAndType(name, desc).value;
            pool.writeThreeBytes(9, i).writeShort(j);
            result = new ConstantPool(constantCount++, lookupMemberEntry);
            putEntry(result);
        }
        return result;
    }

    /**
     * Adds a method reference to {@link #pool}, if it is not already present.
     *
     * @param owner The internal name of the method's owner class.
     * @param name  The method's name.
     * @param desc  The method's descriptor.
     * @param itf   true if <code>owner</code> is an interface.
     * @return a new or already existing method reference item.
     */
    ConstantPool addMethodRef(
            final String owner,
            final String name,
            final String desc,
            final boolean itf) {
        // Tag 11 is InterfaceMethodref and tag 10 Methodref. The tag is part of the key, so the
        // same member with a different itf gets two entries.
        int type = itf ? 11 : 10;
        lookupMemberEntry.set(type, owner, name, desc);
        ConstantPool result = findEntry(lookupMemberEntry);
        if (result == null) {
            int i = addClass(owner).value;
            int j = addNameAndType(name, desc).value;
            pool.writeThreeBytes(type, i).writeShort(j);
            result = new ConstantPool(constantCount++, lookupMemberEntry);
            putEntry(result);
        }
        return result;
    }

    /**
     * Adds a String to {@link #pool}, if it is not already present.
     *
     * @param value the String value.
     * @return a new or already existing string item.
     */
    private ConstantPool addString(final String value) {
        // Tag 8 is CONSTANT_String. It refers to a Utf8 entry that addUtf8 adds first.
        lookupStringEntry.set(8, value, null, null);
        ConstantPool result = findEntry(lookupStringEntry);
        if (result == null) {
            pool.writeThreeBytes(8, addUtf8(value));
            result = new ConstantPool(constantCount++, lookupStringEntry);
            putEntry(result);
        }
        return result;
    }

    /**
     * Adds a name and type to {@link #pool}, if it is not already present.
     *
     * @param name the name.
     * @param desc the type descriptor.
     * @return a new or already existing name and type item.
     */
    public ConstantPool addNameAndType(final String name, final String desc) {
        // Tag 12 is NameAndType. The key is made from name and desc, with the third slot null.
        lookupStringEntry.set(12, name, desc, null);
        ConstantPool result = findEntry(lookupStringEntry);
        if (result == null) {
            final int n = addUtf8(name);
            final int d = addUtf8(desc);
            pool.writeThreeBytes(12, n).writeShort(d);
            result = new ConstantPool(constantCount++, lookupStringEntry);
            putEntry(result);
        }
        return result;
    }

    /**
     * Returns the constant pool's hash table item which is equal to the given
     * item.
     *
     * @param key a constant pool item.
     * @return the constant pool's hash table item which is equal to the given
     * item, or {@literal null} if there is no such item.
     */
    private ConstantPool findEntry(ConstantPool key) {
        // This relies on hash being non-negative, since a negative remainder is not a valid array
        // index.
        for (ConstantPool constantPool = entries[key.hash % entries.length];
             constantPool != null;
             constantPool = constantPool.next) {
            // The type is compared first, so equal values with different tags stay separate
            // entries.
            if (constantPool.type == key.type && key.isEqualTo(constantPool)) {
                return constantPool;
            }
        }
        return null;
    }

    private void putEntry(ConstantPool poolEntry) {
        // constantCount already includes the new entry. For example, with 256 buckets the table
        // grows when the count exceeds 192, and the next threshold is 384.
        if (constantCount > threshold) { // 触发扩容机制
            int oldCapacity = entries.length;
            int newCapacity = oldCapacity * 2 + 1;
            ConstantPool[] newEntries = new ConstantPool[newCapacity];

            // Rehashing reverses the order within each bucket. Lookups do not depend on that order
            // because every key is stored once.
            for (int i = oldCapacity - 1; i >= 0; --i) {
                ConstantPool oldEntry = entries[i];
                while (oldEntry != null) {
                    int index = oldEntry.hash % newEntries.length;
                    ConstantPool iterator = oldEntry.next;
                    oldEntry.next = newEntries[index];
                    newEntries[index] = oldEntry;
                    oldEntry = iterator;
                }
            }
            entries = newEntries;
            threshold = (int) ((double) newCapacity * 0.75d);
        }
        int index = poolEntry.hash % entries.length;
        poolEntry.next = entries[index];
        entries[index] = poolEntry;
    }

}
