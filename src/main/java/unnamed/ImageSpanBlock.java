/*
 * Inline image block that asks a loader for its bitmap by source when it is constructed, and sits
 * on the current text line with its bottom on the line's bottom. Until the bitmap arrives, measure
 * leaves width and height as they were (initially 0). A successful load stores the bitmap and asks
 * the view to lay out and redraw, so the next measure takes the bitmap's pixel size. For selection
 * it counts as one unit covering its whole bounds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.vallenix.android.ubb.UbbView;

import java.util.ArrayList;
import java.util.List;

public class ImageSpanBlock extends Block implements Selectable {

    public interface ImageSpanLoader {

        /**
         * 获取一图片
         *
         * @param src      图片链接
         * @param callback 结果回调
         */
        void load(String src, BitmapCache.BitmapCallback callback);
    }

    private Bitmap bitmap;

    public ImageSpanBlock(UbbView view, ElementList config, Element node,
                          ImageSpanLoader imageSpanLoader) {
        super(view, config, node);
        // A failed load leaves bitmap null, so the block keeps zero size and draws nothing except
        // the debug box.
        imageSpanLoader.load(((ImageElement) node).getSrc(), new BitmapCache.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap result) {
                bitmap = result;
                view.requestLayout();
                view.invalidate();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void measure(int widthSpec, int heightSpec) {
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    @Override
    public void layout(int left, int top, int measuredWidth, Block prev) {
        // TODO 跟随行内其他元素的水平对齐方式
        paint.setTextSize(view.getTextSize());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The line height is computed with the same font-metric formula that TextBlock uses, so
        // the image lines up with surrounding text lines.
        int fontHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        // 换行
        if (width + left > measuredWidth) {
            left = 0;
            top = top + fontHeight;
        }

        this.left = left;
        this.top = top;
        this.right = left + width;
        this.lineTop = top;
        this.lineBottom = top + fontHeight;

        // TODO 跟随行内其他元素的垂直对齐方式
        ImageElement imageElement = (ImageElement) node;
        imageElement.getAlign();
        // The image bottom is pinned to the text line bottom and its top is derived from that. For
        // example, a line starting at 40 with font height 20 and image height 30 gives bottom 60
        // and top 30, so a tall image rises above lineTop.
        this.bottom = top + fontHeight;
        // 图片底部与文本行底部对齐
        this.top = bottom - height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (view.isDebug()) {
            int oldColor = paint.getColor();
            paint.setColor(0x227A378B);
            canvas.drawRect(getBounds(), paint);
            paint.setColor(oldColor);
        }

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, left, top, paint);
        }
    }

    @Override
    public int getLength() {
        return 1;
    }

    @Override
    public String getSubstring(int start, int end) {
        return "";
    }

    @Override
    public SelectInfo getRangeAt(int x, int y) {
        return getBounds().contains(x, y) ? new SelectInfo(0, 1) : SelectInfo.NONE;
    }

    @Override
    public List<Rect> getRects(int start, int end) {
        List<Rect> rects = new ArrayList<>();
        rects.add(getBounds());
        return rects;
    }

    @Override
    public int getOffsetAt(int x, int y) {
        return 0;
    }
}
