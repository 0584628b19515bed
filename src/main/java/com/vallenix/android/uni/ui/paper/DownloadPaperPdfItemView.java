/*
 * Renders one downloadable PDF row with an icon, a name and a formatted size. setPaper stores the
 * item and a checkable flag, then refresh fills the text views and updateIcon picks the icon.
 * setChecked writes the flag back into the held DownloadPaperPdf, so the check state lives in that
 * object, not in the view, and is seen by whoever passed the object in.
 */
package com.vallenix.android.uni.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.paper.DownloadPaperPdf;
import com.live.puzzle.R;

import unnamed.StorageUtil2;

public class DownloadPaperPdfItemView extends FbLinearLayout {

    @ViewId(R.id.paper_pdf_icon)
    private ImageView paperPdfIcon;
    @ViewId(R.id.file_name)
    private TextView fileNameView;
    @ViewId(R.id.file_size)
    private TextView fileSizeView;

    private DownloadPaperPdf paper;

    /**
     * When true, the icon is a checkbox that follows paper.isChecked(). When false, one fixed icon
     * is shown whatever the checked flag says.
     */
    private boolean checkable;

    public DownloadPaperPdfItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownloadPaperPdfItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadPaperPdfItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(2130968739, this, true);
        Injector.inject(this, this);

        // Gives paper a default object so setChecked called before setPaper has something to write
        // to.
        paper = new DownloadPaperPdf();
    }

    public void setPaper(DownloadPaperPdf paper, boolean checkable) {
        this.paper = paper;
        this.checkable = checkable;
        refresh();
    }

    /**
     * A null paper skips every update, so the previous name, size and icon stay on screen.
     */
    private void refresh() {
        if (paper != null) {
            updateIcon();
            fileNameView.setText(paper.getName());
            fileSizeView.setText(StorageUtil2.formatSize(paper.getSize()));
        }
    }

    private void updateIcon() {
        if (checkable) {
            if (paper.isChecked()) {
                paperPdfIcon.setImageResource(R.drawable.checkbox_checked);
            } else {
                paperPdfIcon.setImageResource(R.drawable.checkbox_normal);
            }
        } else {
            paperPdfIcon.setImageResource(2130838737);
        }
    }
    /**
     * The model is updated before updateIcon so the icon reads the new state. The icon changes
     * only when checkable is true.
     */
    public void setChecked(boolean checked) {
        paper.setChecked(checked);
        updateIcon();
    }
}
