/*
 * Lists downloadable paper PDFs, building each row in code as a DownloadPaperPdfItemView and
 * passing it the DownloadPaperPdf at its position plus the shared editable flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.uni.data.paper.DownloadPaperPdf;
import com.vallenix.android.uni.ui.paper.DownloadPaperPdfItemView;

public class DownloadPaperPdfAdapter extends ViewListAdapter<DownloadPaperPdf> {

    private boolean editable;

    public DownloadPaperPdfAdapter(Context context) {
        super(context);
    }

    /**
     * Changes no rows itself; the value is applied as each row is next bound.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected int getItemViewId() {
        // Returns the same layout id as the lecture and material download adapters.
        return R.layout.lecture_download_list_item;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup viewGroup) {
        return new DownloadPaperPdfItemView(context);
    }

    @Override
    protected void bindItemView(int position, View itemView) {
        DownloadPaperPdfItemView v = (DownloadPaperPdfItemView) itemView;
        v.setPaper(getItem(position), editable);
    }
}
