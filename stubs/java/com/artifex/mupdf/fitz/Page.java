// Stand-in for MuPDF's fitz Page (native PDF renderer, not served): knows its bounds, draws nothing.
package com.artifex.mupdf.fitz;

public class Page {
    private Rect bounds;

    Page(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return new Rect(bounds.x0, bounds.y0, bounds.x1, bounds.y1);
    }

    /** The page is left blank: no content is drawn onto the device. */
    public void run(Device device, Matrix ctm, Object cookie) {
    }

    public void destroy() {
    }
}
