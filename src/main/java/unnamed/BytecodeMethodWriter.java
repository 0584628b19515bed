/*
 * Assembles one method of a JVM class file: each status callback appends an opcode and its
 * operands to an in-memory byte buffer, and resolves class, field, method and constant references
 * to indexes in the owning ClassFileBuilder's constant pool. The constructor appends the writer to
 * the builder's linked list of methods through firstMethod, lastMethod and next.
 * getCodeAttributeSize adds the attribute names to the pool while it sizes, and writeAttributes
 * then emits bytes whose length that method predicted. Both compute the Code attribute length with
 * the same formula, so they must change together. Max stack and max locals come only from setIcon
 * and are never computed here.
 */
package unnamed;

/**
 * Writes one method of a class file built by {@link ClassFileBuilder}.
 */
public class BytecodeMethodWriter implements StatusView {

    /**
     * Class builder that owns this method.
     */
    final ClassFileBuilder classWriter;

    /**
     * Next method writer of the same class.
     */
    BytecodeMethodWriter next;

    /**
     * Access flags of this method.
     */
    private int access;

    /**
     * Constant pool index of the method name.
     */
    private final int nameIndex;

    /**
     * Constant pool index of the method descriptor.
     */
    private final int descriptorIndex;

    /**
     * Number of declared exceptions of this method.
     */
    int exceptionCount;

    /**
     * Constant pool indexes of the declared exception classes.
     */
    int[] exceptionTable;

    /**
     * Bytecode data.
     */
    private ByteWriter code = new ByteWriter();

    /**
     * Max stack size of the method.
     */
    private int maxStack;

    /**
     * Max local var size of the method.
     */
    private int maxLocals;

    /**
     * The first method created becomes the builder's head; every later one is linked after the
     * current tail, and then becomes the tail itself.
     */
    public BytecodeMethodWriter(ClassFileBuilder classWriter, int access, final String name,
                                final String descriptor, final String signature, final String[] exceptions) {
        if (classWriter.firstMethod == null) {
            classWriter.firstMethod = this;
        } else {
            classWriter.lastMethod.next = this;
        }
        classWriter.lastMethod = this;
        this.classWriter = classWriter;
        this.access = access;

        nameIndex = classWriter.addUtf8(name);
        descriptorIndex = classWriter.addUtf8(descriptor);
        // A null or empty exceptions array leaves exceptionCount at 0, and then no Exceptions
        // attribute is sized or written.
        if (exceptions != null && exceptions.length > 0) {
            exceptionCount = exceptions.length;
            exceptionTable = new int[exceptionCount];
            for (int i = 0; i < exceptionCount; ++i) {
                exceptionTable[i] = classWriter.addClass(exceptions[i]).value;
            }
        }
    }

    @Override
    public void showStatus(final int opcode) {
        code.writeByte(opcode);
    }

    @Override
    public void showStatusAt(final int byteArg, final int intArg) {
        code.writeTwoBytes(byteArg, intArg);
    }

    @Override
    public void showCount(final int opcode, final int variable) {
        // Variables 0 to 3 use the one-byte short forms, which RET lacks. Loads are below 54, and
        // stores start at 54. For example, opcode 25 with variable 2 gives 26 + (4 << 2) + 2 = 44.
        if (variable < 4 && opcode != 169) { // RET has no short form
            int opt;
            if (opcode < 54) {
                opt = 26 + ((opcode - 21 /* ILOAD */) << 2) + variable;
            } else {
                opt = 59 + ((opcode - 54 /* ISTORE */) << 2) + variable;
            }
            code.writeByte(opt);
        } else if (variable >= 256) {
            code.writeByte(196 /* WIDE */).writeThreeBytes(opcode, variable);
        } else {
            code.writeTwoBytes(opcode, variable);
        }
    }

    @Override
    public void showText(final int opcode, final String type) {
        ConstantPool item = classWriter.addClass(type);
        code.writeThreeBytes(opcode, item.value);
    }

    @Override
    public void showDialog(final int opcode, final String owner, final String name,
                           final String descriptor) {
        ConstantPool farItem = classWriter.addFieldRef(owner, name, descriptor);
        code.writeThreeBytes(opcode, farItem.value);
    }

    @Override
    public void logEvent(final int opcode, final String owner, final String name,
                         final String descriptor) {
        boolean isInterface = opcode == 185 /*INVOKEINTERFACE*/;
        ConstantPool farItem = classWriter.addMethodRef(owner, name, descriptor, isInterface);
        int argSize = farItem.size;
        // INVOKEINTERFACE needs an extra count byte. The size is computed from the descriptor only
        // once, and it is cached on the pool item, where 0 means not computed yet.
        if (isInterface) {
            if (argSize == 0) {
                argSize = TypeDescriptor.getArgumentsAndReturnSizes(descriptor);
                farItem.size = argSize;
            }
            // The count byte is argSize shifted right by 2, and a zero byte follows it.
            code.writeThreeBytes(opcode, farItem.value).writeTwoBytes(argSize >> 2, 0);

        } else {
            code.writeThreeBytes(opcode, farItem.value);
        }
    }

