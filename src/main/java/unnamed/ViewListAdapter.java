/*
 * Backs a ListView with data items, with header views before them and footer views after. Adapter
 * positions run headers, then items, then footers, and the private helpers translate between
 * positions and data indexes. getView returns headers and footers as they are, while item rows
 * come from the subclass through createItemView and bindItemView. No mutator calls
 * notifyDataSetChanged, so callers do that after changing contents.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ViewListAdapter<T> extends BaseAdapter {
    
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * CopyOnWriteArrayList copies on every change, so an iteration in progress keeps seeing the
     * old contents.
     */
    private List<T> items = new CopyOnWriteArrayList<T>();
    private List<View> footerViews;
    private List<View> headerViews;
    
    public ViewListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        headerViews = new CopyOnWriteArrayList<View>();
        footerViews = new CopyOnWriteArrayList<View>();
    }
    
    /**
     * Unlike the one-argument version, this does not skip a view already in the list.
     */
    public void addHeaderView(int index, View headerView) {
        headerViews.add(index, headerView);
    }
    
    public void addHeaderView(View headerView) {
        if(!headerViews.contains(headerView)) {
            headerViews.add(headerView);
        }
    }
    
    public void addFooterView(View footerView) {
        if(!footerViews.contains(footerView)) {
            footerViews.add(footerView);
        }
    }
    
    public void removeHeaderView(View headerView) {
        headerViews.remove(headerView);
    }
    
    public void clearHeaderViews() {
        headerViews.clear();
    }
    
    public void removeFooterView(View footerView) {
        footerViews.remove(footerView);
    }
    
    public void clearFooterViews() {
        footerViews.clear();
    }
    
    public void replaceItems(List<T> items) {
        // Clearing first makes this a replace rather than an append.
        clearItems();
        this.items.addAll(items);
    }
    
    public int getDataCount() {
        return items.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }
    
    public void clearItems(){
        items.clear();
    }
    
    public void addItem(T item) {
        items.add(item);
    }
    
    public void addItems(List<T> items) {
        this.items.addAll(items);
    }
    
    public void addItemAtFront(T item) {
        items.add(0, item);
    }
    
    public void addItemsAtFront(List<T> items) {
        this.items.addAll(0, items);
    }
    
    /**
     * Takes a data index, not an adapter position; the header count is not subtracted.
     */
    public void removeItem(int position) {
        items.remove(position);
    }
    
    public void removeItem(T item) {
        items.remove(item);
    }
    
    @Override
    public int getCount() {
        // Two headers, three items and one footer give six positions: 0-1 headers, 2-4 items, 5
        // the footer.
        return getDataCount() + getHeaderCount() + getFooterCount();
    }
    
    @Override
    public T getItem(int position) {
        // Valid only for item positions: with two headers, position 3 reads data index 1.
        return items.get(toDataIndex(position));
    }
    
    public List<T> getItems() {
        if(items == null){
            items = new CopyOnWriteArrayList<T>();
        }
        // This is the live list, so changes made through it change the adapter.
        return items;
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items or headers are inserted.
        return position;
    }
    
    public void setItem(int position, T item) {
        items.set(position, item);
    }

    private int toDataIndex(int position) {
        return position - getHeaderCount();
    }

    public T getFirstItem() {
        return items.size() > 0 ? items.get(0) : null;
    }

    public T getLastItem() {
        return items.size() > 0 ? items.get(items.size() - 1) : null;
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }
    
    private boolean isFooterPosition(int position) {
        return position >= (getDataCount() + getHeaderCount());
    }
    
    @Override
    public View getView(int position, View row, ViewGroup parent) {
        View view;
        if (isHeaderPosition(position)) {
            view = headerViews.get(position);
        } 
        else if(isFooterPosition(position)) {
            // Subtracting headers and items gives the footer index: position 5 with two headers
            // and three items is footer 0.
            view = footerViews.get(position - getHeaderCount() - getDataCount());
        }
        else {
            // A recycled row is reused only if it carries the item view id. Otherwise a new row is
            // created and stamped with that id so later passes recognise it.
            if (row == null || getItemViewId() != row.getId()) {
                row = createItemView(inflater, row, parent);
                row.setId(getItemViewId());
            }
            // bindItemView receives the adapter position with the header offset included, so it
            // needs getItem or the header count to find its data.
            bindItemView(position, row);
            view = row;
        }
        
        return view;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Header and footer rows are never clickable or selectable.
        return (!isHeaderPosition(position) && !isFooterPosition(position)) ? super.isEnabled(position)
                : false;
    }

    // headers and footers use the header/footer view type (-2) so they are not recycled as item rows
    @Override
    public int getItemViewType(int position) {
        return (!isHeaderPosition(position) && !isFooterPosition(position)) ? super.getItemViewType(position)
                : -2;
    }
    
    protected abstract int getItemViewId();
    
    protected abstract View createItemView(LayoutInflater inflater, View row, ViewGroup parent);
    
    protected abstract void bindItemView(int position, View view);
}
