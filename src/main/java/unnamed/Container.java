/*
 * Element that holds an ordered, mutable list of child elements, which can be appended or inserted
 * by index, along with a stored maxSize value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Container extends Element {

    private List<Element> children;

    private int maxSize;

    public Container() {
        children = new ArrayList<Element>();
        maxSize = 0;
    }

    public List<Element> getChildren() {

        // Returns the live list, so any change a caller makes alters this container's children.
        return children;
    }

    public void insertChild(final int index, final Element child)
    {
        // The index must be in 0..size, or ArrayList throws IndexOutOfBoundsException.
        children.add(index, child);
    }

    public void addChild(final Element child)
    {
        children.add(child);
    }

    public Element getLastChild()
    {
        // Returns null for an empty container instead of throwing.
        return children.size() == 0 ? null : children.get(children.size() - 1);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
