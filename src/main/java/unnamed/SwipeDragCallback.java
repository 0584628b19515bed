/*
 * Passes ItemTouchHelper gestures on a RecyclerView to an ItemActionListener. A drag becomes
 * onMove with two adapter positions, and a swipe becomes onSwiped with one. getMovementFlags picks
 * the allowed directions from the layout manager. The setters switch long-press drag and swipe on
 * or off, and ItemTouchHelper reads them each time it asks. The callback works only once it is
 * attached through an ItemTouchHelper.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 用于实现 相应recyclerView，完成拖拽和滑动效果
 *
 */
public class SwipeDragCallback extends ItemTouchHelper.Callback {

    public interface ItemActionListener {
        boolean onMove(int from, int to);

        void onSwiped(int position);
    }

    /**
     * Both gestures start enabled; the setters change what the two overrides return on
     * ItemTouchHelper's next query.
     */
    private boolean longPressDragEnabled = true;
    private boolean swipeEnabled = true;

    private ItemActionListener listener;

    public SwipeDragCallback(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    //设置recyclerView的手势动作
    //GridLayoutManager 拖拽支持上下左右，不支持滑动
    //LinearLayoutManager 竖向时上下拖拽、左右滑动；横向时左右拖拽、上下滑动
    //ItemTouchHelper:拖+滑
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0, swipeFlags = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager must be tested first because it extends LinearLayoutManager and would
        // otherwise fall into the linear branch.
        if (layoutManager instanceof GridLayoutManager) {//进行拖动
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // Grid rows drag in all four directions, but the swipe flags are 0, so grid items
            // never swipe even while swipeEnabled is true.
            return makeMovementFlags(dragFlags, 0);
        } else if (layoutManager instanceof LinearLayoutManager) {//进行滑动
            int linearOrientation = ((LinearLayoutManager) layoutManager).getOrientation();
            // In a vertical list, drag follows the scroll axis and swipe runs across it; a
            // horizontal list swaps the two.
            if (linearOrientation == LinearLayoutManager.VERTICAL) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (linearOrientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        // Any other layout manager, or none, gets both flags 0, so no gesture starts.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    //item1与item2交换位置的控制
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Without a listener the move is refused; otherwise the listener's return value tells
        // ItemTouchHelper whether the item moved, so it should return true only after reordering
        // its data.
        return listener != null && listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    //删除控制
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        if (listener != null) {
            // The swipe direction is dropped; the listener gets only the adapter position and must
            // remove the item itself.
            listener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    //拖拽时为 item 设置白色背景
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The super call keeps ItemTouchHelper's default selection handling before the background
        // changes.
        super.onSelectedChanged(viewHolder, actionState);

        if (null != viewHolder && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // Only drag start is handled, so the white background stays after the drag ends; a
            // null holder arrives when the state returns to idle.
            viewHolder.itemView.setBackgroundResource(R.drawable.course_btn_round_white);
        }
    }

}
