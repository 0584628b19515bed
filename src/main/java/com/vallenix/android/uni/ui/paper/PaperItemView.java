/*
 * Shows a paper row whose title can start with an icon span and also carry a video icon span, with
 * a second line combining difficulty and a status suffix. setPaper clears the title, sets an icon
 * span when isNewPaper() is true, then appends the text from buildTitle. buildDifficultyText puts
 * the second line together from string resources.
 */
package com.vallenix.android.uni.ui.paper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.vallenix.android.uni.data.paper.Paper;
import com.live.puzzle.R;

import unnamed.CenteredImageSpan;
import unnamed.SpanUtils2;

public class PaperItemView extends FbRelativeLayout {
    private static final int paddingHorizontal = SizeUtils.dp2px(15);
    /**
     * Vertical padding is 23dp and horizontal padding is 15dp, both converted to pixels once when
     * the class loads.
     */
    private static final int paddingVertical = SizeUtils.dp2px(23);
    @ViewId(R.id.title)
    public TextView textTitle;
    @ViewId(R.id.difficulty)
    public TextView textDifficulty;


    public PaperItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PaperItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        inflater.inflate(2130968761, this, true);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        Injector.inject(this, this);
    }

    public void setPaper(Paper paper) {
        final Context context = getContext();
        // Clearing first matters because a reused view would otherwise append this title to the
        // previous paper's text when the paper is not new.
        textTitle.setText("");
        if (paper.isNewPaper()) {
            textTitle.setText(SpanUtils2.createIconSpan(context, 2130838732));
            // The space keeps the icon span apart from the title that follows.
            textTitle.append(" ");
        }
        textTitle.append(buildTitle(paper));
        textDifficulty.setText(buildDifficultyText(paper));
    }

    private String buildDifficultyText(Paper paper) {
        // Stays 0 when there is no exercise, and 0 produces no finish-count suffix below.
        int finishCount = 0;
        if (paper.getExercise() != null) {
            finishCount = paper.getExercise().getFinishCount();
        }
        boolean newPaper = paper.hasNotSubmittedExercise();
        // Difficulty is cast to float for the format argument. The suffix is chosen as follows: an
        // unsubmitted exercise gives one fixed string; otherwise a finishCount of 0 gives an empty
        // suffix, and a count of, say, 3 is passed into a count string.
        return getContext().getString(2131428593, (float) paper.getPaperMeta().getDifficulty()) +
                (newPaper ?
                        getContext().getString(2131428573) :
                        (finishCount == 0 ? "" : getContext().getString(2131427963, finishCount)));
    }

    private CharSequence buildTitle(Paper paper) {
        if (!paper.hasVideo()) {
            return paper.getName();
        }

        // The leading space is a placeholder character that the image span draws over.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(" ");
        Drawable drawable = getResources().getDrawable(2130839826);
        // Without explicit bounds the drawable would draw at zero size. Using the intrinsic width
        // and height keeps its natural dimensions.
        drawable.setBounds (0, 0, drawable.getIntrinsicWidth (), drawable.getIntrinsicHeight());
        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
        // The span covers only the one placeholder character, from 0 to 1.
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the very start would join the span.
        sb.setSpan(imageSpan, 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(" ");
        sb.append(paper.getName());
        return sb;
    }
}
