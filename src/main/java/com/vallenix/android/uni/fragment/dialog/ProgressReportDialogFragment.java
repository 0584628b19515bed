/*
 * Lists progress report items in a dialog that closes when its root is tapped. The arguments carry
 * a JSON array under "progress_report" and an int under "count". afterViewsInflate parses the
 * array and adds one full-width ProgressReportItem for each entry with a positive answer count,
 * binding each one with the shared count.
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.uni.data.sikao.ProgressReport;
import com.vallenix.android.uni.ui.report.ProgressReportItem;
import com.live.puzzle.R;

import unnamed.GsonUtils;

public class ProgressReportDialogFragment extends FbDialogFragment {

    @ViewId(R.id.dialog_container_bg)
    private View bgContainer;
    @ViewId(R.id.container_root)
    private View rootView;
    @ViewId(R.id.title)
    private TextView titleView;
    @ViewId(R.id.container)
    private ViewGroup container;

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
        LayoutInflater ltf = LayoutInflater.from(getFbActivity());
        View view = ltf.inflate(R.layout.dialog_progress_report, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    protected void afterViewsInflate(Dialog dialog) {
        super.afterViewsInflate(dialog);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Bundle b = getArguments();
        ProgressReport[] progressReport = GsonUtils.fromJsonOrNull(
                b.getString("progress_report"), ProgressReport[].class);
        // Bundle.getInt gives 0 if "count" is absent.
        int count = b.getInt("count");
        for (ProgressReport progress : progressReport) {
            // Null entries and entries whose answer count is zero or less are skipped, e.g. an
            // entry with 0 answers is not shown.
            if (progress == null || progress.getAnswerCount() <= 0) {
                continue;
            }
            ProgressReportItem item = new ProgressReportItem(getActivity());
            item.bindProgress(count, progress);
            // Each item fills the container's width and wraps its own height.
            container.addView(item, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

}
