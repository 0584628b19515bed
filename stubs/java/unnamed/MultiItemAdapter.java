// Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter (list adapter library, not
// served): each item names its row type, and each type its layout.
package unnamed;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiItemAdapter<T extends MultiItemAdapter.MultiItemEntity, K extends ItemViewHolder> extends BaseItemAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public MultiItemAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    public interface MultiItemEntity {
        int getItemType();
    }
}
