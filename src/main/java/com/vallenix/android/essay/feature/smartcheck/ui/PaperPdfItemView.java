/*
 * A list row for one PaperPdf showing an icon, the name, an optional download time and the
 * formatted size. bindData stores the display mode and the item, then redraws every field. The
 * checked state is stored in the bound PaperPdf itself, so setChecked and toggleChecked change
 * that object and refresh only the icon. Display mode 1 shows a fixed PDF icon; any other mode
 * shows a checkbox that follows the checked flag.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.smartcheck.data.PaperPdf;

import unnamed.DateTimeUtils;
import unnamed.FileSizeFormatter;
import unnamed.R;

public class PaperPdfItemView extends FbLinearLayout {

    private PaperPdf data;

    ImageView iconView;
    TextView nameView;
    TextView downloadTimeView;
    TextView sizeView;

    private int displayMode;

    public PaperPdfItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PaperPdfItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperPdfItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.adapter_report_pdf, this, true);
        iconView = (ImageView) findViewById(R.id.report_pdf_icon);
        nameView = (TextView) findViewById(R.id.report_pdf_name);
        downloadTimeView = (TextView) findViewById(R.id.report_pdf_download_time);
        sizeView = (TextView) findViewById(R.id.report_pdf_size);
        // A placeholder item lets isChecked and setChecked work before bindData is first called.
        data = new PaperPdf();
    }

    public void bindData(int displayMode, PaperPdf data) {
        this.displayMode = displayMode;
        // The field keeps the caller's object, so later checked changes are written into that same
        // object.
        this.data = data;
        refreshInfo();
    }

    public PaperPdf getData() {
        return data;
    }

    public void setChecked(boolean isChecked) {
        // Needs non-null data; bindData(mode, null) leaves nothing to hold the flag.
        data.setChecked(isChecked);
        refreshIcon();
    }

    public void toggleChecked() {
        setChecked(!data.isChecked());
    }

    public boolean isChecked() {
        return data.isChecked();
    }

    private void refreshInfo() {
        // With null data, the previous texts and icon stay on screen.
        if (data != null) {
            refreshIcon();
            nameView.setText(data.getName() + (data.isFinished() ? "报告" : ""));
            // A download time of 0 means the file was never downloaded, so the row hides the time.
            if (data.getDownloadTime() == 0) {
                downloadTimeView.setVisibility(View.GONE);
            } else {
                downloadTimeView.setVisibility(View.VISIBLE);
                downloadTimeView.setText(DateTimeUtils.formatDateTime(data.getDownloadTime()));
            }
            sizeView.setText(FileSizeFormatter.formatSize(data.getSize()));
        }
    }

    private void refreshIcon() {
        // display mode 1 shows the pdf icon instead of a checkbox
        if (displayMode == 1) {
            iconView.setImageResource(R.drawable.report_pdf_icon);
        } else {
            // In checkbox modes, the icon follows the flag stored on the bound item.
            if (data.isChecked()) {
                iconView.setImageResource(R.drawable.checkbox_checked);
            } else {
                iconView.setImageResource(R.drawable.checkbox_normal);
            }
        }
    }

}
