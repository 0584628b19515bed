/*
 * Lists downloaded group files, giving every row its file info and the adapter's current edit
 * mode.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.im.timchat.ui.customview.DownloadGroupFileItemView;

/**
 * Rows of downloaded group files; in edit mode each shows its checkbox.
 */
public class DownloadGroupFileAdapter extends ViewListAdapter<DownloadGroupFileItemView.FileInfo> {
    private boolean editMode;

    public DownloadGroupFileAdapter(Context context) {
        super(context);
    }

    /**
     * Rows already shown are not redrawn here; they only see the new mode the next time they are
     * bound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_download_group_file;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup viewGroup) {
        // Ignores convertView and the inflater and always creates a fresh item view.
        return new DownloadGroupFileItemView(context);
    }

    /**
     * Each bind passes the edit mode as it stands now, so changing the mode and then rebinding
     * updates every row.
     */
    @Override
    protected void bindItemView(int position, View itemView) {
        ((DownloadGroupFileItemView) itemView).setFileInfo(getItem(position), editMode);
    }
}
