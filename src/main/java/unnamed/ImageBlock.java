/*
 * Draws an image inline, sized from the loaded bitmap or, until one exists, from the subclass's
 * declared size, clamped to maxWidth with its aspect ratio kept. Bitmaps come from the device
 * store's memory cache; on a miss, loading is requested asynchronously and the listener is told to
 * redraw or re-lay out. In cover mode, a loading placeholder is drawn while the bitmap is missing
 * and a tint mask over it once loaded. Highlights and selection from the parent class are drawn
 * after the image. Subclasses supply the URL and declared size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.common.ubb.view.FUbbParagraphView;

public abstract class ImageBlock extends BlockElement {

    private Paint paint;
    /**
     * Set on each successful draw to whether the bitmap had to be shrunk to fit its bounds.
     */
    private boolean scaled;
    private FUbbParagraphView.RenderHost listener;
    private float maxWidth;
    /**
     * Once a bitmap is set it is kept, and neither cache lookup nor request runs again.
     */
    private Bitmap bitmap;
    private Context context = null;
    private boolean cover = false;

    public ImageBlock(float maxWidth, FUbbParagraphView.RenderHost listener, Paint paint, Context context, boolean cover) {
        this.maxWidth = maxWidth;
        this.listener = listener;
        this.paint = paint;
        this.context = context;
        this.cover = cover;
    }

    public ImageBlock(float maxWidth, FUbbParagraphView.RenderHost listener, Paint paint) {
        // Cover stays off and context null; context is read only by the cover-mode placeholder and
        // mask.
        this(maxWidth, listener, paint, null, false);
    }

    @Override
    public void draw(Canvas c, float offsetX, float offsetY, Bounds parentSize, StringBuilder text, HighlightAreas highlightAreas, UbbTagState currentElemId, UbbSelectorPair selectorPair, boolean hasSelectedArea, FUbbParagraphView.Listener l) {
        Bitmap bitmap = loadBitmap(l);
        if (bitmap != null) {
            drawBitmap(c, offsetX, offsetY, bitmap);
        } else {
            String url = getImageUrl();
            if ((StringUtils2.isNotEmpty(url))) {
                if (cover) {
                    drawPlaceholder(c, offsetX, offsetY);
                }
                // While no bitmap is loaded, every draw with a non-empty URL issues another
                // request.
                requestImage(url, cover);
            }
        }
        // Runs after the image so that highlight and selection bands are painted over it.
        super.draw(c, offsetX, offsetY, parentSize, text, highlightAreas, currentElemId, selectorPair, hasSelectedArea, l);
    }

    /**
     * On a cache miss the async success only invalidates and never stores the bitmap; the next
     * call finds it in the memory cache. getBounds passes null, so no invalidate is sent from
     * there.
     */
    private Bitmap loadBitmap(final FUbbParagraphView.Listener listener) {
        if (bitmap == null) {
            String url = getImageUrl();
            Bitmap cachedBitmap = RuntimeProvider.getInstance().getDeviceStore().getFromMemory(url);
            if (cachedBitmap != null) {
                bitmap = cachedBitmap;
            } else {
                RuntimeProvider.getInstance().getDeviceStore().getBitmapAsync(url, true, new BitmapCache.BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap b) {
                        if (listener != null) {
                            listener.onInvalidate();
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        }
        return bitmap;
    }

    private void drawBitmap(Canvas c, float offsetX, float offsetY, Bitmap bitmap) {
        Bounds bounds = getBounds();
        float startY = bounds.getY() + offsetY;
        // Happens only when getBounds clamped to maxWidth; the destination rectangle is cut down
        // to whole pixels.
        if (bitmap.getWidth() > bounds.getWidth()) {
            scaled = true;
            c.drawBitmap(bitmap,
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(((int) offsetX), ((int) startY), ((int) (bounds.getWidth() + offsetX)), ((int) (bounds.getHeight() + startY))),
                    paint);
        } else {
            scaled = false;
            c.drawBitmap(bitmap, offsetX, startY, paint);
        }
        if (cover) {
            drawCoverMask(c, offsetX, startY);
        }
    }

    private void drawCoverMask(Canvas c, float offsetX, float startY) {
        Bounds bounds = getBounds();
        int width = Math.round(bounds.getWidth());
        int height = Math.round(bounds.getHeight());
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(ColorResolver.getColor(context, R.attr.image_cover));
        c.drawRect(offsetX, startY, offsetX + width, startY + height, maskPaint);
    }

    private void drawPlaceholder(Canvas c, float offsetX, float startY) {
        Bounds bounds = getBounds();
        // The caller passes offsetY, so the bounds' y is added here to reach the image's top edge.
        startY += bounds.getY();
        int width = Math.round(bounds.getWidth());
        int height = Math.round(bounds.getHeight());
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(ColorResolver.getColor(context, R.attr.bg_loading_image));
        c.drawRect(offsetX, startY, offsetX + width, startY + height, maskPaint);
        // The icon is drawn only on placeholders of at least 100 by 100, centred with integer
        // halving; for width 300 and an icon 64 wide, x = offsetX + 118.
        if (width >= 100 && height >= 100) {
            Bitmap placeholderBitmap = RuntimeProvider.getInstance().getDeviceStore().getResourceBitmap(ColorResolver.resolveResource(context, FbAppConfig.getInstance().isLogEnabled() ? R.drawable.vallenix_default_img : R.drawable.yuantiku_default_img));
            c.drawBitmap(placeholderBitmap, (width - placeholderBitmap.getWidth()) / 2 + offsetX, startY + (height - placeholderBitmap.getHeight()) / 2, maskPaint);
        }
    }

    private void requestImage(String url, boolean scaled) {
        RuntimeProvider.getInstance().getDeviceStore().getBitmapAsync(url, scaled, new BitmapCache.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    ImageBlock.this.bitmap = bitmap;
                    // A size counts as changed only if a side differs from the declared one by
                    // more than 2 pixels; declared 100x50 and loaded 101x50 gives false, while
                    // 110x50 gives true.
                    boolean changed = Math.abs(bitmap.getWidth() - getImageWidth()) > 2 ||
                            Math.abs(bitmap.getHeight() - getImageHeight()) > 2;
                    if (changed) {
                        AppLogger.debug("ubb", String.format("(%d, %d) -> (%d, %d)",
                                getImageWidth(), getImageHeight(),
                                bitmap.getWidth(), bitmap.getHeight()));
                    }
                    // The render host is called on every successful load, with the flag telling
                    // whether layout must be redone; it must be non-null here.
                    listener.onLayoutChanged(changed);
                }
            }

            @Override
            public void onFailure() {
            }
        });

    }

    @Override
    public Bounds getBounds() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float width, height;
        // Bounds may start an async load through loadBitmap.
        Bitmap bitmap2 = loadBitmap(null);
        if (bitmap2 != null) {
            width = bitmap2.getWidth();
            height = bitmap2.getHeight();
        } else {
            width = getImageWidth();
            height = getImageHeight();
        }
        // Example: 800x400 with maxWidth 400 gives 400x200.
        if (width > maxWidth) {
            height = maxWidth * height / width;
            width = maxWidth;
        }
        // Centres the image on the text's vertical midpoint, the same formula BitmapBlock uses.
        float y = -(height / 2 + (fm.descent - fm.ascent) / 2 - fm.descent);
        return new Bounds(0, y, width, height);
    }

    @Override
    protected Paint getPaint() {
        return paint;
    }

    protected FUbbParagraphView.RenderHost getListener() {
        return listener;
    }

    protected float getMaxWidth() {
        return maxWidth;
    }

    protected boolean isScaled() {
        return scaled;
    }

    protected abstract String getImageUrl();

    protected abstract int getImageWidth();

    protected abstract int getImageHeight();
}
