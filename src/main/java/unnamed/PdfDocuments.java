/*
 * Opens and renders document pages with the MuPDF fitz library, behind the small PdfSource
 * interface. The native library is loaded when the class initializes, before any document can be
 * opened. Each size or render call loads the requested page, uses it and destroys it. close
 * releases the document, and after that every call returns zero values or does nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Matrix;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.Rect;
import com.artifex.mupdf.fitz.android.AndroidDrawDevice;

public class PdfDocuments {
    public static PdfSource open(String filePath) {
        return new MuPdfDocument(filePath);
    }

    public interface PdfSource {
        PointF getPageSize(int i);

        void renderPage(int i, Bitmap bitmap);

        int getPageCount();

        void close();
    }

    static {
        System.loadLibrary("mupdf_java");
    }

    public static class MuPdfDocument implements PdfSource {

        /**
         * Null when opening failed or after close; every method checks for this.
         */
        Document document;
        Page page;

        public MuPdfDocument(String path) {
            try {
                // A failure is only printed, so a bad path gives an object that reports zero pages
                // and zero sizes.
                this.document = Document.openDocument(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public PointF getPageSize(int pageIndex) {
            // A page held from an earlier call is destroyed before the next one is loaded.
            if (page != null) {
                page.destroy();
            }
            if (this.document == null) {
                return new PointF(0f, 0f);
            }
            page = this.document.loadPage(pageIndex);
            if (page == null) {
                return new PointF(0f, 0f);
            }
            Rect bounds = this.page.getBounds();
            if (page != null) {
                page.destroy();
            }
            // Size in page units taken from the bounds; e.g. x0 0 and x1 612 give a width of 612.
            return new PointF(bounds.x1 - bounds.x0, bounds.y1 - bounds.y0);
        }

        @Override
        public void renderPage(int pageIndex, Bitmap bm) {
            if (page != null) {
                page.destroy();
            }
            if (this.document == null) {
                return;
            }
            page = this.document.loadPage(pageIndex);
            if (page == null) {
                return;
            }
            AndroidDrawDevice dev = new AndroidDrawDevice(bm, 0, 0);
            Matrix ctm = Matrix.Identity();
            int bw = bm.getWidth();
            int bh = bm.getHeight();
            Rect bounds = page.getBounds();
            // Page dimensions are truncated to whole units before the ratio is computed.
            int pw = (int) (bounds.x1 - bounds.x0);
            int ph = (int) (bounds.y1 - bounds.y0);
            float scale;

            // fit the page inside the bitmap, keeping its aspect ratio
            if (bw * 1.0f / bh >= pw * 1.0f / ph) {
                scale = bh * 1.0f / ph;
            } else {
                scale = bw * 1.0f / pw;
            }
            ctm.scale(scale);

            page.run(dev, ctm, null);
            dev.close();
            dev.destroy();
            if (page != null) {
                page.destroy();
            }
        }

        @Override
        public int getPageCount() {
            // Zero when the document failed to open or has been closed.
            return document == null ? 0 : document.countPages();
        }

        @Override
        public void close() {
            if (page != null) {
                page.destroy();
            }
            if (this.document != null) {
                this.document.destroy();
            }
            this.document = null;
        }
    }
}
