/*
 * Shows the cached paper PDFs of a paged list and lets the user select several of them. One
 * selection set is shared by every row: each bind passes it to the view holder with both callbacks
 * and the editable flag. selectAll and clearSelection rewrite that set and report the new size
 * through countListener. The load-more footer is kept in the adapter but given zero height.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.essay.feature.cache.CacheViewHolder;
import com.vallenix.android.essay.feature.smartcheck.data.PaperPdf;
import com.vallenix.android.paging.LoadState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CacheAdapter extends RemovableListAdapter<PaperPdf, CacheViewHolder> {
    /**
     * Same list object as the paging data's firstList, so removals made by removeItems are seen
     * here by selectAll.
     */
    private List<PaperPdf> pdfs;

    /**
     * Handed to every view holder on bind and returned live by getSelectedPdfs, not copied;
     * membership relies on PaperPdf equality.
     */
    private final Set<PaperPdf> selectedPdfs = new HashSet<>();

    private final ResultCallback<PaperPdf, Boolean> selectionListener;
    private final ResultCallback<Integer, Boolean> countListener;
    private boolean editable;

    public CacheAdapter(LoadMoreAdapter.LoadTrigger triggerLoad,
                        ResultCallback<PaperPdf, Boolean> selectionListener,
                        ResultCallback<Integer, Boolean> countListener) {
        super(triggerLoad);
        this.selectionListener = selectionListener;
        this.countListener = countListener;
    }

    @Override
    public void setPagingData(ListTriple<PaperPdf> pagingData) {
        super.setPagingData(pagingData);
        this.pdfs = pagingData.firstList;
    }

    @Override
    protected CacheViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CacheViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.essay_cache_list_item, parent, false));
    }

    @Override
    protected void bindItem(@NonNull CacheViewHolder viewHolder, int index) {
        // editable is read at bind time; setEditable does not notify, so rows show a change only
        // once they are rebound.
        viewHolder.bind(getItem(index), selectedPdfs, selectionListener, countListener, editable);
    }

    @Override
    protected void bindLoadMoreItem(@NonNull RecyclerView.ViewHolder containerView, int itemViewType, LoadState loadState) {
        super.bindLoadMoreItem(containerView, itemViewType, loadState);
        if(containerView.itemView.getLayoutParams() != null){
            // Zero height hides the footer row while it stays in the adapter's item count.
            containerView.itemView.getLayoutParams().height = 0;
            containerView.itemView.setLayoutParams(containerView.itemView.getLayoutParams());
        }
    }

    public void selectAll() {
        selectedPdfs.clear();
        if(ObjectUtils.isNotEmpty(pdfs)){
            selectedPdfs.addAll(pdfs);
        }
        notifyDataSetChanged();
        // Reported after the rebind request; with null or empty pdfs the count is 0.
        countListener.call(selectedPdfs.size());
    }

    public void clearSelection() {
        selectedPdfs.clear();
        // No notifyDataSetChanged here, so rows already bound keep their checked look until they
        // are rebound.
        countListener.call(selectedPdfs.size());
    }

    public Set<PaperPdf> getSelectedPdfs() {
        return selectedPdfs;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
