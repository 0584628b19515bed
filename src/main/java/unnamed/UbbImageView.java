/*
 * Shows an image as one layout block inside a UBB text view and counts it as a single selectable
 * unit. measure turns the node's declared size and the measure specs into this block's width and
 * height. layout places the block on the current line or wraps it to a new one. draw shows a
 * placeholder and asks the ImageLoader for the bitmap until the loader's callback stores it and
 * requests a redraw. The Selectable methods give the image a length of one and its whole bounds as
 * its only rectangle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.vallenix.android.ubb.UbbView;

import java.util.ArrayList;
import java.util.List;

public class UbbImageView extends Block implements Selectable {
    private ImageLoader loader;
    /**
     * Stays null until the loader's onSuccess callback sets it. While it is null, every draw shows
     * the placeholder and calls load again, and a failed load leaves it null.
     */
    private Bitmap imageBitmap;
    /**
     * Decoded from the app resource the first time the placeholder is drawn, then kept for later
     * draws.
     */
    private Bitmap defaultBitmap;
    
    public UbbImageView(UbbView UbbView, ElementList ownerDocument, Element node, ImageLoader loader) {
        super(UbbView, ownerDocument, node);
        this.loader = loader;
    }

    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);     

        // The node must be an IntSize, because its width and height are the image's declared size.
        // Any other node type makes this cast throw.
        IntSize size = ((IntSize)node);
        // An UNSPECIFIED spec becomes Integer.MAX_VALUE, so ImageSizer.fit gets no bound in that
        // direction.
        int actualWidth = resolveSize(widthSize, widthMode);
        int actualHeight = resolveSize(heightSize, heightMode);

        ImageSize imageSize = ImageSizer.fit(size.getWidth(), size.getHeight(), actualWidth, actualHeight);
        this.width = imageSize.getWidth();
        this.height = imageSize.getHeight();
    }

    @Override
    public void layout(int channelXOffset, int channelYOffset, int maxWidth, Block prev) {
        // The block wraps when it would pass maxWidth. For example, with maxWidth 300, offset 250
        // and width 100, 350 > 300, so the block starts at left 0 just below the previous block's
        // line (or at 0 if there is none).
        if (this.width + channelXOffset > maxWidth) {
            this.left = 0;
            this.top = (prev != null ? prev.getLineBottom() : 0);
            this.right = this.width;
            this.bottom = this.top + this.height;
            this.lineTop = this.top;
            this.lineBottom = this.bottom;
        } else {
            this.left = channelXOffset;
            this.top = channelYOffset;
            this.right = this.left + this.width;
            this.bottom = channelYOffset + this.height;
            this.lineTop = channelYOffset;
            // the line is as tall as the taller of the previous block and this one
            if (prev != null) {
                this.lineBottom = Math.max(prev.lineBottom, this.bottom);
            } else {
                this.lineBottom = this.bottom;
            }
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        if (this.width == 0 && this.height == 0) {
            // Android 系统不能绘制 0 像素宽度和高度
            return;
        }

        if (view.isDebug()) {
            int orgColor = paint.getColor();
            paint.setColor(0x227a378b);
            canvas.drawRect(getBounds(), paint);
            paint.setColor(orgColor);
        }

        if (imageBitmap == null) {
            // The label is the image source collected by the parser. The callback only stores the
            // bitmap and posts an invalidate, so the image appears on the next draw.
            loader.load(((IntSize) node).getLabel(), width, height, new BitmapCache.BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    imageBitmap = bitmap;
                    view.postInvalidate();
                }

                @Override
                public void onFailure() {

                }
            });
            paint.setColor(0xffdfdfdf);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(getBounds(), paint);
            if (defaultBitmap == null) {
                defaultBitmap = BitmapFactory.decodeResource(view.getResources(),
                        R.drawable.vallenix_default_img);
            }
            // Centres the placeholder icon in the grey box. For example, a 200 px wide block and a
            // 40 px icon give x = left + 80.
            canvas.drawBitmap(defaultBitmap,
                    left + (width - defaultBitmap.getWidth()) / 2,
                    top + (height - defaultBitmap.getHeight()) / 2, paint);
            return;
        }
        String label = ((IntSize) node).getLabel();
        // Labels starting with "drawable:" sit on the text baseline. The bitmap's bottom is raised
        // from the block bottom by the font's bottom minus its leading, measured at the view's
        // text size.
        if (label.startsWith("drawable:")) {
            Paint p = new Paint();
            p.setTextSize(view.getTextSize());
            Paint.FontMetrics fm = p.getFontMetrics();
            int baseLineToBottom = (int) (fm.bottom - fm.leading);
            canvas.drawBitmap(imageBitmap, left, bottom - imageBitmap.getHeight() - baseLineToBottom, paint);
        } else {
            // Other images are drawn unscaled from the block's top-left corner.
            canvas.drawBitmap(imageBitmap, left, top, paint);
        }
    }

    @Override
    public int getLength() {
        // The whole image is one offset in the renderer's selection numbering.
        return 1;
    }

    @Override
    public String getSubstring(int start, int end) {
        // An image adds no characters to text taken from a range.
        return "";
    }

    @Override
    public SelectInfo getRangeAt(int x, int y) {
        boolean contains = getBounds().contains(x, y);
        return contains ? new SelectInfo(0, 1) : SelectInfo.NONE;
    }

    @Override
    public List<Rect> getRects(int start, int end) {
        List<Rect> rects = new ArrayList<Rect>();
        rects.add(getBounds());
        return rects;
    }

    @Override
    public int getOffsetAt(int x, int y) {
        // Any point inside the image maps to offset 0 within this block. The renderer adds the
        // lengths of the blocks before it.
        return 0;
    }

    /**
     * Both AT_MOST and EXACTLY give the spec size as the limit. UNSPECIFIED, or any other mode,
     * means no limit.
     */
    private int resolveSize(int size, int mode) {
        switch (mode) {
        case View.MeasureSpec.AT_MOST:
        case View.MeasureSpec.EXACTLY:
            return size;
        case View.MeasureSpec.UNSPECIFIED:
        default:
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Fetches the bitmap for a resource at the given block size and reports it through the
     * callback.
     */
    public interface ImageLoader {
        void load(String resource, int width, int height, BitmapCache.BitmapCallback callback);
    }
}
