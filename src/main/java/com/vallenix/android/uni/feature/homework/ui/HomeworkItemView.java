/*
 * Renders one row of a homework list. init inflates the row layout and injects the title,
 * description and divider views. bind then writes a title of teacher name and sheet name joined by
 * a dash, and a description of publish date, question count and a tail that depends on status. It
 * hides the divider on the last row.
 */
package com.vallenix.android.uni.feature.homework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.feature.homework.data.UserHomework;
import com.live.puzzle.R;

import unnamed.DateTimeUtil;

public class HomeworkItemView extends FbLinearLayout {

    @ViewId(R.id.title)
    TextView titleView;
    @ViewId(R.id.desc)
    TextView descView;
    @ViewId(R.id.divider)
    View dividerView;

    public HomeworkItemView(Context context) {
        super(context);
    }

    public HomeworkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_homework_task_item, this, true);
        Injector.inject(this, this);
    }


    public void bind(UserHomework userHomework, boolean last) {
        titleView.setText(userHomework.getHomework().getTeacherName() + "-"
                + userHomework.getHomework().getSheet().getName());
        String date = DateTimeUtil.formatDateOnly(
                userHomework.getHomework().getPublishTime());
        // The question count comes from the sheet's id array, not from the user's answers.
        int size = userHomework.getHomework().getSheet().getQuestionIds().length;
        int correct = userHomework.getCorrectCount();
        String desc;
        // Status -1 shows only the date and count, 0 adds 未完成, and any other value adds the
        // correct count. Status 1 with 10 questions and 7 correct gives 'date，共10题，做对7题'.
        switch (userHomework.getStatus()) {
            case -1:
                desc = String.format("%s，共%d题", date, size);
                break;
            case 0:
                desc = String.format("%s，共%d题，未完成", date, size);
                break;
            default:
                desc = String.format("%s，共%d题，做对%d题", date, size, correct);
                break;
        }
        descView.setText(desc);
        // Both branches set visibility, so a row that is bound again does not keep its previous
        // state.
        if (last) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }
}
