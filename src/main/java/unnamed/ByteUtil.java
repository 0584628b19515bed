/*
 * Reads little-endian integers from byte arrays.
 */
package unnamed;

public class ByteUtil {

    /**
     * Needs bytes at loc through loc+3, and the byte at loc is least significant, so {0x01, 0x02,
     * 0, 0} read at 0 gives 0x0201 = 513.
     */
    public static int readIntLittleEndian(byte[] bytes, int loc) {
        int ret = 0;
        int mask = 0xFF;
        for(int i = 0; i < 4; i++) {
            ret += (bytes[loc + i] & mask) << 8 * i;
        }
        return ret;
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for(byte b: bytes) {
            sb.append(String.format("", b));
        }

        return sb.toString();
    }

}
