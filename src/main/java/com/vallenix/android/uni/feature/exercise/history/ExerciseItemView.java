/*
 * Row view for one exercise from the history, showing the sheet name as the title and an info line
 * built from the exercise's update date. A submitted exercise shows a string with the date, total
 * question count and correct count, and both counts are highlighted in blue. An unsubmitted
 * exercise shows a date string whose last three characters are highlighted in yellow. bindExercise
 * relies on the two text views that init looks up.
 */
package com.vallenix.android.uni.feature.exercise.history;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.Exercise;
import com.live.puzzle.R;

import unnamed.DateTimeUtil;

public class ExerciseItemView extends FbLinearLayout {
    private TextView titleView;
    private TextView infoView;

    public ExerciseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExerciseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        View view = inflater.inflate(2130968978, this);

        titleView = (TextView) view.findViewById(R.id.exercise_item_title_view);
        infoView = (TextView) view.findViewById(R.id.exercise_item_info_view);
    }

    public void bindExercise(Exercise exercise) {
        // A missing sheet gives an empty title, and below it makes the total count 0.
        String title = exercise.getSheet() == null ? "" : exercise.getSheet().getName();
        titleView.setText(title);

        String date = DateTimeUtil.formatYearMonthDay(exercise.getUpdatedTime());

        if (exercise.isSubmitted()) {
            int highlightColor = getResources().getColor(R.color.blue_default);
            int totalNum = exercise.getSheet() == null ? 0 : exercise.getSheet().getQuestionCount();
            int correctNum = exercise.getCorrectCount();
            // Digit counts of the two numbers, used to find where they sit when counting back from
            // the end of the formatted text.
            int numWidth = (totalNum + "").length();
            int correctNumWidth = (correctNum + "").length();

            String info = getResources().getString(2131428053, date, totalNum, correctNum);
            SpannableString spannableString = new SpannableString(info);
            // highlight the total count and the correct count near the end of the text
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), info.length() - numWidth
                            - correctNumWidth - 5, info.length() - correctNumWidth - 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Together with the span above, this assumes the text ends with the total, then four
            // characters, then the correct count, then one last character. For example, a text
            // length of 30 with totalNum 20 and correctNum 5 gives the spans [22,24) and [28,29).
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), info.length() - correctNumWidth - 1,
                    info.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            infoView.setText(spannableString);
        } else {
            int highlightColor = getResources().getColor(R.color.yellow_default);
            String info = getResources().getString(2131428054, date);
            SpannableString spannableString = new SpannableString(info);
            // Colours the last three characters, so the formatted text is expected to end with the
            // three characters to be marked.
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), info.length() - 3, info.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoView.setText(spannableString);
        }
    }
}
