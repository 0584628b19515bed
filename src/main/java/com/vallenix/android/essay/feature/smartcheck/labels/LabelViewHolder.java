/*
 * Displays one label row with the label's name and its paper count, and passes the label to a
 * callback when the row is clicked.
 */
package com.vallenix.android.essay.feature.smartcheck.labels;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.R;
import butterknife.ButterKnife;

import com.vallenix.android.essay.feature.historyexam.data.Label;

import java.util.Locale;

import unnamed.ResultCallback;

public class LabelViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.count)
    TextView count;

    public LabelViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * label.getLabelMeta() must not be null here. The count is formatted with a fixed Chinese
     * locale, and each bind replaces the click listener, so a recycled row reports its newest
     * label.
     */
    public void bindLabel(Label label, ResultCallback<Label, Label> callback) {
        title.setText(label.getName());
        count.setText(String.format(Locale.CHINA, "%d套", label.getLabelMeta().getPaperCount()));
        itemView.setOnClickListener(v -> callback.call(label));
    }
}
