/*
 * Row for forecast exams that reuses the parent list item and changes only how the submit button
 * looks for the item's status.
 */
package com.vallenix.android.uni.feature.forecast.view;

import android.content.Context;

import com.vallenix.android.uni.feature.mkds.view.MkdsListItemView;
import com.live.puzzle.R;

public class ForecastListItemView extends MkdsListItemView {
    public ForecastListItemView(Context context) {
        super(context);
    }

    @Override
    protected void updateSubmitButton() {
        // With no bound data the button keeps whatever styling it already had.
        if (data == null) {
            return;
        }
        int status = data.getStatus();
        // Status 10 gets an enabled blue button; 11, 12, 13 and 20 share an enabled yellow one;
        // any other status leaves the button exactly as it was.
        if (status == 10) {
            btnSubmit.setText(this.getContext().getString(2131428078));
            btnSubmit.setTextColor(getResources().getColor(R.color.white_default));
            btnSubmit.setBackgroundResource(R.drawable.btn_round_blue);
            btnSubmit.setEnabled(true);
        } else if (status == 11
                || status == 12
                || status == 13
                || status == 20) {
            // report states
            btnSubmit.setText(this.getContext().getString(2131428079));
            btnSubmit.setTextColor(getResources().getColor(R.color.white_default));
            btnSubmit.setBackgroundResource(R.drawable.btn_round_yellow);
            btnSubmit.setEnabled(true);
        }
    }
}
