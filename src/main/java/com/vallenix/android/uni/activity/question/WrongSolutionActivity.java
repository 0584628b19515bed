/*
 * Screen for reviewing one knowledge point's wrongly answered questions in a page-per-question
 * pager, with title-bar actions to delete, favorite, open a scratch pad or open a menu. Deleting
 * calls the server, then shrinks the local answer array, rebuilds the pager adapter and stays on a
 * valid page, or closes the screen when the last question goes. An idle timer runs only while the
 * screen is resumed and restarts on every touch or key event. After eight quiet minutes it shows a
 * pause tip, and dismissing the tip restarts the timer. Submitting an answer sends the same
 * removal request as deleting.
 */
package com.vallenix.android.uni.activity.question;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.ActionBar;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.fragment.PopupImageTipFragment;
import com.vallenix.android.uni.fragment.PopupTipFragment;
import com.vallenix.android.uni.fragment.TipFragment;
import com.vallenix.android.uni.ui.question.QuestionPanel;
import com.vallenix.android.uni.ui.question.scratch.ScratchFragment;
import com.live.puzzle.R;

import unnamed.AnimationHelper;
import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.DecreaseWrongQuestionEvent;
import unnamed.ExerciseLocalManager;
import unnamed.IdleTimer;
import unnamed.LabelTextUtils;
import unnamed.AppLogger;
import unnamed.QuestionErrorRequest;
import unnamed.TipManager;
import unnamed.UiUtils;
import unnamed.UmengStatistics;

public class WrongSolutionActivity extends CheckQuestionActivity {
    @ViewId(R.id.solutionBar)
    private ActionBar solutionBar;
    @BindView(R.id.barDeleteBtn)
    ImageView barDeleteView;
    @BindView(R.id.barfavoriteBtn)
    ImageView barfavoriteView;
    @BindView(R.id.barMoreBtn)
    ImageView barMoreView;
    @BindView(R.id.barScratchBtn)
    ImageView barScratchView;

    @ViewId(R.id.container_single_fragment)
    private ViewGroup containerSingleFragment;
    @ViewId(R.id.container_tip)
    private ViewGroup containerTip;

