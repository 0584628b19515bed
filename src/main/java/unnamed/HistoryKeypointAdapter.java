package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.uni.data.list.QKeypoint;
import com.vallenix.android.uni.ui.list.HistoryItemView;
import com.vallenix.android.uni.ui.treeview.PinnedSectionTreeViewList;

/**
 * Keypoint tree of the mistake, collection and note books. The level indicator expands or
 * collapses a row; the list's own item click opens the keypoint.
 */
public class HistoryKeypointAdapter extends KeypointListAdapter<QKeypoint>
        implements PinnedSectionTreeViewList.PinnedAdapter {

    public HistoryKeypointAdapter(Context context) {
        super(context, 0);
    }

    /**
     * The book's list (PinnedSectionTreeViewList) asks this for each row's view type. All rows share one type and none
     * is pinned.
     */
    @Override
    public boolean isItemPinned(int viewType) {
        return false;
    }

    @Override
    protected View getNodeView(final Integer node, MemoryTreeState.NodeInfo<Integer> info,
            View convertView, ViewGroup parent) {
        HistoryItemView view = convertView instanceof HistoryItemView
                ? (HistoryItemView) convertView : new HistoryItemView(context);
        view.bind(itemsById.get(node), info.getLevel(), info.isExpanded(), info.isWithChildren(),
                info.isExpanded());
        view.getIndicator().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(node);
            }
        });
        return view;
    }
}
