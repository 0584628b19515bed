/*
 * Tree-list adapter for keypoints that maps tree node ids to keypoint objects and drives expansion
 * from keypoint id sets. Items come in either as a raw list, which KeypointTreeBuilder turns into
 * nodes plus the id map, or as an already-built builder; the grade-taking loaders also register
 * the adapter with KeypointCache. Expansion state lives in the inherited MemoryTreeState, and
 * getActiveIds and hideItems translate between that state and keypoint ids through itemsById.
 */
package unnamed;

import android.content.Context;

import com.vallenix.android.uni.data.BaseKeypoint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class KeypointListAdapter<K extends BaseKeypoint<K>> extends TreeViewAdapter<Integer> {
    /**
     * Maps a tree node id to its keypoint; every node id used by the tree state must be present,
     * or getKeypointId fails on the null entry.
     */
    protected final Map<Integer, K> itemsById = new HashMap();

    public static abstract class ItemCallbacks<K extends BaseKeypoint<K>> extends TreeViewAdapter.NodeCallbacks {
        @Override
        public void onNodeExpanded(int position) {
        }

        @Override
        public void onNodeCollapsed(int position) {
        }
    }

    /**
     * Tree state is kept only in memory, so expansion resets whenever a new adapter is created.
     */
    protected KeypointListAdapter(Context context, int initCollapseLevel) {
        super(context, new MemoryTreeState<>(), initCollapseLevel);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public void setItems(List<K> items) {
        // The map is rebuilt first, then every node is collapsed from the root (null), so a fresh
        // list starts fully folded.
        fillItems(items);
        getTreeState().collapseChildren(null);
    }

    public void loadItems(KeypointTreeBuilder<K> items, String grade) {
        this.itemsById.clear();
        this.itemsById.putAll(items.getItemMap());
        // Node ids come from the same builder as the map, which keeps the two consistent without
        // rebuilding the tree.
        setNodes(items.getNodes(), false);
        KeypointCache.getInstance().loadKeypointIds(grade, this);
    }

    public void setItemsAndRegister(List<K> items, String grade) {
        fillItems(items);
        KeypointCache.getInstance().loadKeypointIds(grade, this);
    }

    private void fillItems(List<K> items) {
        this.itemsById.clear();
        new KeypointTreeBuilder<K>().build(items, this.itemsById, getTreeState());
    }

    /**
     * Collects keypoint ids for nodes that are both visible and expanded, in visible-list order;
     * collapsed nodes are skipped even when they are shown.
     */
    public List<Integer> getActiveIds() {
        List<Integer> ids = new LinkedList();
        for (Integer id : getTreeState().getVisibleList()) {
            if (getTreeState().getNodeInfo(id).isExpanded()) {
                ids.add(Integer.valueOf(getKeypointId(id.intValue())));
            }
        }
        return ids;
    }

    public void clearSelection() {
        getTreeState().collapseChildren(null);
    }

    public void hideItems(HashSet<Integer> ids) {
        hideInList(getTreeState().getChildren((Integer) null), ids);
    }

    // Expands nodes whose keypoint id is in the set (recursing into their children) and collapses the rest
    private void hideInList(List<Integer> list, HashSet<Integer> ids) {
        for (Integer id : list) {
            if (ids.contains(Integer.valueOf(getKeypointId(id.intValue())))) {
                getTreeState().expandDirectChildren(id);
                hideInList(getTreeState().getChildren(id), ids);
            } else {
                getTreeState().collapseChildren(id);
            }
        }
    }

    private int getKeypointId(int pos) {
        return this.itemsById.get(Integer.valueOf(pos)).getId();
    }
}
