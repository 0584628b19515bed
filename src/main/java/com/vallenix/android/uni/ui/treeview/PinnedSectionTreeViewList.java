/*
 * A tree list that overlays up to two section headers at its top: slot 0 pins the header of the
 * section holding the first visible row (view type 0, pinned per the adapter), and slot 1 pins a
 * nested header of view type 1, whose rows are of view type 2, beneath it. On each scroll the
 * internal listener works out which positions to pin. updatePinnedViews loads their views through
 * the adapter and computes push offsets as the next header arrives, dispatchDraw paints them over
 * the rows, and dispatchTouchEvent routes gestures that start on them. Adapter changes, restored
 * state and width changes rebuild both slots through init.
 */
package com.vallenix.android.uni.ui.treeview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

public class PinnedSectionTreeViewList extends TreeViewList {

    /**
     * Lets the adapter say which view types are pinned; isPinnedViewType passes a view type, not a
     * row position, as the argument.
     */
    public static interface PinnedAdapter extends ListAdapter {
        public boolean isItemPinned(int position);
    }

    /**
     * A pinned header's view plus the position and id it was loaded for; the position decides
     * whether a later update can keep the view and which row a tap on it clicks.
     */
    public static class PinnedViewHolder {
        public View itemView;
        public int position;
        public long itemId;
    }

    /*package*/ PinnedViewHolder topHolder;
    /*package*/ int topOffset;
    /*package*/ PinnedViewHolder bottomHolder;
    /*package*/ int bottomOffset;

    /*package*/ PinnedViewHolder recycledTopHolder;
    /*package*/ PinnedViewHolder recycledBottomHolder;

    /**
     * Reused by hitTestPinned on each touch event instead of a new rect per call.
     */
    private final Rect hitRect = new Rect();
    private final PointF touchPoint = new PointF();
    /**
     * True while the list itself has marked a captured pinned view pressed because that view did
     * not consume the event; lastTouchTarget names that view.
     */
    private boolean pressed = false;

    private View touchTarget;
    private int touchSlot;
    /**
     * Set on ACTION_DOWN when the touch starts on a pinned view; later events of the gesture are
     * captured only while it is true.
     */
    private boolean pinnedGesture;

    /**
     * Distance from the bottom of a pinned view to the top of the next header that will replace
     * it: negative when they overlap, Integer.MAX_VALUE when no such header is visible.
     */
    private int topPushOffset;
    private int bottomPushOffset;

    /**
     * Listener given by callers through setOnScrollListener; the internal listener forwards each
     * callback to it before doing its own work.
     */
    AbsListView.OnScrollListener externalScrollListener;
    private View lastTouchTarget;

    private final AbsListView.OnScrollListener internalScrollListener
            = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (externalScrollListener != null) {
                externalScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (externalScrollListener != null) {
                externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            final ListAdapter adapter = getAdapter();
            if (adapter == null)
                return;
            if (visibleItemCount == 0)
                return;

            final int top = firstVisibleItem;

            // When the first visible row is itself a pinned header and still sits exactly at the
            // top padding, it is drawn in place, so both overlays are dropped. Otherwise it stays
            // pinned, and the row right after it is pinned below it when that row is not of view
            // type 0 and is followed by a view-type-2 row.
            if (isPinnedViewType(adapter, adapter.getItemViewType(top))) {
                if (getChildAt(0).getTop() == getPaddingTop()) {
                    recycleHolder(0);
                    recycleHolder(1);
                }
                else {
                    final int secondSectionHeader = adapter.getItemViewType(top + 1) != 0 && hasSectionAfter(top + 1)
                            ? top + 1 : -1;

                    updatePinnedViews(top, secondSectionHeader, firstVisibleItem, visibleItemCount);
                }
            }
            else {
                // For any other first row, the pinned header is searched backwards from it and the
                // nested header is the one findSectionAfter returns; with no header above, nothing
                // is pinned.
                final int top2 = findSectionPosition(top, 0);
                final int bottom = findSectionAfter(top);

                if (top2 > -1) {
                    updatePinnedViews(top2, bottom, firstVisibleItem, visibleItemCount);
                }
                else {
                    recycleHolder(0);
                    recycleHolder(1);
                }
            }

        }
    };

