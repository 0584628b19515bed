package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter over the visible nodes of a MemoryTreeState. Subclasses build the row of a node;
 * toggle expands or collapses it.
 */
public abstract class TreeViewAdapter<T> extends BaseAdapter {
    protected final Context context;
    private MemoryTreeState<T> treeState;
    /**
     * Nodes above this level are expanded when new nodes are set.
     */
    private final int initCollapseLevel;
    private NodeCallbacks callbacks;

    /**
     * Told about each expansion and collapse, with the row position of the node.
     */
    public static abstract class NodeCallbacks {
        public abstract void onNodeExpanded(int position);

        public abstract void onNodeCollapsed(int position);
    }

    /**
     * Node callbacks under the names of a selection: an expanded node is a selected item.
     */
    public static abstract class ItemCallbacks<K> extends NodeCallbacks {
        public abstract void onItemSelected(int position);

        public abstract void onItemUnselected(int position);

        @Override
        public void onNodeExpanded(int position) {
            onItemSelected(position);
        }

        @Override
        public void onNodeCollapsed(int position) {
            onItemUnselected(position);
        }
    }

    public TreeViewAdapter(Context context, MemoryTreeState<T> treeState, int initCollapseLevel) {
        this.context = context;
        this.treeState = treeState;
        this.initCollapseLevel = initCollapseLevel;
    }

    public MemoryTreeState<T> getTreeState() {
        return treeState;
    }

    public void setNodes(MemoryTreeState<T> treeState, boolean notify) {
        this.treeState = treeState;
        expandToLevel(null, initCollapseLevel);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    private void expandToLevel(T id, int level) {
        for (T child : treeState.getChildren(id)) {
            if (treeState.getLevel(child) < level) {
                treeState.expandDirectChildren(child);
                expandToLevel(child, level);
            }
        }
    }

    public void setItemCallbacks(NodeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public int getCount() {
        return treeState.getVisibleList().size();
    }

    @Override
    public Object getItem(int position) {
        return getNode(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T getNode(int position) {
        return treeState.getVisibleList().get(position);
    }

    /**
     * Expands a collapsed node or collapses an expanded one. A node without children or outside
     * the list (a header row) is left alone.
     */
    public void toggle(T node) {
        int position = treeState.getVisibleList().indexOf(node);
        if (position < 0 || !treeState.getNodeInfo(node).isWithChildren()) {
            return;
        }
        boolean expanded = treeState.getNodeInfo(node).isExpanded();
        if (expanded) {
            treeState.collapseChildren(node);
        } else {
            treeState.expandDirectChildren(node);
        }
        notifyDataSetChanged();
        if (callbacks != null) {
            if (expanded) {
                callbacks.onNodeCollapsed(position);
            } else {
                callbacks.onNodeExpanded(position);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T node = getNode(position);
        return getNodeView(node, treeState.getNodeInfo(node), convertView, parent);
    }

    protected abstract View getNodeView(T node, MemoryTreeState.NodeInfo<T> info, View convertView,
            ViewGroup parent);
}
