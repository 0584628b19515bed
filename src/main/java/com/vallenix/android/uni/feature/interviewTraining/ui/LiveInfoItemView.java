/*
 * Displays one row of an interview-training schedule: a date container and a label for remaining
 * slots, styled from a UserDailyInterview. init inflates the layout into the view itself and then
 * injects the @ViewId fields, so the update methods can only run once construction has finished
 * init. updateEnrollState sets text, colours and enabled state together and reports whether the
 * row can be enrolled. updateEnrolledStyle and applyDefaultStyle change only colours and
 * background, leaving the text and enabled state as they were.
 */
package com.vallenix.android.uni.feature.interviewTraining.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.feature.interviewTraining.data.UserDailyInterview;
import com.live.puzzle.R;

public class LiveInfoItemView extends FbLinearLayout {

    @ViewId(R.id.date_container)
    private ViewGroup dateContainer;
    @ViewId(R.id.left_num)
    private TextView leftNumView;


    public LiveInfoItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
        super.init(context, layoutInflater, attributeSet);

        layoutInflater.inflate(2130969150, this, true);
        // Injection has to follow the inflate call, because the @ViewId fields can only be found
        // once the inflated children exist.
        Injector.inject(this, this);
    }

    /**
     * Returns true only when the user has not enrolled and the remaining count is above zero. For
     * example, 3 left gives the text "3名", an enabled row and true, while 0 left gives the
     * full-state text, a disabled row and false.
     */
    public boolean updateEnrollState(UserDailyInterview userDailyInterview) {
        boolean enrollable = false;
        if (userDailyInterview.isHasEnrolled()) {
            leftNumView.setText(getResources().getString(2131428264));
            leftNumView.setTextColor(getResources().getColor(R.color.btn_text_yellow));
            dateContainer.setBackgroundColor(getResources().getColor(R.color.white_default));
            setEnabled(false);
        } else {
            if (userDailyInterview.getLeftEnrollCount() > 0) {
                setEnabled(true);
                enrollable = true;
                leftNumView.setText(userDailyInterview.getLeftEnrollCount() + "名");
                leftNumView.setTextColor(getResources().getColor(R.color.white_default));
                dateContainer.setBackgroundResource(2130837877);

            } else {
                // In the full case the date container background is left as it was, and only the
                // label changes.
                leftNumView.setText(getResources().getString(2131428266));
                leftNumView.setTextColor(getResources().getColor(R.color.text_gray_light));
                setEnabled(false);
            }
        }
        return enrollable;
    }
    public void updateEnrolledStyle(UserDailyInterview userDailyInterview){
        if(userDailyInterview.isHasEnrolled()){
            leftNumView.setTextColor(getResources().getColor(R.color.btn_text_yellow));
            dateContainer.setBackgroundColor(getResources().getColor(R.color.white_default));

        }else{
            leftNumView.setTextColor(getResources().getColor(R.color.white_default));
            dateContainer.setBackgroundResource(2130837877);
        }
    }

    public void applyDefaultStyle(){
        leftNumView.setTextColor(getResources().getColor(R.color.white_default));
        dateContainer.setBackgroundResource(2130837758);
    }

}
