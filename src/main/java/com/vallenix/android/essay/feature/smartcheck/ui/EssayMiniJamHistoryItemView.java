/*
 * Renders one row of a report history list. `init` inflates the row layout into this view and
 * binds its child views. `bindReport` then fills them from a `BriefReport`: a checked report
 * (status 1) shows its review time and score, and any other status shows its creation time and an
 * unfinished marker. `buildTitle` prefixes the paper name with an inline video icon when the
 * report has video.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.smartcheck.data.BriefReport;

import java.text.DecimalFormat;

import unnamed.CenteredImageSpan;
import unnamed.DateTimeUtils;
import unnamed.R;

public class EssayMiniJamHistoryItemView extends FbLinearLayout {

    @BindView(R.id.paper_title)
    TextView paperTitleView;

    @BindView(R.id.check_time)
    TextView checkTimeView;

    @BindView(R.id.score_view)
    TextView scoreView;

    @BindView(R.id.score_container)
    ViewGroup scoreContainer;

    @BindView(R.id.unfinished_view)
    TextView unfinishedView;

    public EssayMiniJamHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EssayMiniJamHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayMiniJamHistoryItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        // Inflating into `this` attaches the layout's children to this view, so `ButterKnife.bind`
        // must come after it; the ids it looks up exist only once the children are attached.
        inflater.inflate(R.layout.essay_history_mini_jam_item_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Both branches set the visibility of both the score container and the unfinished marker, so a
     * reused row never keeps the state of the report it showed before.
     */
    public void bindReport(BriefReport report) {
        paperTitleView.setText(buildTitle(report));

        if (report.getStatus() == 1) {
            checkTimeView.setText(DateTimeUtils.formatDate(report.getReviewTime()));

            // The "#.#" pattern keeps at most one decimal digit and drops a trailing zero, e.g.
            // 87.0 becomes "87" and 87.46 becomes "87.5".
            String score = new DecimalFormat("#.#").format(report.getScore());
            // This forces the text to be exactly "0" for any score equal to zero, which includes
            // -0.0, whatever the pattern would print.
            if (report.getScore() == 0) {
                score = "0";
            }
            scoreView.setText(score);
            scoreContainer.setVisibility(View.VISIBLE);
            unfinishedView.setVisibility(View.GONE);
        } else {
            checkTimeView.setText(DateTimeUtils.formatDate(report.getCreatedTime()));
            scoreContainer.setVisibility(View.GONE);
            unfinishedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty paper name becomes "". With video, the result is a space carrying the icon
     * span, then a space, then the name: for name "A" that is three characters, with the icon at
     * index 0.
     */
    private CharSequence buildTitle(BriefReport report) {
        CharSequence title = StringUtils.isEmpty(report.getPaperName()) ? "" : report.getPaperName();

        if (report.hasVideo()) {
            SpannableStringBuilder sb = new SpannableStringBuilder();

            Drawable spanDrawable = Utils.getApp().getResources().getDrawable(R.drawable.vip_video_icon);
            // `ImageSpan` draws a drawable within its bounds, so without `setBounds` the icon
            // would have zero size.
            spanDrawable.setBounds(0, 0,
                    spanDrawable.getIntrinsicWidth(), spanDrawable.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(spanDrawable);
            sb.append(" ");
            // The span covers only index 0, and `SPAN_INCLUSIVE_EXCLUSIVE` keeps text appended
            // after it outside the span.
            sb.setSpan(span, 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(" ");
            sb.append(title);

            return sb;
        }
        return title;
    }
}
