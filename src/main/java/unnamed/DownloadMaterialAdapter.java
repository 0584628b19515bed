/*
 * Lists downloadable material entries, creating each row in code as a DownloadMaterialItemView and
 * handing it its entry together with the adapter-wide editable flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.truman.ui.adapter.DownloadMaterialItemView;

public class DownloadMaterialAdapter extends ViewListAdapter<DownloadMaterialItemView.DownloadMaterialEntry>{

    private boolean editable;

    public DownloadMaterialAdapter(Context context) {
        super(context);
    }

    /**
     * Does not refresh rows itself; the flag reaches a row only when bindItemView runs for it.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.lecture_download_list_item;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup viewGroup) {
        // The inflater and convertView are not used; the row is constructed from the context
        // alone.
        return new DownloadMaterialItemView(context);
    }

    @Override
    protected void bindItemView(int position, View itemView) {
        DownloadMaterialItemView v = (DownloadMaterialItemView) itemView;
        DownloadMaterialItemView.DownloadMaterialEntry entry = getItem(position);
        v.bind(entry, editable);
    }
}
