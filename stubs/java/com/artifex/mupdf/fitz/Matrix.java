// Stand-in for MuPDF's fitz Matrix (native PDF renderer, not served).
package com.artifex.mupdf.fitz;

public class Matrix {
    public float a = 1, b = 0, c = 0, d = 1, e = 0, f = 0;

    public static Matrix Identity() {
        return new Matrix();
    }

    public Matrix scale(float s) {
        a *= s;
        b *= s;
        c *= s;
        d *= s;
        return this;
    }
}
