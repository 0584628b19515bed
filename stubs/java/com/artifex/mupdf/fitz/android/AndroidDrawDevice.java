// Stand-in for MuPDF's AndroidDrawDevice (native PDF renderer, not served): a device over a bitmap.
package com.artifex.mupdf.fitz.android;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.Device;

public class AndroidDrawDevice extends Device {
    private Bitmap bitmap;

    public AndroidDrawDevice(Bitmap bitmap, int xOrigin, int yOrigin) {
        this.bitmap = bitmap;
    }
}