    private IdleTimer idleTimer;
    /**
     * Handles taps on the four title-bar buttons.
     */
    private ActionBar.EmptyListener menuListener =new ActionBar.EmptyListener() {
        @Override
        public void onMenuItemClick(int itemResId){
            switch (itemResId) {
                case R.id.barDeleteBtn:
                    // The progress dialog opens before the request and is closed in onFinish, so
                    // it goes away whether removal succeeds or fails.
                    mContextDelegate.showDialog(DeletingDialog.class);
                    // The page index and last-question flag are captured before the asynchronous
                    // call, so the result applies to the page the user deleted from even if they
                    // swipe meanwhile.
                    final int index = viewPager.getCurrentItem();
                    final boolean isLast = solutionSet.size() > 1 ? false : true;
                    new QuestionErrorRequest(getCourseId(), getQuestionIdAt(index)) {
                        @Override
                        protected void onSuccess(Void t) {
                            mContextDelegate
                                    .sendBroadcast(new DecreaseWrongQuestionEvent(getKeypoint().getId()));
                            UiUtils.showToast(R.string.msg_remove_success);
                            if (isLast) {
                                UiUtils.showToast(R.string.msg_remove_last);
                                finish();
                            } else {
                                answers = removeAnswer(answers, index);
                                solutionSet.insertId(index, QuestionWithSolution.class);
                                answeredIndexes.remove(getKeypointId() + "");
                                // Keeps the page in range after removal: if the list now holds 2
                                // items and index was 2, the pager moves to 1; otherwise it stays
                                // at the same index, which now shows the next question.
                                int nextPage = (index > solutionSet.size() - 1) ? solutionSet.size() - 1
                                        : index;
                                // A fresh adapter is set so the pager drops the pages it cached
                                // for the old list.
                                viewPager.setAdapter(new SolutionPagerAdapter());
                                viewPager.setCurrentItem(nextPage);
                            }
                        }

                        @Override
                        protected void onFailed(ApiCallException e) {
                            AppLogger.error(this, e);
                            UiUtils.showToast("移除失败");
                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();
                            mContextDelegate.dismissDialog(DeletingDialog.class);
                        }
                    }.call(getActivity());
                    break;
                case R.id.barfavoriteBtn:
                    // The icon is switched before the stored state so the button responds at once;
                    // both use the negated current value.
                    boolean isCollected = isCollected(viewPager.getCurrentItem());
                    updateFavoriteIcon(!isCollected);
                    setCollected(!isCollected);
                    break;
                case R.id.barMoreBtn:
                    UmengStatistics.getInstance().onEvent(getBaseContext(), "wrong_pratice_more");
                    showMoreDialog(0);
                    break;
                case R.id.barScratchBtn:
                    showScratchAndTip();
                    UmengStatistics.getInstance().onEvent(getBaseContext(), "wrong_pratice_draft");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Links the scratch pad to this screen; its sheet id is the id of the question on the current
     * page.
     */
    private ScratchFragment.ScratchHost scratchHost = new ScratchFragment.ScratchHost() {
        @Override
        public int getQuestionId() {
            return -1;
        }

        @Override
        public int getSheetId() {
            return getQuestionIdAt(getCurrentIndex());
        }

        @Override
        public void onSubmitted() {
        }

        @Override
        public void reloadData() {
            AnimationHelper.startViewAnimation(containerSingleFragment, 1);
        }

        // Back inside the scratch pad closes only the pad and consumes the event, so the activity
        // stays open.
        @Override
        public boolean handleBack() {
            removeFragment(ScratchFragment.class);
            return true;
        }
    };
    /**
     * Back pops the tip with a fade and consumes the event.
     */
    private PopupTipFragment.PopupTipListener popupTipListener = new PopupTipFragment.PopupTipListener() {
        @Override
        public boolean onBackPressed() {
            UiUtils.popFragment(PopupTipFragment.class.getSimpleName(), R.anim.view_out_alpha);
            return true;
        }

        @Override
        public void onAttach() {
            AnimationHelper.startViewAnimation(containerTip, 3);
        }

        @Override
        public void onDetach() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        solutionBar.setListener(menuListener);
        // The timeout is 8 * 60 * 1000 ms, which is eight minutes. The timer is only created here
        // and first started in onResume.
        idleTimer = new IdleTimer(8 * 60 * 1000L, new IdleTimer.IdleListener() {
            @Override
            public void onIdle() {
                // Stopped while the tip is visible so it cannot fire again; the tip's dismiss
                // callback restarts it.
                idleTimer.stop();
                TipFragment tipFragment = mContextDelegate.showFragment(TipFragment.class, TipFragment.createArguments("", "你已长时间没有操作，练习自动暂停", "点击任意位置继续"));
                tipFragment.setCallback(new TipFragment.TipDismissCallback() {
                    @Override
                    public void onDismiss() {
                        idleTimer.start();
                    }
                });
            }
        });
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyImage(barScratchView, R.drawable.title_bar_draft);
        getThemePlugin().applyImage(barDeleteView, R.drawable.title_bar_delete);
        updateFavoriteIcon(isCollected(viewPager.getCurrentItem()));
        getThemePlugin().applyImage(barMoreView, R.drawable.title_bar_more);
    }

    @Override
    protected void onResume() {
        super.onResume();
        idleTimer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        idleTimer.stop();
    }

    /**
     * Every touch, and every key event below, resets the idle countdown before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        idleTimer.reset();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        idleTimer.reset();
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void pauseMedia(boolean pause) {
        super.pauseMedia(pause);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_activity_wrong;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExerciseLocalManager.getInstance().deleteData(-1);
    }

    @Override
    protected QuestionPanel.Mode getPanelMode(int index) {
        QuestionPanel.Mode mode;
        // An unanswered page, or one with no recorded choice, shows the bare question.
        if (answers[index] == null || answers[index].getAnswer() == null) {
            mode = QuestionPanel.Mode.QUESTION;
        } else {
            QuestionWithSolution solution = null;
            try {
                solution = solutionSet.getData(index);
            } catch (ApiCallException e) {
                e.printStackTrace();
            } catch (CancelException e) {
                e.printStackTrace();
            }
            if (solution == null) {
                AppLogger.error(logTag(), "solution is null: " + index);
                mode = QuestionPanel.Mode.QUESTION;
            } else {
                // Right or wrong mode comes from checking the user's answer against the solution's
                // correct answer.
                mode = answers[index].getAnswer().isCorrect(solution.getCorrectAnswer()) ?
                        QuestionPanel.Mode.SOLUTION_RIGHT : QuestionPanel.Mode.SOLUTION_WRONG;
            }
        }
        return mode;
    }

    @Override
    protected void onAnswerChanged(final int index, UserAnswer answer, boolean submit) {
        super.onAnswerChanged(index, answer, submit);
        // Only a submitted answer is reported. The request gets no activity, and on success the
        // same decrease event as a manual delete is broadcast.
        if (submit) {
            new QuestionErrorRequest(getCourseId(), getQuestionIdAt(index)) {
                @Override
                protected void onSuccess(Void t) {
                    super.onSuccess(t);
                    mContextDelegate
                            .sendBroadcast(new DecreaseWrongQuestionEvent(getKeypoint().getId()));
                }
            }.call(null);
        }
    }

    @Override
    protected String getSessionKey() {
        // Key made of the knowledge point name plus a localized suffix.
        return getKeypoint().getName() + getString(R.string.error_questions);
    }

    @Override
    protected String getPositionKey() {
        return "wrong";
    }

    @Override
    protected void refreshContent() {
        updateFavoriteIcon(isCollected(viewPager.getCurrentItem()));
    }

    /**
     * Chooses the filled or outlined favorite drawable through the theme plugin, so it follows the
     * current theme.
     */
    private void updateFavoriteIcon(boolean favorite) {
        getThemePlugin().applyImage(this.barfavoriteView, favorite ? R.drawable.title_bar_favorited : R.drawable.title_bar_favorite);
    }

    /**
     * Returns a copy that is one shorter with the entry at index dropped. For length 4 and index
     * 1, element 0 is copied, then elements 2 and 3 move to slots 1 and 2, giving length 3. Index
     * must be within the array.
     */
    private static UserAnswer[] removeAnswer(UserAnswer[] answers, int index) {
        UserAnswer[] newAnswers = new UserAnswer[answers.length - 1];
        System.arraycopy(answers, 0, newAnswers, 0, index);
        System.arraycopy(answers, index + 1, newAnswers, index, answers.length - (index + 1));
        return newAnswers;
    }
    private void showScratchAndTip() {
        // The lookup by tag keeps repeated taps from stacking several scratch pads.
        if (getSupportFragmentManager().findFragmentByTag(ScratchFragment.class.getSimpleName()) == null) {

            ScratchFragment scratchFragment = new ScratchFragment();
            scratchFragment.setPosition(7);
            scratchHost.attach(scratchFragment);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container_single_fragment, scratchFragment, ScratchFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
        }

        // The scratch tip is shown only once; the flag is set right after the tip is added.
        if (!TipManager.getInstance().hasScratchTip()) {
            PopupImageTipFragment popupImageTipFragment = PopupImageTipFragment.newInstance(R.drawable.yjtk_tip_scratch);
            popupTipListener.bindTo(popupImageTipFragment);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(containerTip.getId(), popupImageTipFragment, PopupTipFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            TipManager.getInstance().markScratchTipShown();
        }
    }

    private void removeFragment(Class fragmentClazz) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only an exit animation is set, so the removed fragment slides down as it leaves.
        ft.setCustomAnimations(0, R.anim.view_out_top_down, 0, 0);
        ft.remove(getSupportFragmentManager().findFragmentByTag(fragmentClazz.getSimpleName()));
        ft.commitAllowingStateLoss();
    }

    @Override
    protected int getPageType() {
        return solutionSet.size();
    }

    @Override
    protected String getBrowseTitle() {
        return LabelTextUtils.getStringRes(getActivity(), R.string.wrong_label_browse);
    }

    @Override
    protected boolean isBrowseMode() {
        return true;
    }

    @Override
    protected boolean isSubjective() {
        return true;
    }

    @Override
    protected ListCategoriesApi.Filter getFilter() {
        return ListCategoriesApi.Filter.ERROR;
    }

    public static class DeletingDialog extends ProgressDialogFragment {

        @Override
        protected String getLoadingMessage() {
            return getString(R.string.deleting);
        }
    }
}
