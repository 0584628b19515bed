/*
 * Adds item removal to a paged LoadMoreAdapter. It keeps the paging data it receives and deletes
 * items from its first list in place, notifying the RecyclerView once per removed item.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.Collection;

public abstract class RemovableListAdapter<V, VH extends RecyclerView.ViewHolder> extends LoadMoreAdapter<V, VH> {
    private ListTriple<V> dataSource;

    public RemovableListAdapter(LoadMoreAdapter.LoadTrigger triggerLoad) {
        super(triggerLoad);
    }

    @Override
    public void setPagingData(ListTriple<V> pagingData) {
        super.setPagingData(pagingData);
        this.dataSource = pagingData;
    }

    public void removeItems(Collection<V> items) {
        if (dataSource != null && !ObjectUtils.isEmpty(dataSource.firstList)) {
            for (V item : items) {
                // indexOf uses equals. Items not in the list are skipped. If the list holds
                // duplicates, only the first match is removed for each given item.
                int removeIndex = dataSource.firstList.indexOf(item);
                if (removeIndex >= 0) {
                    dataSource.firstList.remove(removeIndex);
                    if (ObjectUtils.isNotEmpty(dataSource.firstList)) {
                        notifyItemRemoved(removeIndex);
                    } else {
                        // list became empty: drop the first two rows as well
                        notifyItemRemoved(0);
                        notifyItemRemoved(1);
                    }
                }
            }
        }
    }
}
