/*
 * Shows one downloadable material file as a row with an icon, episode name and formatted size.
 * bind stores a DownloadMaterialEntry and the selection mode, then redraws. setChecked flips the
 * entry's checked flag and redraws only the icon. The icon is a checkbox image in selection mode
 * and a fixed drawable otherwise, so the mode passed to bind decides whether setChecked changes
 * anything visible.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

import unnamed.StorageUtil2;

public class DownloadMaterialItemView extends FbLinearLayout {

    @ViewId(2131821481) ImageView icon;
    @ViewId(2131821482) TextView episodeNameView;
    @ViewId(2131821483) TextView sizeView;

    private DownloadMaterialEntry item;
    /**
     * Set only by bind; false until then, so the fixed icon is shown.
     */
    private boolean selectionMode;


    public DownloadMaterialItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownloadMaterialItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadMaterialItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        inflater.inflate(2130968757, this, true);
        Injector.inject(this, this);

        // A blank entry is created here so that setChecked before any bind writes to it rather
        // than to a null reference.
        item = new DownloadMaterialEntry();
    }

    public void bind(DownloadMaterialEntry item, boolean selectionMode) {
        this.item = item;
        this.selectionMode = selectionMode;
        refresh();
    }

    /**
     * Writes the stored entry's field directly, and that entry is the same object passed to bind.
     */
    public void setChecked(boolean checked) {
        item.checked = checked;
        refreshIcon();
    }

    private void refresh() {
        // A null entry from bind leaves the previous texts and icon in place.
        if (item != null) {
            refreshIcon();
            episodeNameView.setText(item.getEpisodeName());
            sizeView.setText(StorageUtil2.formatSize(item.getSizeBytes()));
        }
    }

    private void refreshIcon() {
        // The checkbox drawable follows the checked flag only in selection mode.
        if (selectionMode) {
            icon.setImageResource(item.checked ? R.drawable.checkbox_checked : R.drawable.checkbox_normal);
        } else {
            icon.setImageResource(2130838897);
        }
    }

    /**
     * Plain holder for one material file. Its fields are package-private, so the view sets checked
     * without the setter; sizeBytes is the value shown in the size text.
     */
    public static class DownloadMaterialEntry {
        long episodeId;
        String filePath;
        String episodeName;
        String fileUrl;
        long sizeBytes;
        boolean checked;

        public long getEpisodeId() {
            return episodeId;
        }

        public void setEpisodeId(long episodeId) {
            this.episodeId = episodeId;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getEpisodeName() {
            return episodeName;
        }

        public void setEpisodeName(String episodeName) {
            this.episodeName = episodeName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public long getSizeBytes() {
            return sizeBytes;
        }

        public void setSizeBytes(long sizeBytes) {
            this.sizeBytes = sizeBytes;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

    }
}
