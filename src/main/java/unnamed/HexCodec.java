package unnamed;

import java.io.IOException;

public final class HexCodec {

    public static class HexException extends IOException {

        public HexException(final String message) {
            super(message);
        }

    }

    private static final char[] HEX_DIGITS = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
    private static final char[] HEX_DIGITS_UPPER = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

    /**
     * Converts an array of characters representing hexadecimal values into an
     * array of bytes of those same values. The returned array will be half the
     * length of the passed array, as it takes two characters to represent any
     * given byte. An exception is thrown if the passed char array has an odd
     * number of elements.
     *
     * @param data An array of characters containing hexadecimal digits
     * @return A byte array containing binary data decoded from
     *         the supplied byte array (representing characters).
     * @throws IOException If an odd number of characters is supplied
     */
    public static byte[] decodeHex(final char[] data) throws HexException {

        int len = data.length;

        if ((len & 0x01) != 0) {
            throw new HexException("Odd number of characters.");
        }

        final byte[] out = new byte[len >> 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; j < len; i++) {
            int f = toDigit(data[j], j) << 4;
            j++;
            f = f | toDigit(data[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }

        return out;
    }

    /**
     * Converts an array of bytes into an array of characters representing the
     * hexadecimal values of each byte in order. The returned array will be
     * double the length of the passed array, as it takes two characters to
     * represent any given byte.
     *
     * @param data a byte[] to convert to hex characters
     * @return A char[] containing the hexadecimal representation of the
     *         supplied byte array (2 characters per byte), in the
     *         lowercase.
     */
    public static char[] encodeHex(final byte[] data) {
        return encodeHex(data, true);
    }

    /**
     * Converts an array of bytes into an array of characters representing the
     * hexadecimal values of each byte in order. The returned array will be
     * double the length of the passed array, as it takes two characters to
     * represent any given byte.
     *
     * @param data a byte[] to convert to hex characters
     * @param toLowerCase <code>true</code> uses the lowercase digits
     * @return A char[] containing the hexadecimal representation of the
     *         supplied byte array (2 characters per byte)
     */
    public static char[] encodeHex(final byte[] data, final boolean toLowerCase) {
        return encodeWithDigits(data,toLowerCase?HEX_DIGITS:HEX_DIGITS_UPPER);
    }

    private static char[] encodeWithDigits(final byte[]data,final char[] digits){
        final int l = data.length;
        final char[] out = new char[l << 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = digits[(0xF0 & data[i]) >>> 4];
            out[j++] = digits[0x0F & data[i]];
        }

        return out;
    }

    /**
     * Converts an array of bytes into a String representing the hexadecimal
     * values of each byte in order.
     *
     * @param data a byte[] to convert to hex characters
     * @return A String containing lowercase hexadecimal characters
     */
    public static String encodeHexString(final byte[] data) {
        return new String(encodeHex(data));

    }

    protected static int toDigit(final char ch, final int index) throws HexException {
        final int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new HexException("Illegal hexadecimal character " + ch
                    + " at index " + index);
        }
        return digit;
    }
}
