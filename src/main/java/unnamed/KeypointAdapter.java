/*
 * Feeds the home keypoint tree. getNodeView binds one SubjectItemView to each visible node,
 * looking up the node's keypoint and its parent's keypoint by integer key, and the row's indicator
 * toggles that node. setListener turns the tree's expand and collapse events into shown and hidden
 * positions. The delegate goes to every row and decides whether each keypoint is enabled.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.ui.home.SubjectItemView;
import com.vallenix.android.uni.ui.treeview.PinnedSectionTreeViewList;

import java.util.List;

/**
 * Keypoint tree of the home page: one SubjectItemView per visible keypoint. The row indicator
 * expands or collapses it; clicks on the row go to the delegate.
 */
public class KeypointAdapter extends KeypointListAdapter<Keypoint> implements PinnedSectionTreeViewList.PinnedAdapter {
    /**
     * Shared by all rows, and asked at bind time whether each keypoint is enabled.
     */
    private final SubjectItemView.Delegate delegate;

    public KeypointAdapter(Context context, SubjectItemView.Delegate delegate) {
        super(context, 0);
        this.delegate = delegate;
    }

    /** The home page's list (PinnedSectionTreeViewList) asks this for each row's view type; none is pinned. */
    @Override
    public boolean isItemPinned(int viewType) {
        return false;
    }

    public void setListener(final KeypointAdapterHelper.Listener listener) {
        // Expanding a node reports its position as shown, and collapsing reports it as hidden.
        setItemCallbacks(new TreeViewAdapter.NodeCallbacks() {
            @Override
            public void onNodeExpanded(int position) {
                listener.onItemShown(position);
            }

            @Override
            public void onNodeCollapsed(int position) {
                listener.onItemHidden(position);
            }
        });
    }

    /**
     * Expansion is restored from what was saved under treeKey.
     */
    public void setData(List<Keypoint> keypoints, String treeKey) {
        setItemsAndRegister(keypoints, treeKey);
    }

    public void setData(KeypointTreeBuilder<Keypoint> keypoints, String treeKey) {
        loadItems(keypoints, treeKey);
    }

    /**
     * The node is the integer key the tree was built with, not a list position.
     */
    public Keypoint getKeypoint(Integer node) {
        return itemsById.get(node);
    }

    @Override
    protected View getNodeView(Integer node, MemoryTreeState.NodeInfo<Integer> info, View convertView,
            ViewGroup parent) {
        // Level, children and expansion all come from the tree state; the expansion flag reaches
        // getView as isSelected.
        return getView(convertView, node, info.getLevel(), info.isWithChildren(), info.isExpanded());
    }

    protected View getView(View view, final Integer i, int level, boolean isExpandGroup, boolean isSelected) {
        // A recycled row is kept only when it is already a SubjectItemView; any other view is
        // replaced.
        SubjectItemView itemView = view instanceof SubjectItemView ? (SubjectItemView) view : new SubjectItemView(context);
        Keypoint keypoint = getKeypoint(i);
        // A root node has no parent, so bind gets a null parent keypoint.
        Integer parentNode = getTreeState().getParent(i);
        itemView.setDelegate(delegate);
        itemView.bind(keypoint, parentNode == null ? null : getKeypoint(parentNode), level, isExpandGroup, isSelected,
                false, delegate.isKeypointEnabled(keypoint));
        // The click listener is set again on every bind, so a recycled row toggles the node it now
        // shows, not the one it showed before.
        itemView.getIndicator().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(i);
            }
        });
        return itemView;
    }
}
