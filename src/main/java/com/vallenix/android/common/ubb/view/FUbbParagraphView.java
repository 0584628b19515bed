/*
 * Renders one parsed paragraph as a custom view. onMeasure sets up the paint, hands it to
 * Paragraph.measure along with renderHost and a line budget from the Delegate, and caches the
 * resulting Bounds in layout. That cache stays until text size, line space, width or a host
 * callback clears it. onDraw draws the paragraph and collects clickable HitArea entries into
 * clickAreas through listener, and onTouchEvent hit-tests those areas and forwards clicks to the
 * Delegate. The delegate and paragraph are used without null checks, so set both before the view
 * is measured or drawn.
 */
package com.vallenix.android.common.ubb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ubb.UbbSelectorPair;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlockNode;
import unnamed.Bounds;
import unnamed.HitArea;
import unnamed.Margins;
import unnamed.Paragraph;
import unnamed.UbbTagState;
import unnamed.ValueSpan;

public class FUbbParagraphView extends View {
    /**
     * Passed to paragraph.draw on every frame and can be swapped through setHighlightAreas without
     * a remeasure.
     */
    private HighlightAreas highlightAreas;
    /**
     * Position of this paragraph in its parent. It is the key for line counts reported to the
     * delegate, and the line given to the tag state and selection drawing.
     */
    private int index;

    /**
     * Cached measurement result; null means the next onMeasure must run Paragraph.measure again.
     */
    private Bounds layout;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Margins getFormat() {
        return format;
    }

    public void setFormat(Margins format) {
        this.format = format;
    }

    /**
     * Callbacks handed to Paragraph.measure: the rendering calls are forwarded to the delegate,
     * and onLayoutChanged decides between a relayout and a plain redraw.
     */
    public interface RenderHost {
        String renderTextRange(String text, int rangeStart, int rangeEnd);
        String renderText(String text, int start);
        Bitmap renderImage(ValueSpan span);
        void onLayoutChanged(boolean layoutBoundsChanged);
    }

    /**
     * Implemented by the owning container. getRemainingWidth returns the value passed to measure
     * as maxWidth, and setLineIndent receives this paragraph's line count after each full measure.
     */
    public interface Delegate {
        String renderTextRange(String text, int rangeStart, int rangeEnd);

        String renderText(String text, int start);

        Bitmap renderImage(ValueSpan span);

        void onClick(BlockNode node);

        void setLineIndent(int index, int indent);

        int getRemainingWidth(int index);
    }

    /**
     * Passed into Paragraph.draw so drawing can register touchable areas and ask for a redraw.
     */
    public interface Listener {
        void onItemAdded(HitArea area);
        void onInvalidate();
    }

    private Paragraph paragraph;
    private Paint paint;
    private float textSize;
    private float lineSpace;
    private int textColor;
    private Delegate delegate;
    /**
     * Width spec size used at the last full measure; a different size forces a remeasure even when
     * layout is cached.
     */
    private int measuredWidth;
    private List<HitArea> clickAreas = new ArrayList<>();
    /**
     * drawn is never cleared here, while beenDrawn can be reset through setBeenDraw so the owner
     * can detect the next draw.
     */
    private boolean drawn;
    private boolean beenDrawn;
    private RenderHost renderHost = new RenderHost() {
        @Override
        public void onLayoutChanged(boolean layoutBoundsChanged) {
            // Only a bounds change drops the cached layout and requests layout; otherwise a redraw
            // is enough.
            if (layoutBoundsChanged) {
                layout = null;
                requestLayout();
            }
            invalidate();
        }

        @Override
        public String renderTextRange(String text, int rangeStart, int rangeEnd) {
            return delegate.renderTextRange(text, rangeStart, rangeEnd);
        }

        @Override
        public String renderText(String text, int start) {
            return delegate.renderText(text, start);
        }

        @Override
        public Bitmap renderImage(ValueSpan span) {
            return delegate.renderImage(span);
        }
    };
    private Listener listener = new Listener() {
        @Override
        public void onItemAdded(HitArea area) {
            // Areas accumulate during a single draw; onDraw empties the list before drawing.
            clickAreas.add(area);
        }
        @Override
        public void onInvalidate() {
            invalidate();
        }
    };
    private Margins format;
    private StringBuilder selectedStringBuilder;
    private UbbSelectorPair ubbSelectorPair;
    private boolean showSelect;

