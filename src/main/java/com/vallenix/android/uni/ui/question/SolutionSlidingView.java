/*
 * A panel shown at the end of sliding through solutions, with a title, an optional continue button
 * and an optional back button. setup chooses the continue caption from Mode and the back caption
 * from an integer backType, and hides the back button for any backType outside the handled set.
 * Clicks go to an ActionListener that registers itself through attach, and each click also logs a
 * statistics event. navigateBack maps the same backType values to destination pages, so captions
 * and destinations must change together.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.activity.list.GiantsActivity;
import com.vallenix.android.uni.activity.list.HistoryDetailActivity;
import com.live.puzzle.R;

import unnamed.ExerciseHistoryNavigator;
import unnamed.PageNavigator;
import unnamed.UmengStatistics;

public class SolutionSlidingView extends FbRelativeLayout {
    @ViewId(R.id.title)
    private TextView titleView;
    @ViewId(R.id.btn)
    private TextView btnView;
    @ViewId(R.id.btn_back)
    private TextView btnBackView;

    /**
     * Set only through ActionListener.attach; both click handlers call it without a null check, so
     * attach must run before the user can tap.
     */
    private ActionListener listener;

    public SolutionSlidingView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
        super.init(context, layoutInflater, attributeSet);
        layoutInflater.inflate(2130969484, this, true);
        Injector.inject(this, this);

        // Wired once here, even when setup later hides the button in NONE mode.
        btnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onContinue();
                UmengStatistics.getInstance().onEvent(getContext(), "fb_solution_slide_continue");
            }
        });
    }

    /**
     * May be called repeatedly: each call resets both buttons' visibility and, when the back
     * button is shown, reassigns its click listener with the new backType.
     */
    public void setup(String title, Mode mode, final int backType) {
        titleView.setText(title);

        // Switching on a null mode throws NullPointerException.
        switch (mode) {
            case NONE:
                btnView.setVisibility(View.GONE);
                break;
            case BROWSE:
                btnView.setText(getContext().getString(R.string.browse_again));
                btnView.setVisibility(View.VISIBLE);
                break;
            case PRACTICE:
                btnView.setText(getContext().getString(R.string.practice_again));
                btnView.setVisibility(View.VISIBLE);
                break;
        }
        // Stays null for unlisted codes such as 0, 3 or 5, which hides the back button.
        String backButtonText = null;
        switch (backType) {
            // Codes 1 and 2 share a caption here, and both open the home page in navigateBack.
            case 1:
                backButtonText = getResources().getString(2131427742);
                break;
            case 2:
                backButtonText = getResources().getString(2131427742);
                break;
            case 4:
                backButtonText = getResources().getString(2131427741);
                break;
            case 6:
                backButtonText = getResources().getString(2131427740);
                break;
            case 7:
                backButtonText = getResources().getString(2131427738);
                break;
            case 8:
                backButtonText = getResources().getString(2131427737);
                break;
            case 9:
                backButtonText = getResources().getString(2131427743);
                break;
        }

        if (backButtonText != null) {
            btnBackView.setText(backButtonText);
            btnBackView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // backType is captured from this setup call, and the context must be a
                    // BaseCourseActivity or the cast throws on tap.
                    listener.navigateBack(backType, (BaseCourseActivity) getContext());
                    UmengStatistics.getInstance().onEvent(getContext(), "fb_solution_slide_back");
                }
            });
            btnBackView.setVisibility(View.VISIBLE);
        } else {
            btnBackView.setVisibility(View.GONE);
        }


    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applySecondaryBackground(this, 2131689629);
        getThemePlugin().applyTextColor(titleView, R.color.text_content);

        getThemePlugin().applyTextColor(btnView, R.color.text_btn)
                .applyBackground(btnView, R.drawable.selector_bg_btn);
        getThemePlugin().applyTextColor(btnBackView, R.color.text_btn)
                .applyBackground(btnBackView, R.drawable.selector_bg_btn);
    }

    /**
     * NONE hides the continue button; BROWSE and PRACTICE show it with different captions.
     */
    public enum Mode {
        NONE, BROWSE, PRACTICE
    }

    /**
     * Subclasses inherit attach and the default navigateBack and only need to implement
     * onContinue.
     */
    public abstract static class ActionListener {
        /**
         * Writes the view's private listener field directly, which works because this class is
         * nested in SolutionSlidingView; attaching a second listener replaces the first.
         */
        public void attach(SolutionSlidingView view) {
            view.listener = this;
        }

        public abstract void onContinue();

        /**
         * Overridable default: for example 7 opens the history detail for the activity's course in
         * error mode, 8 in collect mode and 9 in note mode, while 4 opens GiantsActivity with
         * clear-top.
         */
        public void navigateBack(int backType, BaseCourseActivity activity) {
            switch (backType) {
                case 1:
                    PageNavigator.openHome(activity);
                    break;
                case 2:
                    PageNavigator.openHome(activity);
                    break;
                case 4:
                    PageNavigator.startPageClearTop(activity, GiantsActivity.class, activity.getCourseId());
                    break;
                case 6:
                    ExerciseHistoryNavigator.launch(activity);
                    break;
                case 7:
                    PageNavigator.openHistoryDetail(activity, activity.getCourseId(), HistoryDetailActivity.ExerciseType.Error);
                    break;
                case 8:
                    PageNavigator.openHistoryDetail(activity, activity.getCourseId(), HistoryDetailActivity.ExerciseType.Collect);
                    break;
                case 9:
                    PageNavigator.openHistoryDetail(activity, activity.getCourseId(), HistoryDetailActivity.ExerciseType.Note);
                    break;
                // Unknown codes do nothing, and setup never shows the back button for them anyway.
                default:
                    break;
            }
        }
    }
}
