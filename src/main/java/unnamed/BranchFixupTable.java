/*
 * Records where a branch's 16-bit relative offset must be written while its target is still
 * unknown, then patches those bytes once the target is resolved. Bit 2 of flags marks the target
 * as resolved. After resolveFixups has set it, writeRelativeOffset writes the final offset
 * straight away instead of a placeholder.
 */
package unnamed;

/**
 * Branch offset fixup table
 */
public class BranchFixupTable
{
    /**
     * Number of ints used in the entries array
     */
    private int count = 0;

    /**
     * 待回填的跳转列表，成对存放 [ 跳转指令位置, 偏移量写入位置 ]
     */
    private int[] entries;
    int flags;
    int position;

    /**
     * 写相对跳转地址
     */
    void writeRelativeOffset(BytecodeMethodWriter method,
            ByteWriter wr, int fixupLocation)
    {
        // While the target is unresolved, -1 is written as a placeholder, and the pair (branch
        // location, byte position to patch) is remembered.
        if ((flags & 2) == 0)
        {
            addFixup(fixupLocation, wr.position);
            wr.writeShort(-1);
        }
        else
            wr.writeShort(position - fixupLocation);
    }

    private void addFixup(int key, int returnLocation)
    {
        if (entries == null)
        {
            entries = new int[6];
        }

        // count is always even and the array grows three pairs at a time, so once there is room at
        // all, both ints of the next pair fit.
        if (count >= entries.length)
        {
            int[] n = new int[entries.length + 6];
            System.arraycopy(entries, 0, n, 0, entries.length);
            entries = n;
        }
        entries[count++] = key;
        entries[count++] = returnLocation;
    }

    void resolveFixups(BytecodeMethodWriter method, int branchLocation,
            byte[] c)
    {
        this.flags |= 2;
        this.position = branchLocation;
        for (int i = 0; i < count; i += 2)
        {
            int source = entries[i];
            int location = entries[i + 1];
            // Example: a branch at 10 and a target at 300 give an offset of 290, stored big-endian
            // as 0x01 then 0x22.
            int offset = branchLocation - source;
            c[location] = (byte) (offset >>> 8);
            c[location + 1] = (byte) offset;
        }
    }
}