    public PinnedSectionTreeViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachInternalListener();
    }

    public PinnedSectionTreeViewList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attachInternalListener();
    }

    private void attachInternalListener() {
        setOnScrollListener(internalScrollListener);
    }

    /*package*/ void loadPinnedView(int position, int slot) {
        // Takes the slot's recycled holder, if any, so its old view can go to the adapter as the
        // convert view, and clears the recycled field so the same holder is not handed out twice.
        final PinnedViewHolder holder = (slot == 0)? recycledTopHolder: recycledBottomHolder;
        if (slot == 0) {
            recycledTopHolder = null;
        }
        else {
            recycledBottomHolder = null;
        }
        final PinnedViewHolder viewHolder = (holder != null)? holder: new PinnedViewHolder();
        View view = getAdapter().getView(position, viewHolder.itemView, PinnedSectionTreeViewList.this);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = generateDefaultLayoutParams();
            view.setLayoutParams(layoutParams);
        }

        // The height comes from the layout params, capped at the list's inner height, and is only
        // an upper hint because the spec is UNSPECIFIED; the width is forced to the inner width.
        // Example: params height 120 in a list with 100 pixels inside the padding measure with
        // 100.
        final int sectionHeaderHeight = MeasureSpec.getSize(layoutParams.height);
        final int maxAllowedHeight = getHeight() - getListPaddingTop() - getListPaddingBottom();

        final int height = sectionHeaderHeight <= maxAllowedHeight? sectionHeaderHeight : maxAllowedHeight;

        view.measure(MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() -
                getListPaddingRight(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.UNSPECIFIED));
        // Laying the view out at (0, 0) makes its bottom equal its height, which the push offsets
        // in updatePinnedViews and the hit rect in hitTestPinned rely on.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // A freshly loaded view starts unpushed until updatePinnedViews recomputes the offset.
        if (slot == 0) {
            topOffset = 0;
        }
        else if (slot == 1) {
            bottomOffset = 0;
        }

        viewHolder.itemView = view;
        viewHolder.position = position;
        viewHolder.itemId = getAdapter().getItemId(position);

        if (slot == 0) {
            topHolder = viewHolder;
        }
        else {
            bottomHolder = viewHolder;
        }
    }

    /*package*/ void recycleHolder(int slot) {
        // Moves the slot's active holder into its recycled field, so dispatchDraw stops painting
        // it and the next loadPinnedView for that slot can reuse its view; an empty slot is left
        // as it is, keeping any older recycled holder.
        if (slot == 0) {
            if (topHolder != null) {
                recycledTopHolder = topHolder;
                topHolder = null;
            }
        }
        else if (slot == 1) {
            if (bottomHolder != null) {
                recycledBottomHolder = bottomHolder;
                bottomHolder = null;
            }
        }
    }

    /*package*/ void updatePinnedViews(int top, int bottom, int firstVisibleItem, int visibleItemCount) {
        // With fewer than two visible rows nothing is pinned.
        if (visibleItemCount < 2) {
            recycleHolder(0);
            recycleHolder(1);
            return;
        }
        // A top holder loaded for another position is dropped, and the bottom holder is dropped
        // when there is no nested header or it shows another position; either empty slot is then
        // reloaded below.
        if (topHolder == null || topHolder.position != top) {
            if (topHolder != null && topHolder.position != top) {
                recycleHolder(0);
            }
        }
        if (bottom == -1 || (bottomHolder != null && bottomHolder.position != bottom)) {
            recycleHolder(1);
        }

        if (topHolder == null) {
            loadPinnedView(top, 0);
        }
        if (bottom > -1 && bottomHolder == null) {
            loadPinnedView(bottom, 1);
        }

        final int topNextSectionPosition;
        // The next pinned header is searched from the row after top through the last visible row,
        // since visibleItemCount - (start - firstVisibleItem) counts the rows left from start. Its
        // top minus the pinned view's bottom and the top padding gives the push. Example: header
        // at 50, view bottom 60 and padding 0 give -10, so the top view is drawn 10 pixels higher
        // as the header slides into its place.
        if (top + 1 < getCount()) {
            topNextSectionPosition = findPinnedPosition(top + 1, visibleItemCount - (top + 1 - firstVisibleItem), 0);
            if (topNextSectionPosition > -1) {
                final View topNextSectionHeader = getChildAt(topNextSectionPosition - firstVisibleItem);
                final int topNextSectionHeaderTop = topNextSectionHeader.getTop() -
                        topHolder.itemView.getBottom() - getPaddingTop();
                topPushOffset = topNextSectionHeaderTop;
                if (topPushOffset < 0) {
                    topOffset = topPushOffset;
                }
                else {
                    topOffset = 0;
                }
            }
            else {
                topOffset = 0;
                topPushOffset = Integer.MAX_VALUE;
            }
        }
        else {
            topNextSectionPosition = -1;
        }
        if (bottomHolder != null) {
            if (bottom + 1 < getCount()) {
                int bottomNextSectionPosition =
                        findPinnedPosition(bottom + 1, visibleItemCount - (bottom + 1 - firstVisibleItem), 1);
                // The nested header is pushed by whichever comes first, the next view-type-1 row
                // or the next pinned top-level header, since either one ends its section.
                if (topNextSectionPosition >= 0) {
                    bottomNextSectionPosition = bottomNextSectionPosition < 0 ? topNextSectionPosition
                            : Math.min(topNextSectionPosition, bottomNextSectionPosition);
                }
                if (bottomNextSectionPosition > -1) {
                    final View bottomNextSectionHeader = getChildAt(bottomNextSectionPosition - firstVisibleItem);
                    // The free room is measured below both stacked views. Example: top view 40
                    // high, bottom view bottom 30, padding 0 and next header at 60 give 60 - 70 =
                    // -10.
                    final int bottomNextSectionHeaderTop = bottomNextSectionHeader.getTop() -
                            (topHolder.itemView.getHeight() + bottomHolder.itemView.getBottom()) - getPaddingTop();
                    bottomPushOffset = bottomNextSectionHeaderTop;
                    if (bottomPushOffset < 0) {
                        bottomOffset = bottomPushOffset;
                    }
                    else {
                        bottomOffset = 0;
                    }
                }
                else {
                    bottomOffset = 0;
                    bottomPushOffset = Integer.MAX_VALUE;
                }
            }
        }
    }

    /*package*/ boolean hasSectionAfter(int position) {
        // True only when the row after position exists and has view type 2, the type of rows under
        // a nested header.
        return position + 1 < getAdapter().getCount() &&
                getAdapter().getItemViewType(position + 1) == 2;
    }

    // slot 0 looks for a pinned item of view type 0, slot 1 for any item of view type 1
    /*package*/ int findPinnedPosition(int start, int visibleItemCount, int slot) {
        final ListAdapter adapter = getAdapter();
        final int count = adapter.getCount();
        final int lastVisibleItem = getLastVisiblePosition();

        if (lastVisibleItem >= count)
            return -1;

        // end caps the scan at the adapter's end. Example: start 8, visibleItemCount 5 and count
        // 10 give end 2, so only rows 8 and 9 are checked.
        final int end = (start + visibleItemCount >= count ? count - start : visibleItemCount);
        for (int i = 0; i < end; i++) {
            final int itemPosition = start + i;
            final int itemType = adapter.getItemViewType(itemPosition);
            if (slot == 0 && itemType == slot &&
                    isPinnedViewType(adapter, itemType)) {
                return itemPosition;
            }
            else if (slot == 1 && itemType == slot){
                return itemPosition;
            }
        }
        return -1;
    }

    /*package*/ int findSectionAfter(int position) {
        int bottom = -1;
        // Past the end, IGNORE_ITEM_VIEW_TYPE matches neither case below, so the result stays -1.
        // A view-type-2 row next means position lies inside a nested section, whose view-type-1
        // header is found by searching back. A view-type-1 row next counts only if a view-type-2
        // row follows it.
        final int nextSlot = position + 1 < getAdapter().getCount()
                ? getAdapter().getItemViewType(position + 1) : ListAdapter.IGNORE_ITEM_VIEW_TYPE;
        if (nextSlot == 2) {
            bottom = findSectionPosition(position + 1, 1);
        }
        else if (nextSlot == 1 && hasSectionAfter(position + 1)) {
            bottom = position + 1;
        }
        return bottom;
    }

    // searches backwards from start for the header of the given slot
    /*package*/ int findSectionPosition(int start, int slot) {
        final ListAdapter adapter = getAdapter();
        final int count = adapter.getCount();
        if (start >= count)
            return -1;

        // The SectionIndexer answer is used only when it lands on a pinned view type of the given
        // slot; otherwise the linear scan runs.
        if (adapter instanceof SectionIndexer) {
            final SectionIndexer indexer = (SectionIndexer) adapter;
            final int sectionPosition = indexer.getPositionForSection(
                    indexer.getSectionForPosition(start));
            if (adapter.getItemViewType(sectionPosition) == slot &&
                    isPinnedViewType(adapter, adapter.getItemViewType(sectionPosition))) {
                return sectionPosition;
            }
        }

        // Walks back to row 0 and returns the nearest match. Example: with view types [0, 1, 2, 2]
        // and start 3, slot 1 returns 1, and slot 0 returns 0 if type 0 is pinned.
        for (int i = start; i >= 0; i--) {
            final int itemType = adapter.getItemViewType(i);
            if ((slot == 0 && itemType == slot &&
                    isPinnedViewType(adapter, itemType)) ||
                    (slot == 1 && itemType == slot)) {
                return i;
            }
        }

        return -1;
    }

    /*package*/ void init() {
        // Starting from empty slots makes a changed adapter, restored state or new width reload
        // the views rather than keep ones built for the old layout.
        recycleHolder(0);
        recycleHolder(1);

        final ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        final int startPosition = getFirstVisiblePosition();

        // At least one row must follow the first visible one; the span from the first to the last
        // visible position is passed as the visible count.
        if (startPosition + 1 < adapter.getCount()) {
            final int top = findSectionPosition(startPosition, 0);
            if (top != -1) {
                final int firstBottom = findSectionAfter(startPosition);
                updatePinnedViews(top, firstBottom, startPosition, getLastVisiblePosition() - startPosition);
            }
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Only the internal listener reaches the base list. Any other listener is stored and fed
        // from it, so callers can't displace the pinned-header tracking.
        if (l == internalScrollListener) {
            super.setOnScrollListener(l);
        }
        else {
            externalScrollListener = l;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // rebuild the pinned views once the restored state has been applied
        post(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        final ListAdapter oldAdapter = getAdapter();
        // The observer moves from the old adapter to the new one, so later data changes rebuild
        // the pinned views; holders are dropped on a switch because their views came from the
        // previous adapter.
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(dataObserver);
        }

        if (adapter != null)
            adapter.registerDataSetObserver(dataObserver);

        if (oldAdapter != adapter) {
            recycleHolder(0);
            recycleHolder(1);
        }

        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Pinned views were measured to the old inner width; when the list's inner width no longer
        // matches the top view's width, init reloads them.
        if (topHolder != null || bottomHolder != null) {
            if (r - l - getPaddingLeft() - getPaddingRight() != topHolder.itemView.getWidth()) {
                init();
            }
        }
    }

    /**
     * Any change or invalidation of the adapter data rebuilds both slots, since the pinned
     * positions and views may no longer match the rows.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }

        @Override
        public void onInvalidated() {
            init();
        }
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the pinned views over the rows. The top view is clipped
        // to its own band below the top padding and shifted by topOffset, so a negative push
        // slides it up and hides whatever leaves the band.
        super.dispatchDraw(canvas);
        if (topHolder != null) {
            final int top = getListPaddingTop();
            final int left = getListPaddingLeft();
            final View topView = topHolder.itemView;
            canvas.save();
            int clipHeight = topView.getHeight() + top;
            canvas.clipRect(left, top, left + topView.getWidth(), clipHeight);
            canvas.translate(left, topOffset + top);
            topHolder.itemView.draw(canvas);
            canvas.restore();

            if (bottomHolder != null) {
                canvas.save();
                final View bottomView = bottomHolder.itemView;
                // The nested view is clipped to the band just below the top view and shifted by
                // bottomOffset within it.
                clipHeight = topView.getHeight() + top;
                canvas.clipRect(left, clipHeight, left + bottomView.getWidth(), clipHeight + bottomView.getHeight());
                clipHeight += bottomOffset;
                canvas.translate(left, clipHeight);
                bottomHolder.itemView.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        boolean capture = false;
        // touchTarget is reset on each event and set only when this event lands on a pinned view.
        touchTarget = null;
        // Pinned views take only gestures that begin on one of them.
        final boolean mayCapture = action == MotionEvent.ACTION_DOWN || pinnedGesture;
        if (mayCapture && topHolder != null && hitTestPinned(topHolder.itemView, x, y, 0)) {
            touchTarget = topHolder.itemView;
            touchSlot = 0;
            touchPoint.x = x;
            touchPoint.y = y;
            capture = true;
        }
        // The bottom view is drawn below the top view, so y is shifted up by the top view's height
        // before testing, and the event is moved the same way for the child. When both tests hit,
        // the bottom view wins because it is checked last.
        if (mayCapture && bottomHolder != null && hitTestPinned(bottomHolder.itemView, x, y - topHolder.itemView.getHeight(), 1)) {
            touchTarget = bottomHolder.itemView;
            touchSlot = 1;
            touchPoint.x = x;
            touchPoint.y = y;
            event.setLocation(x, y - topHolder.itemView.getHeight());
            capture = true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            pinnedGesture = capture;
        }
        // Clears the old pressed state when the touch moves to another pinned view or off them.
        if (pressed && lastTouchTarget != touchTarget) {
            pressed = false;
            lastTouchTarget.setPressed(false);
            invalidate();
        }
        final boolean retValue;
        // A captured event goes straight to the pinned view. If the view does not consume it, the
        // list shows it pressed, and on ACTION_UP clears that and clicks the holder's position,
        // passed as both position and id. If the view consumed the ACTION_UP, only a layout is
        // requested.
        if (capture) {
            final boolean childHandled = touchTarget.dispatchTouchEvent(event);
            lastTouchTarget = touchTarget;
            if (!childHandled) {
                touchTarget.setPressed(true);
                if (!pressed)
                    invalidate();
                pressed = true;
            }
            if (action == MotionEvent.ACTION_UP) {
                if (childHandled) {
                    requestLayout();
                }
                else {
                    if (pressed) {
                        pressed = false;
                        touchTarget.setPressed(false);
                        invalidate();
                    }
                    final int position = touchSlot == 0? topHolder.position: bottomHolder.position;
                    performItemClick(touchTarget, position, position);
                }
            }
            retValue = true;
        }
        else {
            // Everything else, including gestures that began on a normal row, goes to the usual
            // list handling.
            retValue = super.dispatchTouchEvent(event);
        }

        return retValue;
    }

    private boolean hitTestPinned(View view, float x, float y, int slot) {
        // Starts from the view's frame, which loadPinnedView sets to (0, 0, width, height). It
        // moves the top by the slot's push offset and the bottom by that offset plus the top
        // padding, then narrows the sides by the side paddings. Example: a 100x40 view with offset
        // -10 and padding 8 on every side gives (8, -10, 92, 38).
        view.getHitRect(hitRect);
        final int offset = slot == 0? topOffset: bottomOffset;

        hitRect.top += offset;
        hitRect.bottom += offset + getPaddingTop();
        hitRect.left += getPaddingLeft();
        hitRect.right -= getPaddingRight();

        return hitRect.contains((int)x, (int)y);
    }

    public static boolean isPinnedViewType(ListAdapter adapter, int viewType) {
        PinnedAdapter pinnedAdapter;
        // Header-wrapped adapters are unwrapped first; either way the adapter must implement
        // PinnedAdapter, or the cast throws ClassCastException.
        if (adapter instanceof HeaderViewListAdapter) {
            pinnedAdapter = (PinnedAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        else {
            pinnedAdapter = (PinnedAdapter) adapter;
        }
        return pinnedAdapter.isItemPinned(viewType);
    }
}
