/*
 * Renders one Keypoint as a row in a list: it styles the title by depth, shows or hides the
 * progress, capacity, count and label views by the keypoint's kind, picks the expand indicator and
 * sets up the row and continue-practice clicks. bind records currentKeypoint and then hands off to
 * bindTitle, setupItemClick, setupPractiseButton and bindAnswerCount in that order. Queries and
 * clicks go through a Delegate, which must be set with setDelegate before bind reaches the
 * regular-keypoint branch (it calls hasPractised) and before any click.
 */
package com.vallenix.android.uni.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.Keypoint;
import com.live.puzzle.R;

import unnamed.LabelTextUtils;
import unnamed.ThemeAware;

public class SubjectItemView extends FbLinearLayout implements ThemeAware {

    @ViewId(R.id.divider)
    private View divider;
    @ViewId(R.id.indicator_image)
    private ImageView indicator;

    @ViewId(R.id.line_tv)
    private TextView textTitle;

    @ViewId(R.id.continue_practise_summary)
    private TextView continuePractiseBtn;

    @ViewId(R.id.container)
    private ViewGroup practiceSignContainer;

    @ViewId(R.id.answer_count)
    private TextView answerCountText;

    @ViewId(R.id.capacity)
    private View capacityContainer;

    @ViewId(R.id.progress)
    private HomeCapacityProgress progress;

    @ViewId(R.id.hash_divider)
    private View hashDivider;

    @ViewId(R.id.question_count)
    private TextView giantQuestionCountView;
    @ViewId(R.id.giants_only)
    private TextView giantsOnlyView;
    @ViewId(R.id.choice_only)
    private TextView choiceOnlyView;
    @ViewId(R.id.no_question_label)
    private TextView noQuestionLabelView;

    /**
     * Callbacks the row depends on; the click methods receive the bound keypoint plus noQuestion,
     * which is true when its count is zero or negative.
     */
    public abstract static class Delegate {
        public abstract boolean hasPractised();

        public abstract boolean isKeypointEnabled(Keypoint keypoint);

        public abstract void onKeypointClick(Keypoint keypoint, boolean noQuestion);

        public abstract void onKeypointLongClick(Keypoint keypoint, boolean noQuestion);

        public abstract void onContinuePractise();
    }

    private Delegate delegate;
    /**
     * The row click listener reads this field when the click happens, so the delegate gets the
     * keypoint from the most recent bind.
     */
    private Keypoint currentKeypoint;

    public SubjectItemView(Context context) {
        super(context);
    }

