/*
 * Ordered holder of the elements the parser returns. getItems exposes the live backing list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ElementList {

    private List<Element> items;

    public ElementList() {
        this.items = new ArrayList<Element>();
    }

    public List<Element> getItems() {
        return this.items;
    }

    public void addItem(final Element item) {
        this.items.add(item);
    }
}
