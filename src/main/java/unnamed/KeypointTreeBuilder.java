package unnamed;

import com.vallenix.android.uni.data.BaseKeypoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a keypoint forest into tree nodes. Each keypoint gets the next integer key in depth-first
 * order (the same keypoint under two parents gets two keys), and its level is set to its depth.
 */
public class KeypointTreeBuilder<K extends BaseKeypoint<K>> {
    private final Map<Integer, K> itemMap = new HashMap<Integer, K>();
    private final MemoryTreeState<Integer> nodes = new MemoryTreeState<Integer>();

    /**
     * Builds into this builder's own map and state, for KeypointListAdapter.loadItems.
     */
    public KeypointTreeBuilder<K> build(List<K> items) {
        build(items, itemMap, nodes);
        return this;
    }

    public void build(List<K> items, Map<Integer, K> itemsById, MemoryTreeState<Integer> treeState) {
        treeState.clear();
        if (items == null) {
            return;
        }
        for (K item : items) {
            add(null, item, 0, itemsById, treeState);
        }
    }

    private void add(Integer parent, K item, int level, Map<Integer, K> itemsById,
            MemoryTreeState<Integer> treeState) {
        Integer key = itemsById.size();
        itemsById.put(key, item);
        item.setLevel(level);
        treeState.addChild(parent, key);
        if (item.getChildren() != null) {
            for (K child : item.getChildren()) {
                add(key, child, level + 1, itemsById, treeState);
            }
        }
    }

    public Map<Integer, K> getItemMap() {
        return itemMap;
    }

    public MemoryTreeState<Integer> getNodes() {
        return nodes;
    }
}