    public SubjectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
        // Inflates the row's layout resource into this view; Injector must run after it so the
        // @ViewId fields resolve against the inflated children.
        inflater.inflate(2130968765, this);
        Injector.inject(this, this);
        setId(R.id.subject_ark_container);
    }

    /**
     * depth sizes the title and becomes the indicator's image level, expandable and expanded
     * choose the indicator icon, and the two flags control the divider and the continue button.
     */
    public void bind(Keypoint keypoint, Keypoint parentKeypoint, int depth, boolean expandable, boolean expanded, boolean shouldHideDivider, boolean shouldShowContinueButton) {
        // A null parent means a top-level row, which the divider rule below treats like an
        // additional parent.
        final boolean isParentAdditional = parentKeypoint != null && parentKeypoint.isAdditional();
        currentKeypoint = keypoint;
        bindTitle(keypoint, depth);

        giantsOnlyView.setText(LabelTextUtils.getStringRes(getContext(), 2131429032));
        choiceOnlyView.setText(LabelTextUtils.getStringRes(getContext(), 2131429031));
        boolean enableLongClick;
        boolean enableClick;

        // Additional keypoints show the hash divider, hide progress, capacity and every count
        // label, and route taps to onKeypointClick.
        if (keypoint.isAdditional()) {
            progress.setVisibility(View.GONE);
            hashDivider.setVisibility(View.VISIBLE);
            capacityContainer.setVisibility(View.GONE);

            enableLongClick = false;
            enableClick = true;
            giantsOnlyView.setVisibility(View.GONE);
            giantQuestionCountView.setVisibility(View.GONE);
            choiceOnlyView.setVisibility(View.GONE);
        } else {
            hashDivider.setVisibility(View.GONE);
            // Smart keypoints with request type 1 show a question count instead of progress. The
            // click mode is off and the long-click mode is on unless the keypoint is choice-only.
            // A choice-only one ends with both off, so setupItemClick disables the row.
            if (keypoint.isSmart() && keypoint.getRequestType() == 1) {
                progress.setVisibility(View.GONE);
                capacityContainer.setVisibility(View.GONE);

                giantsOnlyView.setVisibility(View.GONE);
                choiceOnlyView.setVisibility(keypoint.isChoiceOnly() ? View.VISIBLE : View.GONE);
                enableClick = false;
                enableLongClick = !keypoint.isChoiceOnly();
                giantQuestionCountView.setVisibility(View.VISIBLE);
                giantQuestionCountView.setText(getContext().getString(R.string.question_count, keypoint.getCount()));
            } else {
                // Regular keypoints: a giant-only one hides progress and capacity, shows the
                // giants label and routes taps to onKeypointLongClick; any other one shows
                // progress and routes taps to onKeypointClick.
                progress.setVisibility(keypoint.isGiantOnly() ? View.GONE : View.VISIBLE);
                capacityContainer.setVisibility(keypoint.isGiantOnly() ? View.GONE : View.VISIBLE);

                answerCountText.setVisibility(delegate.hasPractised() ? View.VISIBLE : View.GONE);

                giantsOnlyView.setVisibility(keypoint.isGiantOnly() ? View.VISIBLE : View.GONE);
                choiceOnlyView.setVisibility(View.GONE);
                enableClick = !keypoint.isGiantOnly();
                enableLongClick = keypoint.isGiantOnly();
                giantQuestionCountView.setVisibility(View.GONE);
            }
        }

        final boolean noQuestion = keypoint.getCount() <= 0;

        setupItemClick(enableLongClick, enableClick, noQuestion);
        setupPractiseButton(shouldShowContinueButton, noQuestion);
        bindAnswerCount(keypoint);
        // Capacity is pushed to the progress bar even when the bar was hidden above.
        progress.setProgress(keypoint.getCapacity());

        // show the divider while a parent exists and is not additional,
        // unless the caller asks to hide it
        divider.setVisibility(!shouldHideDivider && !isParentAdditional && parentKeypoint != null? View.VISIBLE : View.GONE);

        getThemePlugin().applyImage(indicator, getIndicatorResource(expandable, expanded));
        // The image level carries the depth, e.g. 0 for a top-level row.
        indicator.setImageLevel(depth);
    }

    /**
     * Chooses among three icons: not expandable, expandable and expanded, expandable and
     * collapsed.
     */
    private int getIndicatorResource(boolean expandable, boolean expanded) {
        if (!expandable) {
            return 2130838856;
        }
        if (expanded) {
            return 2130838852;
        } else {
            return 2130838854;
        }
    }

    /**
     * The long-click mode is still served by an ordinary click listener; the flag only chooses
     * which delegate method it calls. When the row is disabled, no new listener is installed.
     */
    private void setupItemClick(final boolean enableLongClick, final boolean enableClick, final boolean noQuestion) {
        // the item is only clickable when exactly one of the two modes is enabled
        if (enableClick && enableLongClick || !enableClick && !enableLongClick) {
            setEnabled(false);
        } else {
            setEnabled(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enableClick && !enableLongClick) {
                        delegate.onKeypointClick(currentKeypoint, noQuestion);
                    } else if (!enableClick && enableLongClick) {
                        delegate.onKeypointLongClick(currentKeypoint, noQuestion);
                    }
                }
            });
        }
    }

    /**
     * Both views are reset first so a reused row does not keep the no-question state from an
     * earlier bind.
     */
    private void setupPractiseButton(boolean shouldShowContinueButton, final boolean noQuestion) {
        practiceSignContainer.setVisibility(View.VISIBLE);
        noQuestionLabelView.setVisibility(View.GONE);
        // The continue button takes priority, so it stays visible even when the keypoint has no
        // questions.
        if (shouldShowContinueButton) {
            continuePractiseBtn.setVisibility(View.VISIBLE);
            continuePractiseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.onContinuePractise();
                }
            });
        } else {
            // With no continue button, a count of 0 swaps the whole container for the no-question
            // label; a count of 5 only hides the button.
            if (noQuestion) {
                practiceSignContainer.setVisibility(View.GONE);
                noQuestionLabelView.setVisibility(View.VISIBLE);
            } else {
                continuePractiseBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Depth 0 gives 16 sp bold, depth 1 gives 15 sp regular, and depth 2 or more gives 14 sp
     * regular; a negative depth falls through to the bold top-level style.
     */
    private void bindTitle(Keypoint keypoint, int depth) {
        if (keypoint != null) {
            LabelTextUtils.setLabeledText(getContext(), textTitle,
                    keypoint.getName(), keypoint.isOptional());
            if (depth > 1) {
                textTitle.setTextSize(14);
                textTitle.setTypeface(Typeface.DEFAULT);
            } else if (depth > 0) {
                textTitle.setTextSize(15);
                textTitle.setTypeface(Typeface.DEFAULT);
            } else {
                textTitle.setTextSize(16);
                textTitle.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    /**
     * A negative count blanks the text. Request type 1 shows only the total, e.g. "12". Other
     * types show answered over total, e.g. getAnswerCount 3 and count 12 give "3/12".
     */
    private void bindAnswerCount(Keypoint keypoint) {
        if (keypoint != null) {
            int count = keypoint.getCount();
            if (count < 0) {
                answerCountText.setText("");
            } else {
                String countString;
                if(keypoint.getRequestType() == 1) {
                    countString = String.format("%d", count);
                } else {
                    countString = String.format("%d/%d", keypoint.getAnswerCount(), count);
                }
                answerCountText.setText(countString);
            }
        }
    }

    public View getIndicator() {
        return indicator;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

}
