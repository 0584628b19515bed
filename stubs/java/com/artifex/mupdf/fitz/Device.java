// Stand-in for MuPDF's fitz Device (native PDF renderer, not served).
package com.artifex.mupdf.fitz;

public class Device {
    public void close() {
    }

    public void destroy() {
    }
}
