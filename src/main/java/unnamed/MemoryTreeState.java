package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Tree structure and expansion state kept in memory. A null id stands for the invisible root, so
 * getChildren(null) gives the top-level nodes, which are always visible.
 */
public class MemoryTreeState<T> {
    private final Node<T> root = new Node<T>(null, null);
    private final Map<T, Node<T>> nodes = new HashMap<T, Node<T>>();
    private List<T> visibleList;

    private static class Node<T> {
        final T id;
        final Node<T> parent;
        final int level;
        final List<Node<T>> children = new ArrayList<Node<T>>();
        boolean expanded;

        Node(T id, Node<T> parent) {
            this.id = id;
            this.parent = parent;
            this.level = parent == null ? -1 : parent.level + 1;
        }
    }

    public static class NodeInfo<T> {
        private final T id;
        private final int level;
        private final boolean withChildren;
        private final boolean expanded;
        private final boolean last;

        NodeInfo(T id, int level, boolean withChildren, boolean expanded, boolean last) {
            this.id = id;
            this.level = level;
            this.withChildren = withChildren;
            this.expanded = expanded;
            this.last = last;
        }

        public T getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public boolean isWithChildren() {
            return withChildren;
        }

        public boolean isExpanded() {
            return expanded;
        }

        /**
         * Whether this node is the last child of its parent.
         */
        public boolean isLast() {
            return last;
        }
    }

    private Node<T> getNode(T id) {
        if (id == null) {
            return root;
        }
        Node<T> node = nodes.get(id);
        if (node == null) {
            throw new IllegalArgumentException("No such node: " + id);
        }
        return node;
    }

    public void addChild(T parent, T child) {
        Node<T> parentNode = getNode(parent);
        Node<T> node = new Node<T>(child, parentNode);
        parentNode.children.add(node);
        nodes.put(child, node);
        visibleList = null;
    }

    public void clear() {
        root.children.clear();
        nodes.clear();
        visibleList = null;
    }

    public List<T> getChildren(T parent) {
        List<T> ids = new ArrayList<T>();
        for (Node<T> child : getNode(parent).children) {
            ids.add(child.id);
        }
        return ids;
    }

    public T getParent(T id) {
        return getNode(id).parent.id;
    }

    public int getLevel(T id) {
        return getNode(id).level;
    }

    public NodeInfo<T> getNodeInfo(T id) {
        Node<T> node = getNode(id);
        List<Node<T>> siblings = node.parent.children;
        return new NodeInfo<T>(id, node.level, !node.children.isEmpty(), node.expanded,
                siblings.get(siblings.size() - 1) == node);
    }

    /**
     * Shows the direct children of the node; their own children keep their state.
     */
    public void expandDirectChildren(T id) {
        getNode(id).expanded = true;
        visibleList = null;
    }

    /**
     * Hides every descendant of the node. Null collapses the whole tree down to the top level.
     */
    public void collapseChildren(T id) {
        Node<T> node = getNode(id);
        collapse(node);
        visibleList = null;
    }

    private void collapse(Node<T> node) {
        node.expanded = false;
        for (Node<T> child : node.children) {
            collapse(child);
        }
    }

    /**
     * Visible nodes in display order: each node followed by its children while it is expanded.
     */
    public List<T> getVisibleList() {
        if (visibleList == null) {
            List<T> list = new ArrayList<T>();
            LinkedList<Node<T>> stack = new LinkedList<Node<T>>(root.children);
            while (!stack.isEmpty()) {
                Node<T> node = stack.removeFirst();
                list.add(node.id);
                if (node.expanded) {
                    stack.addAll(0, node.children);
                }
            }
            visibleList = list;
        }
        return visibleList;
    }
}
