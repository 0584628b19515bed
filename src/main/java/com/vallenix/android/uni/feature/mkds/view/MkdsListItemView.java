/*
 * Renders one enrolment entry into an inflated row layout. render stores the entry, fills the
 * texts, shows or hides the position label, then restyles the action button from the stored
 * status. The button and position views are exposed through getters so the owner can attach click
 * handling; the row itself sets no listeners.
 */
package com.vallenix.android.uni.feature.mkds.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.uni.feature.mkds.data.JamEnrollMeta;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPosition;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;
import com.live.puzzle.R;

import java.util.List;

/**
 * One row of the mock-exam enrol list: subject, time, enrol count, the chosen position and the
 * action button whose look follows the enrol status.
 */
public class MkdsListItemView extends LinearLayout {
    protected JamEnrollMeta data;
    protected TextView subjectView;
    protected TextView timeView;
    protected TextView enrollNumberView;
    protected TextView btnPosition;
    protected Button btnSubmit;

    public MkdsListItemView(Context context) {
        super(context);
        // Inflates into this view itself. The layout must contain every id looked up below, or the
        // field stays null and render fails on it.
        LayoutInflater.from(context).inflate(R.layout.view_mkds_list_item, this);
        subjectView = (TextView) findViewById(R.id.text_title);
        timeView = (TextView) findViewById(R.id.text_time);
        enrollNumberView = (TextView) findViewById(R.id.enrolled_number);
        btnPosition = (TextView) findViewById(R.id.mkds_item_position);
        btnSubmit = (Button) findViewById(R.id.mkds_item_submit);
    }

    public void render(JamEnrollMeta data) {
        // Stored first because updateSubmitButton reads this field, not the argument. render needs
        // a non-null entry, since it calls getSubject before any null check.
        this.data = data;
        subjectView.setText(data.getSubject());
        timeView.setText(data.getTimeInfo());
        // The %d needs an integer value from getEnrollNumber; String.format uses the default
        // locale for the digits.
        enrollNumberView.setText(String.format("已报名%d人", data.getEnrollNumber()));
        // The last level of the chosen position is shown; without one the label is hidden.
        JamEnrollPosition position = data.getJamEnrollPosition();
        List<JamEnrollPositionMeta> metas = position == null ? null : position.getMetas();
        if (metas == null || metas.isEmpty()) {
            btnPosition.setVisibility(View.GONE);
        } else {
            btnPosition.setVisibility(View.VISIBLE);
            // Uses the deepest entry. With three metas, index 2's name is shown and the other two
            // are not displayed.
            btnPosition.setText(metas.get(metas.size() - 1).getPositionName());
        }
        updateSubmitButton();
    }

    public TextView getBtnPosition() {
        return btnPosition;
    }

    public Button getBtnSubmit() {
        return btnSubmit;
    }

    /**
     * 10: enrol (blue); 11 and 12: enrolled, waiting; 13 and 20: enter the exam (yellow); any
     * other status: enrolment closed.
     */
    protected void updateSubmitButton() {
        // Only guards calls made before any render, for example from a subclass.
        if (data == null) {
            return;
        }
        int status = data.getStatus();
        // Example: status 12 gives the gray disabled button, and status 15 falls through to the
        // last branch.
        if (status == 10) {
            setSubmitButton(getContext().getString(R.string.mkds_enroll_now), R.drawable.btn_round_blue, true);
        } else if (status == 11 || status == 12) {
            setSubmitButton("已报名", R.drawable.btn_round_gray, false);
        } else if (status == 13 || status == 20) {
            setSubmitButton("进入考场", R.drawable.btn_round_yellow, true);
        } else {
            setSubmitButton("报名结束", R.drawable.btn_round_gray, false);
        }
    }

    private void setSubmitButton(String text, int backgroundRes, boolean enabled) {
        btnSubmit.setText(text);
        // The text colour is white for every status; only the background and enabled state change.
        btnSubmit.setTextColor(getResources().getColor(R.color.white_default));
        btnSubmit.setBackgroundResource(backgroundRes);
        // Disabled for the gray states, so taps on an enrolled or closed row do not reach the
        // button's click handling.
        btnSubmit.setEnabled(enabled);
    }
}
