/*
 * An Android View that parses a UBB string into an element list, builds a renderer of row blocks
 * from it, stacks those rows vertically while measuring, and draws score ranges, lines, marks and
 * the selection in content coordinates offset by the padding. Image and formula loads are
 * forwarded to a caller-set Delegate, and each successful load posts a redraw. Touches become one
 * of three gestures: a quick still tap becomes an element or image click, a long press that stays
 * still becomes a selection start, and a press near a selection cursor drags that cursor. A scroll
 * container, if set, is told when to stop and when to resume intercepting touches. Rects handed to
 * the delegate are shifted into window coordinates.
 */
package com.vallenix.android.ubb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapCache;
import unnamed.AppLogger;
import unnamed.UiUtils;
import unnamed.LayoutState;
import unnamed.IntRange;
import unnamed.R;
import unnamed.SelectInfo;
import unnamed.ElementList;
import unnamed.IntSize;
import unnamed.HtmlParser;
import unnamed.UbbRenderer;
import unnamed.UbbTexView;
import unnamed.UbbImageView;
import unnamed.ImageSpanBlock;
import unnamed.RowBlock;
import unnamed.Block;
import unnamed.BlockBuilder;
import unnamed.Selectable;
import unnamed.TextBlock;
import unnamed.StringUtils2;

/**
 * Ubb View.
 * Display UBB content
 */
public class UbbView extends View {

    private static final String TAG = UbbView.class.getSimpleName();

    //段落间距
    private int paragraphSpacing = UiUtils.dpToPx(10);
    //缩进宽度
    private int indentWidth = 0;
    //字体大小
    private int textSize= UiUtils.dpToPx(16);
    //字体颜色
    private int textColor = getResources().getColor(R.color.text_black);
    //行距
    private int lineSpacing = UiUtils.dpToPx(10);
    //选择游标宽度
    private int selectCursorWidth = UiUtils.dpToPx(2);
    //选择游标圆半径
    private int selectCursorCircleRadius = UiUtils.dpToPx(5);
    //选中游标颜色
    private int selectCursorColor = 0xff3C7CFC;
    //选中的背景颜色
    private int selectColor = 0x333C7CFC;
    //拖拽的游标
    private int dragHandle = 0;
    //选中的索引范围
    private SelectInfo selectInfo = new SelectInfo();
    //是否在选择状态
    private boolean selecting;
    //是否可选
    private boolean selectable = false;
    //标注范围列表
    private List<IntRange> markList = new ArrayList<>();
    //区间列表
    private List<LayoutState> inputAnalysisList = new ArrayList<>();

    //document
    private ElementList document;

    //ubb text
    private String ubbText;

    //hit slop for select cursors
    private static final int markHitSlopX = UiUtils.dpToPx(20);
    /**
     * Extra reach added on each side of a selection cursor strip by hitTestWithSlop, so a cursor
     * only a few pixels wide can still be grabbed.
     */
    private static final int markHitSlopY = UiUtils.dpToPx(10);

    //标记样式
    private int markStyle = 1;
    //是否缩进
    private boolean indent = true;
    // 滚动容器
    private ViewGroup scrollView;
    // 调试
    private boolean debug = false;

    // 图片加载代理
    private UbbImageView.ImageLoader imageDelegate;
    // 公式加载代理
    private UbbTexView.TexLoader formulaDelegate;
    // 行内图片加载代理
    private ImageSpanBlock.ImageSpanLoader imageSpanDelegate;


    /**
     * UbbView delegate.
     */
    public interface Delegate {
        /**
         * 加载图片
         */
        void loadImage(String url, int width, int height, BitmapCache.BitmapCallback callback);
        /**
         * 加载公式
         */
        void loadFormula(String url, int width, int height, BitmapCache.BitmapCallback callback);
        /**
         * 点击图片
         */
        void onImageClick(String label);
        /**
         * 开始划选
         */
        void onSelectionStart(UbbView view, SelectInfo selectInfo, List<Rect> rects);
        /**
         * 标记点击划选
         */
        void onMarkClick(UbbView view, IntRange range, List<Rect> rects);
    }

    /**
     * element click listener.
     */
    public interface ElementClickListener {
        /**
         * 元素点击
         */
        boolean onElementClick(Block block);
    }

    /**
     * UbbView 代理对象
     */
    private Delegate delegate;

    /**
     * 元素点击回调
     */
    private ElementClickListener elementClickListener;


