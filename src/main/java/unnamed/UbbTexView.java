/*
 * Shows a TeX formula as a bitmap block sized to fit one line of the view's text. measure sets the
 * height to the line height and the width from the node's declared aspect ratio. layout uses the
 * same wrap rule as the image block. draw fits the loaded bitmap, or a placeholder until the
 * TexLoader callback stores one, inside those bounds and centres it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.vallenix.android.ubb.UbbView;

public class UbbTexView extends Block {

    private TexLoader loader;
    /**
     * Set by the loader callback. Null means the formula has not loaded yet.
     */
    private Bitmap texBitmap;
    private Bitmap defaultBitmap;
    
    public UbbTexView(UbbView UbbView, ElementList ownerDocument, Element node, TexLoader loader) {
        super(UbbView, ownerDocument, node);
        this.loader = loader;
    }

    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        float ratio = 1;
        FloatSize floatSize = (FloatSize) node;
        float realWidth = floatSize.getWidth();
        float realHight = floatSize.getHeight();
        // A zero declared height leaves the ratio at 1, which makes the block square.
        if (realHight != 0) {
            ratio = 1f * realWidth / realHight;
        }
        paint.setTextSize(this.view.getTextSize());
        // The measure specs are ignored. For example, a declared size of 30x10 with a 20 px line
        // height gives height 20 and width ceil(20 × 3) = 60.
        this.height = TextBlock.measureLineHeight(paint);
        this.width = (int) Math.ceil(this.height  * ratio);

    }

    @Override
    public void layout(int channelXOffset, int channelYOffset, int maxWidth, Block prev) {
        // Wraps to the start of a new line below the previous block when the block would pass
        // maxWidth, the same as the image block.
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
        Bitmap actualBitmap = texBitmap;
        // Until the callback sets texBitmap, every draw calls load again and shows a grey box with
        // the default image. The callback asks for the redraw that shows the loaded bitmap.
        if (actualBitmap == null) {
            // The formula label is rendered with the view's text size and colour, so the bitmap
            // matches the nearby text.
            loader.load(((FloatSize) node).getLabel(), this.view.getTextSize(), this.view.getTextColor(),
                    new BitmapCache.BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            texBitmap = bitmap;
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
            actualBitmap = defaultBitmap;
        }
        // The real bitmap and the placeholder are both sized by ImageSizer.fit against the block's
        // width and height.
        ImageSize size = ImageSizer.fit(actualBitmap.getWidth(), actualBitmap.getHeight(), width, height);
        int paddingX = left + (width - size.getWidth()) / 2;
        int paddingY = top + (height - size.getHeight()) / 2;
        // With a null source rect the whole bitmap is scaled into the destination rect, which is
        // centred in the block.
        canvas.drawBitmap(actualBitmap, null, new Rect(paddingX, paddingY, paddingX + size.getWidth(), paddingY + size.getHeight()), paint);
    }
    /**
     * Renders a formula resource at the given text size and colour and reports the bitmap through
     * the callback.
     */
    public interface TexLoader {
        void load(String resource, int size, int color, BitmapCache.BitmapCallback callback);
    }
}
