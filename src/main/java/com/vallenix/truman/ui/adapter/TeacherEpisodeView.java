/*
 * Shows one past episode of a teacher. bindEpisode sets the title, a rating bar, a rating-count
 * line, the average-score text and a date-time range, and makes the whole view clickable. A click
 * logs an analytics event, then opens the episode's comment page using the Activity passed to the
 * constructor and the source given at bind time.
 */
package com.vallenix.truman.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.ui.RatingBar;
import com.vallenix.truman.data.TeacherEpisode;
import com.live.puzzle.R;

import unnamed.DateTimeUtil;
import unnamed.DoubleFormatter;
import unnamed.PageNavigator;
import unnamed.UmengStatistics;

public class TeacherEpisodeView extends FbLinearLayout{
    @ViewId(R.id.episode_title_view)
    TextView titleView;

    @ViewId(R.id.score_view)
    RatingBar scoreView;

    @ViewId(R.id.score_number)
    TextView scoreNumberView;

    @ViewId(R.id.episode_score_text_view)
    TextView scoreTextView;

    @ViewId(R.id.time_view)
    TextView timeView;

    @ViewId(R.id.score_area)
    View scoreArea;
    private Activity activity;

    public TeacherEpisodeView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        inflater.inflate(2130968766, this, true);
        Injector.inject(this, this);
    }

    public void bindEpisode(final TeacherEpisode episode, final String source) {
        titleView.setText(episode.getTitle());

        // The average is halved for the bar; for example, an average of 8.6 sets the bar to 4.3.
        scoreView.setScore(episode.getEpisodeStat().getAvgScore() / 2.0F);

        int numScore = episode.getEpisodeStat().getCount();
        // With zero ratings, a fixed string resource is shown and the score text is cleared.
        // Otherwise, the count is formatted into another string resource.
        if (numScore == 0) {
            scoreNumberView.setText(2131428042);
            scoreTextView.setText("");
        }else {
            String sourceText = getContext().getString(2131428043, numScore);
            SpannableStringBuilder builder = new SpannableStringBuilder(sourceText);
            // Colours every character except the first and last; in a 4-character string, that is
            // indices 1 to 3. The formatted string must be at least 2 characters long, or the span
            // range would end before it starts.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)),
                    1, sourceText.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreNumberView.setText(builder);
            // The average is formatted to one decimal place by DoubleFormatter and then inserted
            // into a format string.
            scoreTextView.setText(getResources().getString(2131428041,
                    DoubleFormatter.formatDecimal(episode.getEpisodeStat().getAvgScore(), 1)));

        }

        timeView.setText(DateTimeUtil.formatDateTimeRange(episode.getStartTime(), episode.getEndTime()));

        // Each bind replaces the previous listener, so a click always uses the latest episode and
        // source.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.getInstance().onEvent(getContext(), "fb_lecture_history_browse_access");
                PageNavigator.openEpisodeComments(activity, source, episode, false);
            }
        });
    }
}