    //事件相关参数

    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * Movement limit in both axes for a tap or a long press; it is a fixed 20dp, not the system
     * touch slop from ViewConfiguration.
     */
    private static final int touchSlop = UiUtils.dpToPx(20);
    /**
     * Wall-clock time of ACTION_DOWN, compared against longPressTimeout on both MOVE and UP.
     */
    private long downTime;
    private int downX;
    private int downY;
    /**
     * Set to 1 once the finger leaves the touchSlop box and never reset until the next
     * ACTION_DOWN, so a gesture that wandered can no longer start a selection.
     */
    private int moved;
    /**
     * True once startSelection handled a long press in this gesture; later MOVE events are then
     * simply consumed.
     */
    private boolean selectionStarted = false;

    /**
     * Each constructor builds the three loaders, so their getters return non-null loaders from
     * construction onward.
     */
    public UbbView(Context context) {
        super(context);
        initDelegates();
    }

    public UbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegates();
    }

    public UbbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDelegates();
    }

    /**
     * Build Delegates.
     */
    private void initDelegates() {
        // The image loader does nothing when no delegate is set, so the caller's callback is then
        // never invoked. On success it hands the bitmap on first, then posts invalidate so the
        // redraw runs on the UI thread even if the delegate answers from another thread. Failure
        // is only forwarded and triggers no redraw.
        imageDelegate = new UbbImageView.ImageLoader() {
            @Override
            public void load(String url, int width, int height,
                             final BitmapCache.BitmapCallback callback) {
                if (delegate != null) {
                    delegate.loadImage(url, width, height, new BitmapCache.BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            callback.onSuccess(bitmap);
                            UbbView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    invalidate();
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            callback.onFailure();
                        }
                    });
                }
            }
        };

        // Same wrapping as the image loader, but the TeX source is passed in the delegate's url
        // parameter of loadFormula.
        formulaDelegate = new UbbTexView.TexLoader() {
            @Override
            public void load(String tex, int width, int height,
                             final BitmapCache.BitmapCallback callback) {
                if (delegate != null) {
                    delegate.loadFormula(tex, width, height, new BitmapCache.BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            callback.onSuccess(bitmap);
                            UbbView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    invalidate();
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            callback.onFailure();
                        }
                    });
                }
            }
        };

        // Inline images are requested with width and height 0 and the caller's callback is passed
        // straight through, so unlike the other loaders no redraw is posted here after a load.
        imageSpanDelegate = new ImageSpanBlock.ImageSpanLoader() {
            @Override
            public void load(String url, BitmapCache.BitmapCallback callback) {
                if (delegate != null) {
                    delegate.loadImage(url, 0, 0, callback);
                }
            }
        };
    }


    /**
     * 设置delegate对象
     */
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 设置元素点击回调
     */
    public void setElementClickListener(ElementClickListener listener) {
        this.elementClickListener = listener;
    }

    /**
     * 设置Ubb文本
     */
    public void setUbb(String ubb) {
        // Parsing must come before building, because the BlockBuilder works on the parsed
        // document. requestLayout then makes onMeasure measure and position the new rows before
        // they are drawn.
        ubbText = ubb;
        document = new HtmlParser().parse(ubb);
        layout = new BlockBuilder(this).build(document);
        requestLayout();
        invalidate();
    }

    /**
     * 设置文字大小
     */
    public void setTextSize(int textSize) {
        // A size of 0 is ignored; any other value asks for a new measure pass and a redraw.
        if (textSize != 0) {
            this.textSize = textSize;
            requestLayout();
            invalidate();
        }
    }

    /**
     * 文字大小
     */
    public int getTextSize() {
        return textSize;
    }


    /**
     * text color.
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * set text color.
     */
    public void setTextColor(int textColor) {
        // Only a redraw is requested; the size and position of rows are left unchanged.
        this.textColor = textColor;
        invalidate();
    }

    /**
     * 行间距
     */
    public int getLineSpacing() {
        return lineSpacing;
    }

    /**
     * 设置行间距
     */
    public void setLineSpacing(int lineSpacing) {
        // Neither a relayout nor a redraw is requested here, so the new spacing only shows after
        // something else triggers one.
        this.lineSpacing = lineSpacing;
    }

    /**
     * line height.
     */
    public int getLineHeight() {
        // Line height is the text size alone; lineSpacing is not added.
        return getTextSize();
    }

    /**
     * 获取选中区域颜色
     */
    public int getSelectColor() {
        return selectColor;
    }

    /**
     * 设置选中区域颜色
     */
    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    /**
     * 设置标注范围
     */
    public void setMarkList(List<IntRange> markList) {
        // The list reference is kept as given, so later changes to it by the caller show on the
        // next draw.
        this.markList = markList;
        invalidate();
    }

    /**
     * 获取标注范围
     */
    public List<IntRange> getMarkList() {
        return this.markList;
    }

    /**
     * 设置标注样式
     */
    public void setMarkStyle(int markStyle) {
        this.markStyle = markStyle;
        invalidate();
    }

    /**
     * 是否缩进
     */
    public boolean isIndent() {
        return indent;
    }

    /**
     * 设置缩进
     */
    public void setIndent(boolean indent) {
        // Only the flag is stored; no relayout or redraw is requested.
        this.indent = indent;
    }

    /**
     * 获取区间列表
     */
    public List<LayoutState> getInputAnalysisList() {
        return inputAnalysisList;
    }

    /**
     * 设置区间列表
     */
    public void setInputAnalysisList(List<LayoutState> inputAnalysisList) {
        this.inputAnalysisList = inputAnalysisList;
        invalidate();
    }

    /**
     * 是否处于选择状态
     */
    public boolean isSelecting() {
        return selecting;
    }

    /**
     * 设置可选状态
     */
    public void setSelectable(boolean selectable) {
        // Turning selection off also drops any current selection.
        this.selectable = selectable;
        if (!selectable) {
            clearSelection();
        }
    }

    /**
     * 清除选中状态
     */
    public void clearSelection() {
        // The SelectInfo object is reset in place rather than replaced. dragHandle is left as it
        // is.
        selecting = false;
        selectInfo.reset();
        invalidate();
    }

    /**
     * 设置选中索引
     */
    public void setSelectIndex(int start, int end) {
        // A new SelectInfo is drawn, but selecting is not set, so ACTION_DOWN will not hit-test
        // its cursors until startSelection runs.
        selectInfo = new SelectInfo(start, end);
        invalidate();
    }

    /**
     * 选中游标宽度
     */
    public int getSelectCursorWidth() {
        return selectCursorWidth;
    }

    /**
     * 选中游标半径
     */
    public int getSelectCursorCircleRadius() {
        return selectCursorCircleRadius;
    }


    /**
     * 设置各个段落间距
     */
    public void setParagraphSpacing(int paragraphSpacing) {
        // paragraphSpacing enters both the height sum and each row's top in onMeasure, so a new
        // measure pass is needed.
        this.paragraphSpacing = paragraphSpacing;
        requestLayout();
        invalidate();
    }


    /**
     * 设置Debug
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }


    /**
     * 是否Debug状态
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * 设置滚动容器
     */
    public void setScrollView(ViewGroup scrollView) {
        this.scrollView = scrollView;
    }


    /**
     * 获取滚动容器
     */
    public ViewGroup getScrollView() {
        return this.scrollView;
    }

    /**
     * 图片加载代理
     */
    public UbbImageView.ImageLoader getImageDelegate() {
        return imageDelegate;
    }

    /**
     * 公式加载代理
     */
    public UbbTexView.TexLoader getFormulaDelegate() {
        return formulaDelegate;
    }

    /**
     * 行内图片加载代理
     */
    public ImageSpanBlock.ImageSpanLoader getImageSpanDelegate() {
        return imageSpanDelegate;
    }

    /**
     * 选中游标颜色
     */
    public int getSelectCursorColor() {
        return selectCursorColor;
    }

    /**
     * block renderer
     */
    private UbbRenderer layout;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppLogger.debug("ubb", "" + TAG + " onMeasure, "
                + MeasureSpec.toString(widthMeasureSpec) + ", "
                + MeasureSpec.toString(heightMeasureSpec));
        // Before setUbb has built a renderer, the view measures like a plain View.
        if (layout == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

            // When both sizes are exact, the given sizes are used as they are and rows are not
            // measured in this pass; the layout loop below still positions them.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                height = MeasureSpec.getSize(heightMeasureSpec);
            } else {
                int suggestedWidth = 0;
                int horizontalPadding = getPaddingLeft() + getPaddingRight();
                int verticalPadding = getPaddingTop() + getPaddingBottom();
                // Height starts from the vertical padding and grows by each row's height.
                // paragraphSpacing is added between rows but not after the last row. With padding
                // 8+8, rows of 40 and 60 and spacing 10, the sum is 16+40+10+60 = 126.
                int suggestedHeight = verticalPadding;

                List<RowBlock> rowBlockList = layout.getLines();

                for (RowBlock rowBlock : rowBlockList) {
                    // Each row is offered the parent's size minus padding, keeping the parent's
                    // mode, so an AT_MOST parent still caps row width.
                    int lineWidthSpecSize = width - horizontalPadding;
                    int lineHeightSpecSize = height - verticalPadding;
                    int lineWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lineWidthSpecSize,
                            widthSpecMode);
                    int lineHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lineHeightSpecSize,
                            heightSpecMode);
                    rowBlock.measure(lineWidthMeasureSpec, lineHeightMeasureSpec);
                    // Width is the widest row plus horizontal padding.
                    int w = rowBlock.getWidth() + horizontalPadding;
                    suggestedWidth = Math.max(suggestedWidth, w);
                    suggestedHeight += rowBlock.getHeight();
                    if (!layout.isLastLine(rowBlock)) {
                        suggestedHeight += paragraphSpacing;
                    }
                }
                // AT_MOST clamps to the parent limit: with the sum of 126 above and a 100px limit,
                // the height becomes 100. UNSPECIFIED takes the content size unchanged.
                switch (widthSpecMode) {
                    case MeasureSpec.AT_MOST:
                        width = Math.min(suggestedWidth, width);
                        break;
                    case MeasureSpec.EXACTLY:
                        width = width;
                        break;
                    default:
                        width = suggestedWidth;
                }
                switch (heightSpecMode) {
                    case MeasureSpec.AT_MOST:
                        height = Math.min(suggestedHeight, height);
                        break;
                    case MeasureSpec.EXACTLY:
                        height = height;
                        break;
                    default:
                        height = suggestedHeight;
                }
            }
            setMeasuredDimension(width, height);

            // Rows are positioned here during measuring, not in onLayout, so every measure pass
            // repositions them. Coordinates are relative to the content area, with no padding,
            // because onDraw translates by the padding.
            int top = 0;
            RowBlock prevRowBlock = null;

            for (RowBlock rowBlock : layout.getLines()) {
                int left = 0;

                // Only a row whose first child is a TextBlock is shifted right by indentWidth.
                if (rowBlock.getChildren().size() > 0) {
                    if (rowBlock.getChildren().get(0) instanceof TextBlock) {
                        left = indentWidth;
                    }
                }


                int right = width - getPaddingLeft() - getPaddingRight();
                // The previous row is passed so a row can be placed relative to the one above it;
                // it is null for the first row.
                rowBlock.layout(left, top, right, prevRowBlock);

                // Advancing by height plus paragraphSpacing mirrors the height sum used for the
                // measured size.
                top += rowBlock.getHeight() + paragraphSpacing;
                prevRowBlock = rowBlock;
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        AppLogger.debug("ubb", "" + TAG + " onDraw");

        canvas.save();
        // The translation puts drawing in the same content coordinates used by
        // toContentX/toContentY and by row layout.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (layout != null) {
            // Order sets the layering: score ranges lie underneath the text, marks are drawn over
            // the lines, and the selection highlight is drawn last, on top.
            layout.drawScores(canvas, inputAnalysisList);
            layout.drawLines(canvas);
            layout.drawMarks(canvas, markList);
            layout.drawSelection(canvas, selectInfo);
        }
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLogger.debug("ubb", "" + TAG + "_onTouchEvent: " + event.getAction());
        // Every event first forbids the scroll container from intercepting; the MOVE branches
        // below allow it again and return false when the gesture turns out to be a scroll.
        if (this.scrollView != null) {
            this.scrollView.requestDisallowInterceptTouchEvent(true);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = (int) event.getX();
                downY = (int) event.getY();
                moved = 0;
                selectionStarted = false;

                // While a selection is shown, the press is tested against the two cursors.
                // selectInfo.row acts as the start offset and col as the exclusive end offset.
                if (selecting) {
                    int x = toContentX(downX);
                    int y = toContentY(downY);

                    // The first rect of the first selected character, from row to row+1, gives the
                    // left cursor. Its strip is selectCursorWidth wide and ends at that
                    // character's left edge; for example, left 100 with width 4 gives 96..100.
                    List<Rect> rectLs = layout.getRects(selectInfo.row, selectInfo.row + 1);
                    Rect leftCursorRect = new Rect(rectLs.get(0));
                    leftCursorRect.right = leftCursorRect.left;
                    leftCursorRect.left -= selectCursorWidth;
                    if (hitTestWithSlop(x, y, leftCursorRect)) {
                        dragHandle = 1;
                        return true;
                    }
                    // The last selected character, from col-1 to col, gives the right cursor. Its
                    // strip starts at that character's right edge.
                    rectLs = layout.getRects(selectInfo.col - 1, selectInfo.col);
                    Rect rightCursorRect = new Rect(rectLs.get(0));
                    rightCursorRect.left = rightCursorRect.right;
                    rightCursorRect.right += selectCursorWidth;
                    if (hitTestWithSlop(x, y, rightCursorRect)) {
                        dragHandle = 2;
                        return true;
                    }
                    // A press elsewhere while selecting is consumed but does not clear the
                    // selection.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs no active selection, release within longPressTimeout ms of the
                // press, and movement under touchSlop on both axes.
                if (!selecting && (System.currentTimeMillis() - downTime < longPressTimeout)
                        && Math.abs(event.getX() - downX) < touchSlop
                        && Math.abs(event.getY() - downY) < touchSlop) {
                    int x = toContentX(event.getX());
                    int y = toContentY(event.getY());
                    Block markBlock = layout != null ? layout.findElementAt(x, y) : null;
                    boolean processed = false;

                    if (markBlock != null) {
                        // An element with a non-empty node id goes to the element listener first.
                        // The listener's return value decides whether image handling and
                        // performClick are skipped.
                        if (!StringUtils2.isEmpty(markBlock.getNode().getId())
                                && elementClickListener != null) {
                            processed = elementClickListener.onElementClick(markBlock);
                        }
                        if (!processed && markBlock instanceof UbbImageView && delegate != null) {
                            // For an image block the node is cast to IntSize, and its label is
                            // what the delegate receives.
                            IntSize dimension = (IntSize)markBlock.getNode();
                            delegate.onImageClick(dimension.getLabel());
                            processed = true;

                        }
                    }
                    if (!processed) {
                        performClick();
                    }
                }
                // Releasing a dragged cursor ends the drag and consumes the event.
                if (dragHandle != 0) {
                    dragHandle = 0;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectionStarted) {
                    return true;
                }
                // While a selection is shown and no cursor is held, moves are handed back to the
                // scroll container so the content can scroll.
                if (selecting && dragHandle == 0 && scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                if (dragHandle != 0) {
                    moveSelectHandle(toContentX(event.getX()), toContentY(event.getY()));
                    return true;
                }
                if (Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop) {
                    moved = 1;
                }

                // There is no timer for the long press: it is detected only when a MOVE event
                // arrives after the timeout while the finger is still within touchSlop.
                if (moved == 0 && (System.currentTimeMillis() - downTime) > longPressTimeout) {
                    selectionStarted = startSelection(event);
                }

                if (moved == 1 && scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            // Control falls through to here, so a MOVE that is not passed to the scroll container
            // returns true.
            default:
        }
        return true;
    }

    /**
     * 获取选中文字
     */
    public String getSelectText() {
        // Returns the text from the start offset up to the exclusive end offset; the renderer must
        // have been built by setUbb first.
        return layout.getTextInRange(selectInfo.row, selectInfo.col);
    }

    /**
     * 获取选中范围
     */
    public SelectInfo getSelectInfo() {
        return selectInfo;
    }

    /**
     * 开始划选
     */
    private boolean startSelection(MotionEvent event) {
        // A selection starts only when the view is selectable, no selection is active and the
        // renderer finds a range at the point. Without a delegate the press still counts as
        // handled, but selecting stays false.
        boolean isHandled = false;

        if (selectable) {
            int x = toContentX(event.getX());
            int y = toContentY(event.getY());

            if (!selecting) {
                selectInfo = layout.getRangeAt(x, y);
                if (!selectInfo.isNone()) {
                    if (delegate != null) {

                        // A long press on an existing mark reports a mark click with the rects of
                        // that mark's range instead of a selection start. In both cases the view
                        // then enters the selecting state.
                        IntRange markRange = layout.getMarkAt(x, y);
                        if (markRange == null) {
                            delegate.onSelectionStart(this, selectInfo, getSelectRectOnScreen());
                        } else {
                            delegate.onMarkClick(this, markRange, getSelectRects(markRange.start,
                                    markRange.end));
                        }
                        selecting = true;
                        invalidate();
                    }
                    isHandled = true;
                }
            }
        }

        return isHandled;
    }


    /**
     * 拖拽游标
     */
    private void moveSelectHandle(int x, int y) {
        // An offset of -1, meaning no character at the point, leaves the selection unchanged.
        int handleCharIndex = this.layout.getOffsetAt(x, y);
        if (handleCharIndex != -1) {
            // Dragging the start cursor past the end swaps the roles of the cursors: with a
            // selection of 5..10 and the start dragged to 12, the selection becomes 10..12 and the
            // drag continues on the end cursor. Landing exactly on the end sets start to end-1,
            // which keeps one character selected.
            if (dragHandle == 1) {
                if (handleCharIndex > selectInfo.col) {
                    selectInfo.row = selectInfo.col;
                    selectInfo.col = handleCharIndex;
                    dragHandle = 2;
                } else if (handleCharIndex < selectInfo.col) {
                    selectInfo.row = handleCharIndex;
                } else {
                    selectInfo.row = selectInfo.col - 1;
                }

            } else if (dragHandle == 2) {
                // Mirrors the start-cursor case: with start 5 and the end dragged to 3, the
                // selection becomes 3..5 and the drag switches to the start cursor. Landing
                // exactly on the start sets end to start+1.
                if (handleCharIndex < selectInfo.row) {
                    selectInfo.col = selectInfo.row;
                    selectInfo.row = handleCharIndex;
                    dragHandle = 1;
                } else if (handleCharIndex > selectInfo.row) {
                    selectInfo.col = handleCharIndex;
                } else {
                    selectInfo.col = selectInfo.row + 1;
                }
            }
            invalidate();
        }

    }

    /**
     * 控件坐标切换到内容坐标X
     */
    private int toContentX(float x) {
        // Subtracting the padding gives the coordinates used by the renderer and by the onDraw
        // translation; the result is truncated toward zero.
        return (int) (x - getPaddingLeft());
    }

    /**
     * 控件坐标切换到内容坐标Y
     */
    private int toContentY(float y) {
        return (int) (y - getPaddingTop());
    }

    /**
     * 获取元素Rect对象
     */
    public List<Rect> getElementRects(Block block) {
        // A Selectable block is covered by rects spanning its whole length, from 0 to getLength();
        // any other block is covered by its bounds alone.
        List<Rect> result;
        if (block instanceof Selectable) {
            Selectable selectable = (Selectable)block;
            result = selectable.getRects(0, selectable.getLength());
        } else {
            result = new ArrayList<Rect>();
            result.add(block.getBounds());
        }
        return offsetToWindow(result);
    }

    /**
     * 获取选中区域Rect对象
     */
    public List<Rect> getSelectRectOnScreen() {
        return getSelectRects(selectInfo.row, selectInfo.col);
    }

    /**
     * 获取指定范围的Rect对象
     */
    private List<Rect> getSelectRects(int row, int col) {
        // A fresh SelectInfo is used, so asking for rects of an arbitrary range, such as a mark,
        // leaves the current selection untouched.
        SelectInfo selectInfo = new SelectInfo(row, col);
        List<Rect> rectList = layout.getSelectionRects(selectInfo);
        return offsetToWindow(rectList);
    }

    /**
     * 切换和window中的坐标
     */
    private List<Rect> offsetToWindow(List<Rect> rectList) {
        // The rects are changed in place and the same list is returned. Each rect is shifted by
        // the padding plus this view's position in the window: with the view at (0,300) and
        // padding 16 left and 8 top, (10,20,50,40) becomes (26,328,66,368).
        int[] xy = new int[2];
        getLocationInWindow(xy);
        for (Rect rect : rectList) {
            rect.left += getPaddingLeft() + xy[0];
            rect.right += getPaddingLeft() + xy[0];
            rect.top += getPaddingTop() + xy[1];
            rect.bottom += getPaddingTop() + xy[1];
        }
        return rectList;
    }

    /**
     * click slop test
     */
    private boolean hitTestWithSlop(int x, int y, Rect rect) {
        // The given rect is grown in place, so callers pass a copy. With a 40px horizontal and
        // 20px vertical slop, a strip spanning x 96..100 and y 200..240 accepts x 56..140 and y
        // 180..260.
        rect.left -= markHitSlopX;
        rect.top -= markHitSlopY;
        rect.right += markHitSlopX;
        rect.bottom += markHitSlopY;
        return rect.contains(x, y);
    }
}
