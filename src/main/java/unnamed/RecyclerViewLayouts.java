/*
 * Configures a RecyclerView for a layout type code. Type 3 gives a three-column grid with offset
 * decoration, type 2 gives a four-column grid, and any other type keeps the current layout manager
 * and adds a list divider. A null type changes nothing. In both grids, only items whose adapter
 * view type equals the layout code take one cell; every other item, such as a header or footer,
 * spans the full row.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

public class RecyclerViewLayouts {

    public static void setupLayout(Integer layoutType, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (layoutType == null) {
            return;
        }
        switch (layoutType) {
            case 3:
                GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
                recyclerView.setLayoutManager(layoutManager);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Items of view type 3 take one of three columns; any other item takes all
                        // 3 spans.
                        if (adapter.getItemViewType(position) == 3) {
                            return 1;
                        }
                        return layoutManager.getSpanCount();
                    }
                });
                // Top padding becomes 10dp and bottom padding 40dp; left and right padding are
                // kept.
                recyclerView.setPadding(
                        recyclerView.getPaddingLeft(),
                        SizeUtils.dp2px(10),
                        recyclerView.getPaddingRight(),
                        SizeUtils.dp2px(40));
                // Children may then draw outside their own bounds instead of being clipped by the
                // RecyclerView.
                recyclerView.setClipChildren(false);
                // Only the most recently added decoration is checked. A GridItemDecoration is
                // added unless that last one already is one, so repeated calls with type 3 do not
                // stack them.
                if (recyclerView.getItemDecorationCount() <= 0 || !(recyclerView.getItemDecorationAt(recyclerView.getItemDecorationCount() - 1) instanceof GridItemDecoration)) {
                    recyclerView.addItemDecoration(new GridItemDecoration());
                }
                break;
            case 2:
                // Items of view type 2 take one of four columns; any other item takes the whole
                // row.
                GridLayoutManager lightManager = new GridLayoutManager(recyclerView.getContext(), 4);
                recyclerView.setLayoutManager(lightManager);
                lightManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (adapter.getItemViewType(position) == 2) {
                            return 1;
                        }
                        return lightManager.getSpanCount();
                    }
                });
                // Only the top padding changes, to 30dp. This case adds no decoration and leaves
                // clipping unchanged.
                recyclerView.setPadding(
                        recyclerView.getPaddingLeft(),
                        SizeUtils.dp2px(30),
                        recyclerView.getPaddingRight(),
                        recyclerView.getPaddingBottom());
                break;
            default:
                // The layout manager is not set here; only a divider is added, unless the last
                // decoration is already one.
                if (recyclerView.getItemDecorationCount() <= 0 || !(recyclerView.getItemDecorationAt(recyclerView.getItemDecorationCount() - 1) instanceof ListDividerDecoration)) {
                    recyclerView.addItemDecoration(new ListDividerDecoration(recyclerView.getContext()));
                }
                break;
        }
    }

    /**
     * Pulls cells of the three-column grid toward each other with negative offsets: 7dp on inner
     * sides and 15dp at the bottom of every cell.
     */
    static class GridItemDecoration extends RecyclerView.ItemDecoration {

        private GridItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // The column is worked out as position mod 3. Position 4 is column 1, the middle, and
            // gets both side offsets. Column 0 gets only the right offset and column 2 only the
            // left. A view with no adapter position, -1, gives -1 % 3 = -1 and gets only the right
            // offset.
            if (position % 3 < 2) {
                outRect.right = -SizeUtils.dp2px(7);
            }
            if (position % 3 > 0) {
                outRect.left = -SizeUtils.dp2px(7);
            }
            outRect.bottom = -SizeUtils.dp2px(15);
        }
    }
}
