/*
 * Renders parsed rich content as a stack of paragraph views, each split into line groups and then
 * elements, and turns touches on it into text selection, handle dragging and taps on saved
 * highlights. onInterceptTouchEvent records the down time and hit-tests the down point. The
 * listener installed by setScrollView then decides on up and move whether to start a selection,
 * drag a handle, clear it or open a highlight, writing every outcome to the shared UbbSelectorPair
 * and CurrentViewHolder objects and redrawing through refreshSelection. hitTestPosition maps a
 * content point to a UbbTagState by walking accumulated paragraph heights, group heights and
 * element widths, and fillPositionMetrics rebuilds a stored position's geometry from its character
 * index after a relayout. Highlights are read from and saved to QuestionCache under three source
 * keys, and the class also builds image and formula URLs, label bitmaps and click actions for
 * embedded blocks.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.vallenix.android.common.data.UbbView.HighlightArea;
import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.common.ubb.UbbSelectorPair.SelectState;
import com.vallenix.android.common.ubb.view.FUbbParagraphView;
import com.vallenix.android.common.ubb.view.FUbbView;
import com.vallenix.android.common.ui.FbViewPager;
import com.vallenix.android.theme.ThemePlugin;
import com.vallenix.android.uni.ui.question.MaterialPanel;
import com.vallenix.android.uni.ui.question.MaterialWrapper;
import com.vallenix.android.uni.ui.question.OptionItem;
import com.vallenix.android.uni.ui.question.UniQuestionScrollView;
import com.live.puzzle.R;

import java.util.List;

import unnamed.BitmapConfig;
import unnamed.UbbTagState;
import unnamed.UbbSizes;
import unnamed.BlockNode;
import unnamed.RelativeImageBlock;
import unnamed.BlockElement;
import unnamed.PixelImageBlock;
import unnamed.BlockGroup;
import unnamed.Paragraph;
import unnamed.WrapTextBlock;
import unnamed.LinkBlock;
import unnamed.ColorPalette;
import unnamed.FontScalable;
import unnamed.AppLogger;
import unnamed.UiUtils;
import unnamed.ColorResolver;
import unnamed.AppSessionManager;
import unnamed.CourseApiUrls;
import unnamed.BitmapLoader;
import unnamed.QuestionCache;
import unnamed.CurrentViewHolder;
import unnamed.PageNavigator;
import unnamed.UrlUtils;

public class UniUbbView extends FUbbView implements FontScalable {

    /**
     * Milliseconds a finger must stay down before an up or move counts as a long press; together
     * with touchSlopX/Y (8dp each) it forms the test that starts a new selection.
     */
    private final int pressDelayMs;
    private final float touchSlopX;
    private final float touchSlopY;
    /**
     * The horizontal marker offset is subtracted from x before walking elements and added back to
     * element edges, so element positions are measured from after it.
     */
    private final float markerOffsetX;
    private final float markerOffsetY;

    /**
     * 15dp and 8dp removed from every event coordinate, so hit tests and lastTouchX/Y work in
     * content coordinates rather than view coordinates.
     */
    private final float contentPaddingX;
    private final float contentPaddingY;

    private ScrollView scrollView;
    private Context context;
    /**
     * Key triple for QuestionCache highlight lookups; setUbbSource sets all three, setUbbContent
     * only the first. sourceId is also passed to the image and formula URL builders.
     */
    private int sourceId;
    private int sourceSubId;
    private int sourceIndex;
    /**
     * Saved highlight under the latest down point that hit text, or null; it keeps its value from
     * an earlier gesture when a down misses text.
     */
    private HighlightArea highlightArea;
    private HighlightAreas highlightAreas;
    /**
     * When true the touch listener ignores events but still consumes them.
     */
    private boolean touchForbidden;
    /**
     * Set on each ACTION_DOWN in onInterceptTouchEvent; every long-press test compares the current
     * time against it.
     */
    private long lastTouchDownTime;
    /**
     * True while a selection handle of this view is being dragged; set at down, cleared on up.
     */
    private boolean isDragging = false;
    /**
     * Stops a second startSelectionAt within one gesture once a long press has fired on move;
     * reset at the end of each up.
     */
    private boolean isSelecting = false;
    /**
     * Content-space point of the last down that hit text, moved forward during a drag each time
     * the finger leaves the slop box.
     */
    private float lastTouchX = 0f;
    private float lastTouchY = 0f;

    /**
     * Each constructor sets the same constants, stores the context used to reach the selector
     * pair, and seeds a default text size.
     */
    public UniUbbView(Context context) {
        super(context);
        contentPaddingX = UiUtils.dpToPx(15);
        contentPaddingY = UiUtils.dpToPx(8);
        pressDelayMs = 300;
        touchSlopX = UiUtils.dpToPx(8);
        touchSlopY = UiUtils.dpToPx(8);
        markerOffsetX = ColorPalette.MARKER_OFFSET_X;
        markerOffsetY = ColorPalette.MARKER_OFFSET_Y;
        this.context = context;
        initTextSize();
    }

    public UniUbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentPaddingX = UiUtils.dpToPx(15);
        contentPaddingY = UiUtils.dpToPx(8);
        pressDelayMs = 300;
        touchSlopX = UiUtils.dpToPx(8);
        touchSlopY = UiUtils.dpToPx(8);
        markerOffsetX = ColorPalette.MARKER_OFFSET_X;
        markerOffsetY = ColorPalette.MARKER_OFFSET_Y;
        this.context = context;
        initTextSize();
    }

    public UniUbbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contentPaddingX = UiUtils.dpToPx(15);
        contentPaddingY = UiUtils.dpToPx(8);
        pressDelayMs = 300;
        touchSlopX = UiUtils.dpToPx(8);
        touchSlopY = UiUtils.dpToPx(8);
        markerOffsetX = ColorPalette.MARKER_OFFSET_X;
        markerOffsetY = ColorPalette.MARKER_OFFSET_Y;
        this.context = context;
        initTextSize();
    }

    /**
     * Only applies when no text size is set yet: the BitmapConfig quality value is treated as sp
     * and converted to pixels, and line space is half of it, e.g. 16 at a scale of 2 gives 32px
     * text with 16px line space.
     */
    private void initTextSize() {
        if (getTextSize() == 0) {
            int server = BitmapConfig.getInstance().getQuality();
            final int renderFontSize = UiUtils.spToPx(server);
            setTextSize(renderFontSize);
            setLineSpace(halveValue(renderFontSize));
        }
    }

    /**
     * All selection state lives in the object UbbSelectorPair.getInstance returns for this
     * context, not in this view, so other views using the same pair see the same selection.
     */
    private UbbSelectorPair getSelectorPair() {
        return UbbSelectorPair.getInstance(context);
    }

    /**
     * The touch listener is installed only here, so up and move gestures are handled only after a
     * scroll view has been given.
     */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
        initTouchListener();
    }

    public void setForbidTouch(boolean touchForbid) {
        this.touchForbidden = touchForbid;
    }

    private void initTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the finger is on this view the parent scroll view is kept from taking the
                // gesture; the up branch and the scroll branch of move hand it back.
                if (!touchForbidden) {
                    if (scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    switch (event.getAction()) {
                        // The up branches are tried in order and only the first match runs: long
                        // press in place, tap to dismiss, end of drag, tap on a saved highlight.
                        case MotionEvent.ACTION_UP:
                            // Long press in place with no selection shown: e.g. down at 0ms and up
                            // at 350ms after moving 3dp passes 350 > 300 and both slop tests, so a
                            // selection starts at the up point.
                            if (!isDragging && !isSelecting && getSelectorPair().getSelectState() == SelectState.HIDE && System.currentTimeMillis() - lastTouchDownTime > pressDelayMs
                                    && Math.abs(event.getX() - contentPaddingX - lastTouchX) < touchSlopX && Math.abs(event.getY() - contentPaddingY - lastTouchY) < touchSlopY) {
                                isSelecting = true;
                                startSelectionAt(event.getX() - contentPaddingX, event.getY() - contentPaddingY);
                            } else if (!isDragging && !isSelecting && (getSelectorPair().getSelectState() == SelectState.HIGH_LIGHT || getSelectorPair().getSelectState() == SelectState.RELEASED)) {
                                // A plain tap while a highlight menu or finished selection is
                                // shown clears it and drops this view as the current one.
                                CurrentViewHolder.getInstance().setUbbView(null);
                                getSelectorPair().resetSelection();
                            } else if (isDragging) {
                                // Ending a handle drag leaves the selection in place in the
                                // RELEASED state.
                                getSelectorPair().setSelectState(SelectState.RELEASED);
                            } else if (highlightArea != null && getSelectorPair().getSelectState() == SelectState.HIDE) {
                                // Tap on a saved highlight while nothing is shown: positions the
                                // selector from this view's place in the hierarchy, marks
                                // HIGH_LIGHT with the hit area as current, and makes this view and
                                // its scroll view current.
                                Pair<Pair<Integer, Integer>, Boolean> pair = getBaseXYAndIsInQuestionPanel();
                                getSelectorPair().offsetPositionsY(pair.first.first);
                                getSelectorPair().offsetPositionsHandle(pair.first.second);
                                getSelectorPair().setShowAbove(pair.second);
                                getSelectorPair().setScrollOffsetBase(getMaterialWrapperHeight());
                                getSelectorPair().setSelectState(SelectState.HIGH_LIGHT);
                                getSelectorPair().setHighlightAreas(highlightAreas);
                                getSelectorPair().setCurrentArea(highlightArea);
                                CurrentViewHolder.getInstance().setUbbView(UniUbbView.this);
                                CurrentViewHolder.getInstance().setScrollView(scrollView);
                            }
                            // Runs after every up branch, so the next gesture starts fresh and the
                            // scroll view may scroll again.
                            isSelecting = false;
                            scrollView.requestDisallowInterceptTouchEvent(false);
                            refreshSelection();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A drag moves the selection only after the finger leaves the slop box
                            // around the last accepted point; that point then moves, so small
                            // jitter does not re-run the hit test.
                            if (isDragging) {
                                if (Math.abs(event.getX() - contentPaddingX - lastTouchX) > touchSlopX || Math.abs(event.getY() - contentPaddingY - lastTouchY) > touchSlopY) {
                                    extendSelectionTo(event.getX() - contentPaddingX, event.getY() - contentPaddingY);
                                    lastTouchX = event.getX() - contentPaddingX;
                                    lastTouchY = event.getY() - contentPaddingY;
                                }
                            } else if (!isSelecting && getSelectorPair().getSelectState() == SelectState.HIDE && System.currentTimeMillis() - lastTouchDownTime > pressDelayMs
                                    && Math.abs(event.getX() - contentPaddingX - lastTouchX) < touchSlopX && Math.abs(event.getY() - contentPaddingY - lastTouchY) < touchSlopY) {
                                // Long press held without lifting: the selection starts on move,
                                // at a point raised by one line space, and isSelecting keeps the
                                // up event from starting it again.
                                isSelecting = true;
                                startSelectionAt(event.getX() - contentPaddingX, event.getY() - contentPaddingY - getLineSpace());
                            } else {
                                // Any other move gives the gesture back to the scroll view so the
                                // content can scroll.
                                if (scrollView != null) {
                                    scrollView.requestDisallowInterceptTouchEvent(false);
                                }
                            }
                            break;
                    }
                }
                // Every event is consumed, including while touch is forbidden.
                return true;
            }
        });
    }

    /**
     * Decides whether this view takes the gesture from its children: it does when a handle of this
     * view is being dragged, when a saved highlight was under the down point, or when the finger
     * has stayed within the slop past the long-press delay.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every down restarts the long-press clock, even when it misses text.
                lastTouchDownTime = System.currentTimeMillis();
                // A null hit leaves highlightArea, isDragging and the last touch point unchanged.
                UbbTagState ubbTagState = hitTestPosition(event.getX() - contentPaddingX, event.getY() - contentPaddingY);
                if (ubbTagState != null) {
                    highlightArea = findHighlightArea(ubbTagState);
                    // Dragging starts only when this view owns the current selection and the
                    // selector pair reports a handle at the hit position; the popup is hidden
                    // while the handle moves.
                    isDragging = this == CurrentViewHolder.getInstance().getUbbView() && getSelectorPair().selectHandleAt(ubbTagState);
                    if (isDragging) {
                        getSelectorPair().dismissPopup();
                    }
                    lastTouchX = event.getX() - contentPaddingX;
                    lastTouchY = event.getY() - contentPaddingY;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                // Up clears the drag flag; no other action here resets it.
                isDragging = false;
                break;
        }
        // Evaluated for every action, so a stored highlightArea alone makes the view intercept.
        ret = isDragging || highlightArea != null || (System.currentTimeMillis() - lastTouchDownTime > pressDelayMs && Math.abs(event.getX() - contentPaddingX - lastTouchX) < touchSlopX && Math.abs(event.getY() - contentPaddingY - lastTouchY) < touchSlopY);
        return ret;
    }

    /**
     * Returns the saved highlight whose range contains the position, or null, and returns null at
     * once in copy-to-note mode. Reloads highlightAreas from QuestionCache as a side effect.
     */
    public HighlightArea findHighlightArea(UbbTagState ubbTagState) {
        if (getSelectorPair().isCopyToNote()) {
            return null;
        }
        highlightAreas = QuestionCache.getInstance().getHighlightAreas(sourceId, sourceSubId, sourceIndex);
        if (highlightAreas != null) {
            for (HighlightArea area : highlightAreas.getHighlightAreaList()) {
                // An area matches when the position precedes or shares a slot with its up position
                // and its down position precedes the position, by UbbTagState's own ordering; the
                // first match in list order wins.
                if ((ubbTagState.precedes(area.getUpUbbPosition()) || ubbTagState.sameSlot(area.getUpUbbPosition())) && area.getDownUbbPosition().precedes(ubbTagState)) {
                    return area;
                }
            }
        }
        return null;
    }

    /**
     * Maps a content point to a position: paragraph by accumulated height, group by accumulated
     * height, element by accumulated width, then a character inside text elements via splitAt.
     * Points past the last paragraph, group or element snap to the end of that one. Returns null
     * with no children, an unset first paragraph, or an empty chosen paragraph or group.
     */
    private UbbTagState hitTestPosition(float x, float y) {
        if (getChildCount() <= 0 || ((FUbbParagraphView) getChildAt(0)).getParagraph() == null) {
            return null;
        }
        // Each paragraph takes this view's line space plus its height; length counts characters of
        // paragraphs walked so far, including the current one.
        int line = 0;
        int length = ((FUbbParagraphView) getChildAt(line)).getParagraph().getLength();
        float height = getLineSpace() + getChildAt(line).getHeight();
        while (y > height) {
            line++;
            if (line >= getChildCount()) {
                break;
            }
            length += ((FUbbParagraphView) getChildAt(line)).getParagraph().getLength();
            height = getChildAt(line).getHeight() + height + getLineSpace();
        }
        // below the last paragraph: snap to its end
        if (line >= getChildCount()) {
            return lastPositionInParagraph(line - 1, height - getChildAt(line - 1).getHeight() - getLineSpace(), length - ((FUbbParagraphView) getChildAt(line - 1)).getParagraph().getLength());
        }

        // Backing out the current paragraph leaves height at its top and length counting only
        // earlier paragraphs; in the example height becomes 110 and offsetY 10.
        FUbbParagraphView paragraphView = (FUbbParagraphView) getChildAt(line);
        length -= paragraphView.getParagraph().getLength();
        height = height - paragraphView.getHeight() - getLineSpace();

        float offsetY = y - height - getLineSpace();
        // Groups inside a paragraph are spaced by the paragraph view's own line space, not this
        // view's.
        float height2 = paragraphView.getLineSpace();
        List<BlockGroup> groups = paragraphView.getParagraph().getGroups();
        if (groups.size() == 0) {
            return null;
        }
        int index = 0;
        // width accumulates group heights plus gaps and span the characters of groups walked, just
        // as the paragraph walk does.
        int span = groups.get(0).getSpan();
        float width = groups.get(0).getBounds().getHeight() + height2;
        while (offsetY > width) {
            index++;
            if (index >= groups.size()) {
                break;
            }
            span += groups.get(index).getSpan();
            width = groups.get(index).getBounds().getHeight() + width + height2;
        }
        // below the last line of the paragraph: snap to the end of that line
        if (index >= groups.size()) {
            return lastPositionInLine(line, height, length, index - 1, width - groups.get(index - 1).getBounds().getHeight());
        }

        BlockGroup group = groups.get(index);
        // Group width and height are passed on as scale and spaceBefore; fillPositionMetrics later
        // stores the same two values with setScale and setMargin.
        float scale = group.getBounds().getWidth();
        float spaceBefore = group.getBounds().getHeight();
        // count is the number of characters in earlier groups of the paragraph, and offsetY
        // becomes the group's top within the paragraph.
        int count = span - group.getSpan();
        offsetY = width - group.getBounds().getHeight();

        List<BlockElement> elements = group.getChildren();
        if (elements.size() == 0) {
            return null;
        }
        // Horizontal walk: element widths accumulate against x minus the marker offset, and offset
        // sums spans through the current element.
        int nestededDdepth = 0;
        float width2 = elements.get(0).getBounds().getWidth();
        int offset = count + elements.get(0).getSpan();
        float offsetX = x - markerOffsetX;
        while (offsetX > width2) {
            nestededDdepth++;
            if (nestededDdepth >= elements.size()) {
                break;
            }
            offset += elements.get(nestededDdepth).getSpan();
            width2 = elements.get(nestededDdepth).getBounds().getWidth() + width2;
        }
        // right of the last element of the line
        if (nestededDdepth >= elements.size()) {
            // overflow marks a point more than UbbTagState.defaultSize past the group's width.
            boolean overflow = offsetX - group.getBounds().getWidth() > UbbTagState.defaultSize;
            return buildPosition(line, height, length, index, offsetY, nestededDdepth - 1, width2 + markerOffsetX - elements.get(nestededDdepth - 1).getBounds().getWidth(), overflow, offset);
        }

        BlockElement element = elements.get(nestededDdepth);
        // temp is the paragraph-relative index of the element's first character; width2 becomes
        // the element's left edge including the marker offset, and offsetX the x inside the
        // element.
        int temp = offset - element.getSpan();
        width2 = width2 + markerOffsetX - element.getBounds().getWidth();
        offsetX = offsetX - width2;
        Pair<Integer, Pair<Float, Float>> pair = null;
        Pair<Float, Float> pair2 = null;

        // Text elements resolve to one character: splitAt's integer is added to temp and its float
        // pair supplies the offset and size values. Other elements resolve as a whole, with their
        // width.
        if (element instanceof WrapTextBlock) {
            pair = ((WrapTextBlock) element).splitAt(offsetX);
            pair2 = pair.second;
            UbbTagState position = new UbbTagState(
                    0, 0, 0,
                    line, height, index, offsetY,
                    nestededDdepth, width2,
                    pair.first, pair2.first, offsetX - pair2.first, pair2.second,
                    scale, spaceBefore,
                    true,
                    false,
                    length, temp + pair.first, getFontSize());
            return position;
        }
        return new UbbTagState(0, 0, 0, line, height, index, offsetY, nestededDdepth, width2, 0, 0, offsetX, element.getBounds().getWidth(), scale, spaceBefore, false, false, length, temp, getFontSize());
    }

    /**
     * Recomputes a position on the same paragraph and group as the given one but at a new x, for
     * the handle not being dragged. Line offset, group index and group offset come from the given
     * position; only the horizontal walk is redone.
     */
    private UbbTagState findPositionOnLine(UbbTagState position, float x) {
        int line = position.getLine();
        // Characters in paragraphs before the line, matching length in hitTestPosition.
        int length = 0;
        for (int i = 0; i < line; i++) {
            length += ((FUbbParagraphView) getChildAt(i)).getParagraph().getLength();
        }
        float height = position.getLineOffset();
        int index = position.getColumn();
        float offsetY = position.getColumnOffset();
        int nestededDdepth = 0;
        float scale = 0;
        float spaceBefore = 0;
        // The stored index minus getCount, less the spans of elements before the stored depth, is
        // the base the walk below adds element spans to.
        int _position = position.getIndex() - position.getCount();
        float width2 = 0;

        BlockGroup group = ((FUbbParagraphView) getChildAt(line)).getParagraph().getGroups().get(index);
        scale = group.getBounds().getWidth();
        spaceBefore = group.getBounds().getHeight();

        List<BlockElement> elements = group.getChildren();
        for (int i = 0; i < position.getDepth(); i++) {
            _position -= elements.get(i).getSpan();
        }
        width2 = elements.get(0).getBounds().getWidth();
        _position += elements.get(0).getSpan();
        // From here the walk matches hitTestPosition's horizontal walk, including the snap past
        // the last element through buildPosition.
        float offsetX = x - markerOffsetX;
        while (offsetX > width2) {
            nestededDdepth++;
            if (nestededDdepth >= elements.size()) {
                break;
            }
            width2 = width2 + elements.get(nestededDdepth).getBounds().getWidth();
            _position += elements.get(nestededDdepth).getSpan();
        }
        // right of the last element of the line
        if (nestededDdepth >= elements.size()) {
            boolean overflow = offsetX - group.getBounds().getWidth() > UbbTagState.defaultSize;
            return buildPosition(line, height, length, index, offsetY, nestededDdepth - 1, width2 + markerOffsetX - elements.get(nestededDdepth - 1).getBounds().getWidth(), overflow, _position);
        }

        BlockElement element = elements.get(nestededDdepth);
        int temp = _position - element.getSpan();
        width2 = width2 + markerOffsetX - element.getBounds().getWidth();
        offsetX = offsetX - width2;
        Pair<Integer, Pair<Float, Float>> pair = null;
        Pair<Float, Float> pair2 = null;

        if (element instanceof WrapTextBlock) {
            pair = ((WrapTextBlock) element).splitAt(offsetX);
            pair2 = pair.second;
            UbbTagState position1 = new UbbTagState(
                    0, 0, 0,
                    line, height, index, offsetY,
                    nestededDdepth, width2,
                    pair.first, pair2.first, offsetX - pair2.first, pair2.second,
                    scale, spaceBefore,
                    true,
                    false,
                    length, temp + pair.first, getFontSize());
            return position1;
        }
        return new UbbTagState(0, 0, 0, line, height, index, offsetY, nestededDdepth, width2, 0, 0, offsetX, element.getBounds().getWidth(), scale, spaceBefore, false, false, length, temp, getFontSize());
    }

    /**
     * End-of-paragraph position for a point below all paragraphs: the last group's last element,
     * with the index set to the paragraph's last character. Returns null when the paragraph has no
     * groups or its last group no elements.
     */
    private UbbTagState lastPositionInParagraph(int line, float height, int length) {
        float offsetY;
        int nestededDdepth;
        float width2;

        FUbbParagraphView paragraphView = (FUbbParagraphView) getChildAt(line);
        List<BlockGroup> groups = paragraphView.getParagraph().getGroups();
        if (groups.size() == 0) {
            return null;
        }

        int index = groups.size() - 1;
        // offsetY ends at the top of the last group: one gap, plus gap and height per earlier
        // group; gap 4 and earlier heights 20 and 30 give 4 + 24 + 34 = 62.
        offsetY = paragraphView.getLineSpace();
        for (int i = 0; i < index; i++)
            offsetY = offsetY + paragraphView.getLineSpace() + groups.get(i).getBounds().getHeight();

        BlockGroup group = groups.get(index);
        float scale = group.getBounds().getHeight();
        float spaceBefore = group.getBounds().getHeight();

        nestededDdepth = groups.get(index).getChildren().size() - 1;
        if (nestededDdepth < 0) {
            return null;
        }

        BlockElement element = groups.get(index).getChildren().get(nestededDdepth);
        // The last element's full width is used as x, so a text element is split at its right end.
        float offsetX = element.getBounds().getWidth();
        width2 = group.getBounds().getWidth() - offsetX - markerOffsetY;
        // Paragraph length minus one is the last character's index within the paragraph.
        int temp = paragraphView.getParagraph().getLength() - 1;

        Pair<Integer, Pair<Float, Float>> pair = null;
        Pair<Float, Float> pair2 = null;
        // The boolean after the text flag is true in both branches; buildPosition fills that slot
        // with the overflow flag and exact hits with false.
        if (element instanceof WrapTextBlock) {
            pair = ((WrapTextBlock) element).splitAt(offsetX);
            pair2 = pair.second;
            UbbTagState position = new UbbTagState(
                    0, 0, 0,
                    line, height, index, offsetY,
                    nestededDdepth, width2,
                    pair.first, pair2.first, offsetX - pair2.first, pair2.second,
                    scale, spaceBefore,
                    true,
                    true,
                    length, temp, getFontSize());
            return position;
        }
        return new UbbTagState(0, 0, 0, line, height, index, offsetY, nestededDdepth, width2, 0, 0, offsetX, element.getBounds().getWidth(), scale, spaceBefore, false, true, length, temp, getFontSize());
    }

    /**
     * End-of-line position for a point below a paragraph's last group: the last element of the
     * given group, indexed at that group's last character. Returns null for a negative group index
     * or an empty group.
     */
    private UbbTagState lastPositionInLine(int line, float height, int length, int index, float offsetY) {
        int nestededDdepth;
        float width2;
        if (index < 0) {
            return null;
        }
        List<BlockGroup> groups = ((FUbbParagraphView) getChildAt(line)).getParagraph().getGroups();
        float scale = groups.get(index).getBounds().getWidth();
        float spaceBefore = groups.get(index).getBounds().getHeight();

        nestededDdepth = groups.get(index).getChildren().size() - 1;
        if (nestededDdepth < 0) {
            return null;
        }

        BlockElement element = groups.get(index).getChildren().get(nestededDdepth);
        float offsetX = element.getBounds().getWidth();
        width2 = groups.get(index).getBounds().getWidth() - offsetX - markerOffsetY;
        // Spans of groups 0..index summed and reduced by one give the last character; spans 5 and
        // 4 with index 1 give 8.
        int temp = 0;
        for (int i = 0; i <= index; i++)
            temp += groups.get(i).getSpan();

        Pair<Integer, Pair<Float, Float>> pair = null;
        Pair<Float, Float> pair2 = null;
        if (element instanceof WrapTextBlock) {
            pair = ((WrapTextBlock) element).splitAt(offsetX);
            pair2 = pair.second;
            UbbTagState position = new UbbTagState(
                    0, 0, 0,
                    line, height, index, offsetY,
                    nestededDdepth, width2,
                    pair.first, pair2.first, offsetX - pair2.first, pair2.second,
                    scale, spaceBefore,
                    true,
                    true,
                    length, temp - 1, getFontSize());
            return position;
        }
        return new UbbTagState(0, 0, 0, line, height, index, offsetY, nestededDdepth, width2, 0, 0, offsetX, element.getBounds().getWidth(), scale, spaceBefore, false, true, length, temp - 1, getFontSize());
    }

    /**
     * Shared snap for a point right of a group's last element: resolves the element at the given
     * depth at its full width and uses offset minus one, its last character, passing the overflow
     * flag through.
     */
    private UbbTagState buildPosition(int line, float height, int length, int index, float offsetY, int nestededDdepth, float width2, boolean overflow, int offset) {
        List<BlockGroup> groups = ((FUbbParagraphView) getChildAt(line)).getParagraph().getGroups();
        float scale = groups.get(index).getBounds().getWidth();
        float spaceBefore = groups.get(index).getBounds().getHeight();
        BlockElement element = groups.get(index).getChildren().get(nestededDdepth);
        float offsetX = element.getBounds().getWidth();
        Pair<Integer, Pair<Float, Float>> pair = null;
        Pair<Float, Float> pair2 = null;
        if (element instanceof WrapTextBlock) {
            pair = ((WrapTextBlock) element).splitAt(offsetX);
            pair2 = pair.second;
            UbbTagState position = new UbbTagState(
                    0, 0, 0,
                    line, height, index, offsetY,
                    nestededDdepth, width2,
                    pair.first, pair2.first, offsetX - pair2.first, pair2.second,
                    scale, spaceBefore,
                    true,
                    overflow,
                    length, offset - 1, getFontSize());
            return position;
        }
        return new UbbTagState(0, 0, 0, line, height, index, offsetY, nestededDdepth, width2, 0, 0, offsetX, element.getBounds().getWidth(), scale, spaceBefore, false, overflow, length, offset - 1, getFontSize());
    }

    /**
     * The BitmapConfig quality value, stamped into every position and compared in
     * fillPositionMetrics to tell whether a position's metrics are current.
     */
    private int getFontSize() {
        return BitmapConfig.getInstance().getQuality();
    }

    /**
     * Starts a selection at a long-pressed point; does nothing when the point hits no text or the
     * hit reports isItalic().
     */
    private void startSelectionAt(float x, float y) {
        UbbTagState position = hitTestPosition(x, y);
        if (position == null || position.isItalic()) {
            return;
        }
        // This view must be current before refreshSelection, which updates the right button and
        // shows selection only for the current view.
        CurrentViewHolder.getInstance().setUbbView(UniUbbView.this);
        CurrentViewHolder.getInstance().setScrollView(scrollView);

        // The selector pair gets this view's hierarchy offset, whether a MaterialPanel was met
        // above it, and the material wrapper height.
        Pair<Pair<Integer, Integer>, Boolean> pair = getBaseXYAndIsInQuestionPanel();
        getSelectorPair().offsetPositionsY(pair.first.first);
        getSelectorPair().offsetPositionsHandle(pair.first.second);
        getSelectorPair().setShowAbove(pair.second);
        getSelectorPair().setScrollOffsetBase(getMaterialWrapperHeight());

        getSelectorPair().setSelectState(SelectState.RELEASED);
        getSelectorPair().setHighlightAreas(highlightAreas);
        // With a saved highlight under the down point, that area becomes current instead of a new
        // selection.
        if (highlightArea == null) {
            // A position reporting isBold() goes to its text element's handleTap instead of
            // starting a selection.
            if (position.isBold()) {
                BlockElement element = getUbbAt(position);
                ((WrapTextBlock) element).handleTap(context, position);
            } else {
                // Both ends start on the touched character: the up end with width 0, the down end
                // with width equal to its height, the same rule extendSelectionTo and
                // fillPositionMetrics keep.
                getSelectorPair().setSelection(position);
                getSelectorPair().getUpPosition().setWidth(0);
                getSelectorPair().getDownPosition().setWidth(position.getHeight());
            }
        } else {
            getSelectorPair().setCurrentArea(highlightArea);
        }
        refreshSelection();
    }

    /**
     * Follows a position's line, column and depth indexes to its element; they must be in range
     * for the current layout.
     */
    private BlockElement getUbbAt(UbbTagState position) {
        return ((FUbbParagraphView) getChildAt(position.getLine())).getParagraph().getGroups().get(position.getColumn()).getChildren().get(position.getDepth());
    }

    /**
     * Returns this view's x and y within its hierarchy and whether no MaterialPanel was met.
     * Starts from its own left plus 10dp and its top, then adds each ancestor's top and, until a
     * view pager is reached, each ancestor's left.
     */
    private Pair<Pair<Integer, Integer>, Boolean> getBaseXYAndIsInQuestionPanel() {
        int baseX = getLeft() + UiUtils.dpToPx(10);
        int baseY = getTop();
        ViewGroup parent = (ViewGroup) getParent();
        // becomes 1 once a view pager is reached; left offsets above it are not added
        int scale = 0;
        boolean isInQuestionPanel = true;
        // Inside an OptionItem the 10dp is removed and the own top halved; under an
        // ExpandableUbbView a further 10dp is removed.
        if (parent instanceof OptionItem) {
            baseX -= UiUtils.dpToPx(10);
            baseY /= 2;
        }
        if (parent.getParent() instanceof ExpandableUbbView) {
            baseX -= UiUtils.dpToPx(10);
        }
        // The walk stops at an ancestor with no parent or a non-ViewGroup parent, so that last
        // ancestor's offsets are not added.
        while (parent.getParent() != null) {
            if (scale == 0) {
                baseX += parent.getLeft();
            }
            baseY += parent.getTop();
            if (parent instanceof MaterialPanel) {
                isInQuestionPanel = false;
            }
            if (parent.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) parent.getParent();
                // Once the ancestor reached sits directly inside an FbViewPager, its left and
                // those above it are no longer added; tops still are.
                if (parent.getParent() instanceof FbViewPager) {
                    scale = 1;
                }
            } else {
                break;
            }
        }
        return new Pair<Pair<Integer, Integer>, Boolean>(new Pair<Integer, Integer>(baseX, baseY), isInQuestionPanel);
    }

    /**
     * Content height of the MaterialWrapper above this view, or 0: the great-grandparent of a
     * MaterialPanel ancestor, or the first child of a UniQuestionScrollView's parent. Both casts
     * need that exact layout shape.
     */
    private int getMaterialWrapperHeight() {
        ViewGroup parent = (ViewGroup) getParent();
        while (parent.getParent() != null) {
            if (parent instanceof MaterialPanel) {
                return ((MaterialWrapper) parent.getParent().getParent().getParent()).getContentHeight();
            }
            if (parent instanceof UniQuestionScrollView) {
                if (((ViewGroup) parent.getParent()).getChildAt(0) instanceof MaterialWrapper) {
                    return ((MaterialWrapper) ((ViewGroup) parent.getParent()).getChildAt(0)).getContentHeight();
                }
                break;
            }
            if (parent.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) parent.getParent();
            } else {
                break;
            }
        }
        // Reached when neither ancestor kind is found or the scroll view's sibling is not a
        // MaterialWrapper.
        return 0;
    }

    /**
     * Moves the dragged handle to the point, recomputes the other end at the same x on its own
     * line, and hands both to the selector pair; ignored when the point hits no text.
     */
    private void extendSelectionTo(float x, float y) {
        UbbTagState position = hitTestPosition(x, y);
        if (position == null) {
            return;
        }

        // The end not being dragged: the down end while UP_SELECTED, otherwise the up end.
        UbbTagState upDownPosition = getSelectorPair().getSelectState() == SelectState.UP_SELECTED ? getSelectorPair().getDownPosition() : getSelectorPair().getUpPosition();
        UbbTagState other = findPositionOnLine(upDownPosition, x);

        // Up ends get width 0 and down ends width equal to their height; in any other state
        // nothing is updated but the redraw still runs.
        if (getSelectorPair().getSelectState() == SelectState.UP_SELECTED) {
            position.setWidth(0);
            other.setWidth(0);
            getSelectorPair().updateUpPosition(position, other);
        } else if (getSelectorPair().getSelectState() == SelectState.DOWN_SELECTED) {
            position.setWidth(position.getHeight());
            other.setWidth(other.getHeight());
            getSelectorPair().updateDownPosition(position, other);
        }
        refreshSelection();
    }

    /**
     * Pushes the shared selection state into every paragraph view and redraws it; each paragraph
     * gets a fresh StringBuilder, and the builders are stored on the selector pair in paragraph
     * order.
     */
    public void refreshSelection() {
        if (CurrentViewHolder.getInstance().getUbbView() == this) {
            getSelectorPair().updateRightButton();
        }
        getSelectorPair().setBuilders(new StringBuilder[getChildCount()]);
        if (scrollView != null) {
            // The scroll view's current vertical scroll is handed to offsetPositionsX on every
            // refresh.
            getSelectorPair().offsetPositionsX((float) scrollView.getScrollY());
        }
        getSelectorPair().setVerticalOffset(getLineSpace());
        // Only the view owning the selection draws it; others still receive highlight areas and
        // redraw.
        boolean showSelect = CurrentViewHolder.getInstance().getUbbView() == this;
        for (int i = 0; i < getChildCount(); ++i) {
            FUbbParagraphView paragraphView = (FUbbParagraphView) getChildAt(i);
            paragraphView.setUbbSelectorPair(getSelectorPair());
            paragraphView.setShowSelect(showSelect);
            getSelectorPair().getBuilders()[i] = new StringBuilder();
            paragraphView.setSelectedStringBuilder(getSelectorPair().getBuilders()[i]);
            // Highlights are re-read from QuestionCache for each paragraph, so areas saved since
            // the last call are drawn.
            highlightAreas = QuestionCache.getInstance().getHighlightAreas(sourceId, sourceSubId, sourceIndex);
            paragraphView.setHighlightAreas(highlightAreas);
            paragraphView.invalidate();
        }
    }

    /**
     * Brings saved highlights and, for the current view, both selection ends and the current area
     * up to date with the layout, saves the areas back, and unlocks the selector pair;
     * retryUntilReady calls it after a font change.
     */
    public void releaseSelection() {
        highlightAreas = QuestionCache.getInstance().getHighlightAreas(sourceId, sourceSubId, sourceIndex);
        if (highlightAreas != null) {
            for (HighlightArea area : highlightAreas.getHighlightAreaList()) {
                fillPositionMetrics(area.getUpUbbPosition());
                fillPositionMetrics(area.getDownUbbPosition());
            }
            QuestionCache.getInstance().saveHighlightAreas(highlightAreas);
        }
        // With no current view at all the lock is released here.
        if (CurrentViewHolder.getInstance().getUbbView() == null) {
            UbbSelectorPair.getInstance(context).setLocked(false);
        }
        if (CurrentViewHolder.getInstance().getUbbView() == this) {
            fillPositionMetrics(getSelectorPair().getUpPosition());
            fillPositionMetrics(getSelectorPair().getDownPosition());
            if (getSelectorPair().getCurrentArea() != null) {
                fillPositionMetrics(getSelectorPair().getCurrentArea().getUpUbbPosition());
                fillPositionMetrics(getSelectorPair().getCurrentArea().getDownUbbPosition());
            }
            UbbSelectorPair.getInstance(context).setHighlightAreas(highlightAreas);
            UbbSelectorPair.getInstance(context).setLocked(false);
        }
    }

    /**
     * Rebuilds a position's geometry from its stored line and character index: line offset, group
     * and its offset, element and its x, character size, and group width and height. Skipped when
     * getMaxWidth already equals the current font size value, which this method stores as the
     * marker of up-to-date metrics.
     */
    public void fillPositionMetrics(UbbTagState position) {
        if (position.getMaxWidth() == getFontSize()) {
            return;
        }
        // Width equal to height marks a down end; the check at the end keeps that true with the
        // new height.
        int fullWidth = position.getWidth() == position.getHeight() ? 1 : 0;
        position.setMaxWidth(getFontSize());
        Pair<Pair<Integer, Integer>, Boolean> p = getBaseXYAndIsInQuestionPanel();
        position.setLeftPadding(p.first.first);
        position.setTopPadding(p.first.second);

        // Same sum hitTestPosition uses for a paragraph's top: height plus this view's line space
        // per earlier paragraph.
        float lineOffset = 0;
        for (int i = 0; i < position.getLine(); i++) {
            lineOffset += getChildAt(i).getHeight() + getLineSpace();
        }
        position.setLineOffset(lineOffset);
        FUbbParagraphView paragraphView = (FUbbParagraphView) getChildAt(position.getLine());
        Paragraph paragraph = paragraphView.getParagraph();

        int column = 0;
        int depth = 0;
        int offset = position.getIndex();
        float columnOffset = paragraphView.getLineSpace();
        // Moves to the next group while the remaining index is at least that group's span, never
        // past the last group; spans 5, 4, 6 with index 7 stop at group 1 with offset 2.
        for (column = 0; column < paragraph.getGroups().size() - 1
                && (fullWidth == 0 && offset + fullWidth >= paragraph.getGroups().get(column).getSpan()
                || fullWidth == 1 && offset + fullWidth > paragraph.getGroups().get(column).getSpan()); column++) {
            offset -= paragraph.getGroups().get(column).getSpan();
            columnOffset = paragraph.getGroups().get(column).getBounds().getHeight() + paragraphView.getLineSpace() + columnOffset;
        }
        position.setColumn(column);
        position.setColumnOffset(columnOffset);
        List<BlockElement> elements = paragraph.getGroups().get(column).getChildren();

        // Same walk over elements, adding each passed element's width to an x that starts at the
        // marker offset; what is left of the index inside a text element becomes its character
        // index.
        float spaceBefore = markerOffsetX;
        while (depth < elements.size() - 1
                && (fullWidth == 0 && offset + fullWidth >= elements.get(depth).getSpan()
                || fullWidth == 1 && offset + fullWidth > elements.get(depth).getSpan())) {
            offset -= elements.get(depth).getSpan();
            spaceBefore += elements.get(depth).getBounds().getWidth();
            ++depth;
        }
        position.setDepth(depth);
        position.setSpaceBefore(spaceBefore);
        BlockElement element = elements.get(depth);

        // Text elements take their size values from measureAt at the character; other elements use
        // their width as height.
        if (element instanceof WrapTextBlock) {
            position.setCharIndex(offset);
            Pair<Float, Float> pair = ((WrapTextBlock) element).measureAt(offset);
            position.setSpaceAfter(pair.first);
            position.setHeight(pair.second);
        } else {
            position.setHeight(element.getBounds().getWidth());
        }
        // Keeps a down end covering the whole character after its size changes.
        if (position.getWidth() > 0) {
            position.setWidth(position.getHeight());
        }
        position.setScale(paragraph.getGroups().get(column).getBounds().getWidth());
        position.setMargin(paragraph.getGroups().get(column).getBounds().getHeight());
    }

    /**
     * Loads content keyed by source id alone and parses it without highlights; sub id and index
     * keep their earlier values.
     */
    public void setUbbContent(int sourceId, String ubb) {
        this.sourceId = sourceId;
        setUbb(ubb);
        parseUbb((HighlightAreas) null);
    }

    /**
     * Sets all three cache keys, then parses with the highlights saved for them so they draw on
     * first layout.
     */
    public void setUbbSource(int id, int subId, int index, String ubb) {
        this.sourceId = id;
        this.sourceSubId = subId;
        this.sourceIndex = index;
        setUbb(ubb);
        highlightAreas = QuestionCache.getInstance().getHighlightAreas(id, subId, index);
        parseUbb(highlightAreas);
    }

    /**
     * Relative image paths become course image URLs with width and height query parameters;
     * absolute URLs are returned unchanged.
     */
    @Override
    protected String renderTextRange(String url, int width, int height) {
        if (!UrlUtils.isAbsoluteUrl(url)) {
            return String.format("%s?width=%d&height=%d", CourseApiUrls.getImageUrl(sourceId, url), width, height);
        } else {
            return url;
        }
    }

    /**
     * Builds a formula image URL for the source: the text is URL-encoded into the latex field, the
     * integer argument fills the fontSize field, and the color field is a fixed encoded value.
     * onClick passes the text size as that integer.
     */
    @Override
    protected String renderText(String text, int color) {
        return String.format("%s?latex=%s&fontSize=%d&color=%s", CourseApiUrls.getFormulasUrl(sourceId),
                UrlUtils.encodeUrl(text), color, UrlUtils.encodeUrl("666666"));
    }

    /**
     * Redraws only paragraph views that report isDrawn().
     */
    public void invalidateSelectableParagraphs() {
        for (int i = 0; i < getChildCount(); i++) {
            final FUbbParagraphView paragraphView = (FUbbParagraphView) getChildAt(i);
            if (paragraphView.isDrawn()) {
                paragraphView.invalidate();
            }
        }
    }

    /**
     * Label bitmaps are cached under a key from the label, the integer argument and the theme
     * name, so each theme gets its own entry. On a miss the integer is used as the background
     * drawable resource, a bitmap is drawn with the label text, and it is stored with putBoth.
     */
    @Override
    protected Bitmap loadImage(String label, int fontSize) {
        String key = UbbSizes.buildUniLabelUri(label, fontSize, getThemePlugin().getTheme().toString());
        Bitmap bitmap = BitmapLoader.getInstance().getBitmap(key);
        if (bitmap == null) {
            AppLogger.debug("ubb", "label cache miss, label="
                    + label + ", background=" + ColorResolver.getBackgroundName(getContext(), fontSize));
            int textSize = (int) getContext().getResources().getDimension(R.dimen.text_normal);
            int textColor = getLabelColor(label);
            bitmap = UiUtils.createTextBitmap(getContext().getResources().getDrawable(fontSize), label, textColor, textSize, 0, 0, 0, 0);
            BitmapLoader.getInstance().putBoth(key, bitmap);
        }
        return bitmap;
    }

    /**
     * A label equal to one specific string resource gets a theme-resolved color; all others use
     * the question indicator color.
     */
    private int getLabelColor(String label) {
        return label.equals(getContext().getResources().getString(2131428591))
                ? ColorResolver.resolveColor(getContext(), 2131690227)
                : getContext().getResources().getColor(R.color.text_question_indicator);
    }

    /**
     * Pixel images open a cover preview of their resolved URL, relative images a preview of their
     * formula URL, and links a web page; other nodes are ignored.
     */
    @Override
    protected void onClick(BlockNode node) {
        if (node instanceof PixelImageBlock) {
            String source = ((PixelImageBlock) node).getSource();
            String url = UrlUtils.isAbsoluteUrl(source) ? source : CourseApiUrls.getImageUrl(sourceId, source);
            PageNavigator.openCoverPreview(AppSessionManager.getInstance().getActivity(),
                    url, ColorResolver.resolveColor(getContext(), R.color.image_cover), true, true);
        } else if (node instanceof RelativeImageBlock) {
            String url = renderText(((RelativeImageBlock) node).getSource(), (int) getTextSize());
            PageNavigator.openCoverPreview(AppSessionManager.getInstance().getActivity(),
                    url, ColorResolver.resolveColor(getContext(), R.color.image_cover), false, false);
        } else if (node instanceof LinkBlock) {
            String urlStr = ((LinkBlock) node).getUrl();
            PageNavigator.openWebPage(getContext(), null, urlStr);
        }
    }

    /**
     * After the base theme is applied, each paragraph view's content is cleared and all views are
     * laid out and redrawn.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        requestLayout();
        for (int i = 0; i < getChildCount(); i++) {
            FUbbParagraphView ubbParagraphView = ((FUbbParagraphView) getChildAt(i));
            ubbParagraphView.clearParagraph();
            ubbParagraphView.invalidate();
        }
        invalidate();
    }

    @Override
    public boolean isThemeEnable() {
        return ColorResolver.isThemeEnabled(getContext());
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * Applies a font size in sp to this view and every paragraph view, with line space half the
     * pixel size, marks them undrawn, then waits for them to draw before rebuilding selection
     * geometry.
     */
    @Override
    public void setFontScale(int fontSize) {
        final int renderFontSize = UiUtils.spToPx(fontSize);
        final float lineSpace = halveValue(renderFontSize);
        setTextSize(renderFontSize);
        setLineSpace(lineSpace);
        for (int i = 0; i < getChildCount(); ++i) {
            FUbbParagraphView paragraphView = (FUbbParagraphView) getChildAt(i);
            paragraphView.setTextSize(renderFontSize);
            paragraphView.setLineSpace(lineSpace);
            paragraphView.requestLayout();
            // Cleared so allParagraphsReady reports false until each paragraph has drawn at the
            // new size.
            paragraphView.setBeenDraw(false);
            paragraphView.invalidate();
        }
        retryUntilReady(0);
    }

    /**
     * Polls every 500ms until all paragraph views have drawn, giving up at 2000ms; either way
     * selection metrics are rebuilt and redrawn. Started at 0 it checks at most five times: 0,
     * 500, 1000, 1500 and 2000.
     */
    private void retryUntilReady(final int totalTime) {
        if (allParagraphsReady()) {
            releaseSelection();
            refreshSelection();
            return;
        }
        if (totalTime >= 2000) {
            releaseSelection();
            refreshSelection();
            return;
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                retryUntilReady(totalTime + 500);
            }
        }, 500);
    }

    /**
     * True when every paragraph view reports isBeenDrawn(), and also when there are no children.
     */
    private boolean allParagraphsReady() {
        for (int i = 0; i < getChildCount(); ++i) {
            if (!((FUbbParagraphView) getChildAt(i)).isBeenDrawn()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Line space is half the text size wherever it is set.
     */
    private float halveValue(float value) {
        return value * 0.5f;
    }
}