    public FUbbParagraphView(Context context, HighlightAreas highlightAreas) {
        super(context);
        this.highlightAreas = highlightAreas;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawn = false;
        beenDrawn = false;
    }

    public Paragraph getParagraph() {
        return paragraph;
    }

    public void setParagraph(Paragraph paragraph) {
        this.paragraph = paragraph;
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        // Only an actual change discards the cached layout, so setting the same size again does
        // not force a remeasure.
        if (this.textSize != textSize) {
            layout = null;
        }
        this.textSize = textSize;
    }

    public float getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(float lineSpace) {
        if (this.lineSpace != lineSpace) {
            layout = null;
        }
        this.lineSpace = lineSpace;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        // Unlike size and spacing, a color change does not clear layout, so the paint only picks
        // up the new color at the next full remeasure.
        this.textColor = textColor;
    }

    public UbbSelectorPair getUbbSelectorPair() {
        return ubbSelectorPair;
    }

    public void setUbbSelectorPair(UbbSelectorPair ubbSelectorPair) {
        this.ubbSelectorPair = ubbSelectorPair;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    public void setSelectedStringBuilder(StringBuilder selectedStringBuilder) {
        this.selectedStringBuilder = selectedStringBuilder;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width to work with, the view falls back to default View measurement and lays out
        // no text.
        if (widthSize == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The budget only subtracts line counts already reported by lower indices; zero means none
        // is left and the view takes the default size.
        int maxWidth = delegate.getRemainingWidth(getIndex());
        if (maxWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // A full measure runs when the cache was cleared or the offered width changed; otherwise
        // the cached bounds are reused.
        if (layout == null || widthSize != measuredWidth) {
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            paragraph.setLineSpace(lineSpace);
            paragraph.setWidth(widthSize);
            paragraph.setContext(getContext());
            paragraph.measure(paint, renderHost, maxWidth, format);
            layout = paragraph.getBounds();
            measuredWidth = widthSize;
            // Reports how many lines this paragraph laid out, which later paragraphs subtract from
            // their budget.
            delegate.setLineIndent(getIndex(), paragraph.getLines().size());
        }
        int specWidth = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        // Height is exact: bounds height plus one lineSpace above and below, truncated, e.g. 100
        // with lineSpace 8 gives 116 px.
        int specHeight = MeasureSpec.makeMeasureSpec((int) (layout.getHeight() + lineSpace * 2), MeasureSpec.EXACTLY);
        super.onMeasure(specWidth, specHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stale areas from the previous frame are dropped so touches only match what this draw
        // registers.
        clickAreas.clear();
        UbbTagState tagState = new UbbTagState();
        tagState.setLine(index);
        // The shared buffer is emptied before each draw so it holds nothing from an earlier frame.
        if (selectedStringBuilder != null)
            selectedStringBuilder.delete(0, selectedStringBuilder.length());
        paragraph.draw(canvas, selectedStringBuilder, highlightAreas, tagState, ubbSelectorPair, showSelect, listener);
        // The selection overlay is drawn over the text, and skipped when there is no selector or
        // its state is HIDE.
        if (ubbSelectorPair != null && ubbSelectorPair.getSelectState() != UbbSelectorPair.SelectState.HIDE)
            ubbSelectorPair.drawSelection(canvas, getIndex(), showSelect);
        drawn = true;
        beenDrawn = true;
    }

    public boolean isDrawn() {
        return drawn;
    }

    public boolean isBeenDrawn() {
        return beenDrawn;
    }

    public void setBeenDraw(boolean beenDrawn) {
        this.beenDrawn = beenDrawn;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The first area containing the point wins, and the event is consumed even when that
        // area's onTouch returns false; only true triggers onClick.
        for (HitArea area : clickAreas) {
            if (area.getRect().contains(x, y)) {
                if (area.onTouch(event)) {
                    delegate.onClick(area.getNode());
                }
                return true;
            }
        }
        // Touches outside every registered area get default View handling.
        return super.onTouchEvent(event);
    }

    public void clearParagraph() {
        paragraph.clear();
    }

    public void setHighlightAreas(HighlightAreas highlightAreas) {
        this.highlightAreas = highlightAreas;
    }
}
