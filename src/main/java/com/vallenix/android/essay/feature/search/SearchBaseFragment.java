/*
 * Base for the two search result lists: it builds a small text view that the subclasses use as
 * their list header and fills it with the result count, with the number highlighted.
 */
package com.vallenix.android.essay.feature.search;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.essay.fragment.BaseFragment;

/**
 * @see SearchQuestionListFragment
 * @see SearchPaperListFragment
 */
public abstract class SearchBaseFragment extends BaseFragment {

    protected TextView countView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses call super.onActivityCreated before they pass countView to their adapter as
        // the header, so the view exists by then.
        initCountView();
    }

    protected void initCountView() {
        countView = new TextView(getContext());
        countView.setTextSize(12f);
        countView.setTextColor(Color.parseColor("#8A9095"));
        countView.setPadding(ConvertUtils.dp2px(15), ConvertUtils.dp2px(25), ConvertUtils.dp2px(15), 0);
    }

    /**
     * Must run after onActivityCreated, since countView is created there. For total 42 the text is
     * "共搜到 42 条相关结果"; the prefix is four characters, so start is 4, end is 6, and the span colours
     * exactly "42". For a negative total the minus sign is coloured too.
     */
    protected void showResultCount(int total) {
        String prefixText = "共搜到 ";
        String suffixText = " 条相关结果";
        SpannableStringBuilder builder = new SpannableStringBuilder(prefixText + total + suffixText);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#FF8700"));
        int start = prefixText.length();
        int end = start + String.valueOf(total).length();
        builder.setSpan(yellowSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        countView.setText(builder);
    }
}
