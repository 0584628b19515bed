/*
 * Shows the rating summary of an episode. bind writes the teacher name, an average-score bar and
 * text, the rating count, and one progress bar per star level. Each bar's progress is that level's
 * share of all ratings as a whole percentage, computed by percentOf from the same stat object.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallenix.android.business.ke.data.EpisodeCommentStat;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.ui.RatingBar;
import com.live.puzzle.R;

public class EpisodeCommentStatView extends FbLinearLayout {

    @ViewId(R.id.header_lecture_teacher) private TextView headerLectureTeacher;

    @ViewId(R.id.comment_score_bar) private RatingBar commentScoreBar;
    @ViewId(R.id.comment_score_text) private TextView commentScoreText;
    @ViewId(R.id.comment_score_number) private TextView commentScoreNumber;

    @ViewId(R.id.five_stars_progressBar) private ProgressBar fiveStarsProgressBar;
    @ViewId(R.id.four_stars_progressBar) private ProgressBar fourStarsProgressBar;
    @ViewId(R.id.three_stars_progressBar) private ProgressBar threeStarsProgressBar;
    @ViewId(R.id.two_stars_progressBar) private ProgressBar twoStarsProgressBar;
    @ViewId(R.id.one_star_progressBar) private ProgressBar oneStarProgressBar;

    public EpisodeCommentStatView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        inflater.inflate(2130968741, this, true);
        Injector.inject(this, this);
    }

    public void bind(String teacherName, EpisodeCommentStat stat) {
        headerLectureTeacher.setText(teacherName);
        // The average is halved onto the star bar, e.g. an average of 8.6 fills 4.3 stars while
        // the text still shows "8.6".
        commentScoreBar.setScore(stat.getAvgScore() / 2f);

        // With no ratings the numeric average is hidden and a fixed string replaces the count
        // text.
        if (stat.getCount() == 0) {
            commentScoreText.setVisibility(GONE);
            commentScoreNumber.setText(getResources().getString(2131428035));
        } else {
            commentScoreText.setVisibility(VISIBLE);
            commentScoreText.setText(String.format("%.1f", stat.getAvgScore()));
            // Count text is the number followed by a fixed suffix, e.g. 12 gives "12个评分".
            commentScoreNumber.setText(String.format("%d个评分", stat.getCount()));
        }

        fiveStarsProgressBar.setProgress(percentOf(stat.getFiveStarCount(), stat));
        fourStarsProgressBar.setProgress(percentOf(stat.getFourStarCount(), stat));
        threeStarsProgressBar.setProgress(percentOf(stat.getThreeStarCount(), stat));
        twoStarsProgressBar.setProgress(percentOf(stat.getTwoStarCount(), stat));
        oneStarProgressBar.setProgress(percentOf(stat.getOneStarCount(), stat));
    }

    /**
     * Returns a star level's share in percent, rounded: 3 of 8 ratings is 37.5, which rounds to
     * 38. With zero ratings and zero at that level, 0f/0 is NaN and Math.round returns 0. Shares
     * rounded separately need not sum to 100.
     */
    private int percentOf(int score, EpisodeCommentStat stat) {
        return Math.round(score * 1f / stat.getCount() * 100f);
    }
}
