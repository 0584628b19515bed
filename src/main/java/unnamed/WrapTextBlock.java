package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Pair;

import com.vallenix.android.common.data.UbbView.HighlightArea;
import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.common.ubb.view.FUbbParagraphView;

/**
 * The part of a text run that fits on one line. Each character counts as one unit of span, and
 * highlights and the selection are painted character by character (count = character index).
 */
public class WrapTextBlock extends BlockElement {
    private String text;
    private Paint paint;
    private LinkBlock link;

    /**
     * link is the [url] node the text belongs to, or null for plain text.
     */
    public WrapTextBlock(String text, Paint paint, LinkBlock link) {
        this.text = text;
        this.paint = paint;
        this.link = link;
        span = text.length();
    }

    @Override
    public void draw(Canvas c, float offsetX, float offsetY, Bounds parentSize, StringBuilder text, HighlightAreas highlightAreas, UbbTagState currentElemId, UbbSelectorPair selectorPair, boolean hasSelectedArea, FUbbParagraphView.Listener l) {
        float top = offsetY + parentSize.getY();
        float bottom = top + parentSize.getHeight();
        boolean showHighlights = selectorPair != null && !selectorPair.isCopyToNote() && !selectorPair.isLocked()
                && highlightAreas != null && highlightAreas.getHighlightAreaList() != null;
        boolean showSelection = hasSelectedArea && selectorPair != null
                && selectorPair.getSelectState() != UbbSelectorPair.SelectState.HIDE
                && selectorPair.getSelectState() != UbbSelectorPair.SelectState.HIGH_LIGHT
                && !selectorPair.isLocked();
        float x = offsetX;
        for (int i = 0; i < this.text.length(); i++) {
            float w = paint.measureText(this.text, i, i + 1);
            currentElemId.setCharIndex(i);
            if (showHighlights) {
                Paint highlightPaint = new Paint();
                for (HighlightArea area : highlightAreas.getHighlightAreaList()) {
                    if ((currentElemId.precedes(area.getUpUbbPosition()) || currentElemId.sameSlot(area.getUpUbbPosition()))
                            && area.getDownUbbPosition().precedes(currentElemId)) {
                        highlightPaint.setColor(UbbSelectorPair.HighlightColor.getRealColor(area.getHighlightColorIntValue()));
                        c.drawRect(x, top, x + w, bottom, highlightPaint);
                    }
                }
            }
            if (showSelection && currentElemId.matchesPair(selectorPair)) {
                c.drawRect(x, top, x + w, bottom, getPaint());
                if (text != null) {
                    text.append(this.text.charAt(i));
                }
            }
            x += w;
        }
        currentElemId.setCharIndex(0);
        c.drawText(this.text, offsetX, offsetY, paint);
        if (link != null) {
            Bounds b = getBounds();
            l.onItemAdded(new HitArea(link, new Bounds(offsetX, offsetY + b.getY(), b.getWidth(), b.getHeight())));
        }
    }

    @Override
    public Bounds getBounds() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return new Bounds(0, fm.ascent, paint.measureText(text), fm.descent - fm.ascent);
    }

    /**
     * The character under x (relative to the block start) with its start x and width. Points past
     * the end give the last character.
     */
    public Pair<Integer, Pair<Float, Float>> splitAt(float x) {
        float start = 0;
        for (int i = 0; i < text.length(); i++) {
            float w = paint.measureText(text, i, i + 1);
            if (x < start + w || i == text.length() - 1) {
                return new Pair<Integer, Pair<Float, Float>>(i, new Pair<Float, Float>(start, w));
            }
            start += w;
        }
        return new Pair<Integer, Pair<Float, Float>>(0, new Pair<Float, Float>(0f, 0f));
    }

    /**
     * Start x and width of the character at index; an index past the end gives the last one.
     */
    public Pair<Float, Float> measureAt(int index) {
        if (text.length() == 0) {
            return new Pair<Float, Float>(0f, 0f);
        }
        index = Math.max(0, Math.min(index, text.length() - 1));
        return new Pair<Float, Float>(paint.measureText(text, 0, index), paint.measureText(text, index, index + 1));
    }

    /**
     * A long press on text selects this whole block: the up end at its first character, the down
     * end over its last one.
     */
    public void handleTap(Context context, UbbTagState position) {
        UbbSelectorPair selectorPair = UbbSelectorPair.getInstance(context);
        selectorPair.setSelection(position);
        int first = position.getIndex() - position.getCount();
        Pair<Float, Float> last = measureAt(text.length() - 1);
        UbbTagState up = selectorPair.getUpPosition();
        up.setCharIndex(0);
        up.setIndex(first);
        up.setSpaceAfter(0);
        up.setWidth(0);
        UbbTagState down = selectorPair.getDownPosition();
        down.setCharIndex(Math.max(0, text.length() - 1));
        down.setIndex(first + Math.max(0, text.length() - 1));
        down.setSpaceAfter(last.first);
        down.setHeight(last.second);
        down.setWidth(last.second);
    }

    public String getText() {
        return text;
    }
}
