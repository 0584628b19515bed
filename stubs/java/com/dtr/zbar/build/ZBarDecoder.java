// Stand-in for the ZBar QR decoder (native, not served): no image decoding here; a decode returns
// the text a test has handed in with setResult, or null (no code found in the frame).
package com.dtr.zbar.build;

public class ZBarDecoder {
    private static String result;

    public static void setResult(String text) {
        result = text;
    }

    public String decodeCrop(byte[] data, int width, int height, int x, int y, int cropWidth, int cropHeight) {
        return result;
    }
}