    @Override
    public void showItem(final int opcode, final BranchFixupTable label) {
        // This only throws when flag 2 is set on the label and the offset back from the current
        // position would fall below the signed 16-bit range of a normal branch.
        if ((label.flags & 2) != 0
                && label.position - code.position < Short.MIN_VALUE) {
            // wide jumps (GOTO_W, JSR_W) are not supported
            throw new UnsupportedOperationException();
        }
        code.writeByte(opcode);
        // The opcode's own offset, position minus 1, is passed so that the label can measure the
        // relative jump from the instruction start.
        label.writeRelativeOffset(this, code, code.position - 1);
    }

    @Override
    public void setItem(final BranchFixupTable next) {
        int nextOffset = code.position;
        // This binds the label to the current code offset and patches the branches already written
        // to it, directly in the code buffer.
        next.resolveFixups(this, nextOffset, code.buffer);
    }

    @Override
    public void setData(final Object cstData) {
        ConstantPool item = classWriter.addConstant(cstData);
        int itemIndex = item.value;
        // Long and double constants always use LDC2_W. Other constants use LDC_W when the pool
        // index needs two bytes; for example, index 300 gives LDC_W, and index 12 gives LDC.
        if (item.type == 5 /* LONG */ || item.type == 6 /* DOUBLE */) {
            code.writeThreeBytes(20 /* LDC2_W */, itemIndex);
        } else if (itemIndex >= 256) {
            code.writeThreeBytes(19 /* LDC_W */, itemIndex);
        } else {
            code.writeTwoBytes(18 /* LDC */, itemIndex);
        }
    }

    @Override
    public void setColor(final int byteInc, final int byteJmp) {
        // IINC takes a one-byte local index and a one-byte increment. This writer never emits a
        // WIDE form here.
        code.writeByte(132 /*IINC*/).writeTwoBytes(byteInc, byteJmp);
    }

    @Override
    public void setIcon(final int maxStack, final int maxLocals) {
        // These values are stored as given, and writeAttributes writes them unchanged into the
        // Code attribute.
        this.maxStack = maxStack;
        this.maxLocals = maxLocals;
    }

    @Override
    public void clear() {
    }

    final int getCodeAttributeSize() {
        // 8 bytes cover access, name index, descriptor index and attributes count, at 2 bytes
        // each.
        int size = 8;
        if (code.position > 0) {
            classWriter.addUtf8("Code");
            // name[2] length[4]
            int attributeLength = 0
                    + 2   /*maxStack*/
                    + 2   /*maxLocals*/
                    + 4   /*codeLength*/
                    + code.position
                    + 2   /*exception table length*/
                    + 0   /*exception table*/
                    + 2   /*attributes count*/
                    + 0;
            // 6 bytes of attribute header, for the name and the length, are added to the body. For
            // example, 10 bytes of code give a body of 2+2+4+10+2+2 = 22, so the total is 8 + 28 =
            // 36.
            size += 6 + attributeLength;
        }
        if (exceptionCount > 0) {
            classWriter.addUtf8("Exceptions");
            // 6 bytes of header, 2 bytes for the count and 2 bytes per exception index.
            size += 8 + exceptionCount * 2;
        }
        return size;
    }

    final void writeAttributes(ByteWriter output) {
        // The access flags are masked before writing, so bits 0x60000 never reach the output.
        output.writeShort(access & ~0x60000)
                .writeShort(nameIndex).writeShort(descriptorIndex);
        int attributesCount = 0;
        if (code.position > 0) {
            ++attributesCount;
        }
        if (exceptionCount > 0) {
            ++attributesCount;
        }
        // The count must match the attributes written below: one each for a non-empty code buffer
        // and for declared exceptions.
        output.writeShort(attributesCount);
        if (code.position > 0) {
            int length = 0
                    + 2   /*maxStack*/
                    + 2   /*maxLocals*/
                    + 4   /*codeLength*/
                    + code.position
                    + 2   /*exception table length*/
                    + 0   /*exception table*/
                    + 2   /*attributes count*/
                    + 0;
            // name + length
            output.writeShort(classWriter.addUtf8("Code")).writeInt(length);
            // maxStack
            output.writeShort(maxStack).writeShort(maxLocals);
            // code
            output.writeInt(code.position).writeBytes(code.buffer, 0, code.position);
            // exception table length
            output.writeShort(0);
            // attributes count
            output.writeShort(0);
        }
        if (exceptionCount > 0) {
            // The length excludes the 6-byte header, in line with the 8 + 2n that
            // getCodeAttributeSize counts.
            int size = 2 + exceptionCount * 2;
            // name + length
            output.writeShort(classWriter.addUtf8("Exceptions")).writeInt(size);
            output.writeShort(exceptionCount);
            for (int i = 0; i < exceptionCount; ++i) {
                output.writeShort(exceptionTable[i]);
            }
        }
    }

}
