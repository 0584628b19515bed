/*
 * Shows one home-page card as a pinned-section tree list and loads its content through a
 * HomeCardHeaderPresenter. onActivityCreated reads the Card from the arguments and builds a
 * listener that forwards menu clicks to MenuActionHandler and opens a course picker. It then
 * creates a keypoint renderer and the presenter, and calls loadCard when shouldReload returns
 * false. loadCard's callback either hides the loading views and passes the loaded card to a
 * TikuHomeFragment parent, or shows a retry prompt when the card is null. Broadcasts for a
 * cancelled or changed course selection collapse the course list; on a change the course is
 * switched behind a progress dialog.
 */
package com.vallenix.android.module.home.tiku;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.business.common.model.CourseSet;
import com.vallenix.android.module.home.api.MenuListApi;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.vallenix.android.uni.fragment.dialog.CourseSelectFragment;
import com.vallenix.android.uni.ui.treeview.PinnedSectionTreeViewList;
import com.vallenix.truman.fragment.dialog.ProgressDialogFragment;
import com.live.puzzle.R;

import unnamed.BroadcastRegistry;
import unnamed.CollectionUtil;
import unnamed.TikuCourseSetManager;
import unnamed.EventLogger;
import unnamed.HomeCardListener;
import unnamed.HomeCardHeaderPresenter;
import unnamed.KeypointRenderer;
import unnamed.KeypointRendererFactory;
import unnamed.MenuActionHandler;
import unnamed.UserManager2;

public class HomeCardFragment extends BaseFragment {


    /**
     * Filled from the inflated layout by HomeCardFragment_ViewBinding.
     */
    @BindView(R.id.home_page_tree_list)
    PinnedSectionTreeViewList treeView;

    /**
     * Null until onActivityCreated, hence the null checks in loadCard, onDestroy and the broadcast
     * receivers.
     */
    private HomeCardHeaderPresenter presenter;

    private MenuActionHandler menuActionHandler = new MenuActionHandler();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page_card, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ViewCompat.setNestedScrollingEnabled(treeView, true);
        // The argument key is the Card class name, so whoever builds the arguments must store the
        // card under that same key.
        final Card card = getArguments().getParcelable(Card.class.getName());

        final HomeCardListener listener = new HomeCardListener() {
            @Override
            public void onMenuItemClick(MenuListApi.MenuItem item, Card card) {
                // Handles the item first and logs it afterwards with false as the last argument;
                // the more-menu dialog passes true to the same log call.
                menuActionHandler.handleMenuItem(getFbActivity(), item, card);
                menuActionHandler.logMenuItemShown(card, item, false);
            }

            @Override
            public void onCourseSelectClick(Card card, View view) {
                // The picker opens only when the card has courses. The current course, resolved
                // through getCurrentCourse, is passed along with the list.
                if (!CollectionUtil.isEmpty(card.courseList)) {
                    int courseId = card.getCurrentCourse();
                    lifecycleDelegate.showDialog(CourseSelectFragment.class, CourseSelectFragment.createArguments(card.courseList, courseId));

                    EventLogger.logEventWithId(10012501L);
                }
            }
        };

        KeypointRenderer keypointRenderer = KeypointRendererFactory.createRenderer(card, treeView);

        presenter = new HomeCardHeaderPresenter(card, this, keypointRenderer, treeView, listener);

        // Loading starts here only when shouldReload returns false: the card has a course set that
        // is either single-quiz or matches the effective course set and quiz.
        if (!shouldReload(card)) {
            loadCard();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.dispose();
        }

        super.onDestroy();
    }

    /**
     * Returns true when the card, its favorite quiz or its course set is missing, and false for a
     * single-quiz course set. For a multi-quiz set it returns true when there is no effective
     * course set, or when the card's course set id or quiz id differs from the current one. For
     * example, a card with quiz 3 while the user's quiz is 5 returns true.
     */
    private boolean shouldReload(Card card) {

        if (card == null ||
                card.favoriteQuiz == null || card.favoriteQuiz.getCourseSet() == null) {
            return true;
        }
        if (!card.favoriteQuiz.getCourseSet().isMultiQuiz()) {
            return false;
        }
        CourseSet effectiveCourseSet = TikuCourseSetManager.getInstance().getEffectiveCourseSet();
        int quizId = UserManager2.getInstance().getQuizId();
        return effectiveCourseSet == null ||
                card.getCourseSetId() != effectiveCourseSet.getId() ||
                card.getQuizId() != quizId;
    }

    /**
     * The presenter calls back with the loaded card, or with null on failure. The callback returns
     * null because it yields no value.
     */
    public void loadCard() {
        if (presenter != null) {
            presenter.loadCard(card -> {
                if (card != null) {
                    notifyParentCard(card);
                    hideLoadingViews();
                } else {
                    showLoadingViews();
                }

                return null;
            });
        }
    }

    private void hideLoadingViews() {
        // getView is null once the view is gone, so a late callback changes nothing.
        if (getView() != null) {
            View loadingText = getView().findViewById(R.id.loading_text);
            loadingText.setVisibility(View.GONE);
            loadingText.setOnClickListener(null);
            getView().findViewById(R.id.loading_progress).setVisibility(View.GONE);
        }
    }

    private void showLoadingViews() {
        if (getView() != null) {
            View loadingText = getView().findViewById(R.id.loading_text);
            loadingText.setVisibility(View.VISIBLE);
            // The loading text doubles as a retry button; hideLoadingViews removes this listener
            // again.
            loadingText.setOnClickListener(v -> loadCard());
            getView().findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
        }
    }

    private void notifyParentCard(Card card) {
        // Only a TikuHomeFragment parent gets the banner update; under any other parent the loaded
        // card is not passed on.
        if (getParentFragment() instanceof TikuHomeFragment) {
            TikuHomeFragment homeFragment = (TikuHomeFragment) getParentFragment();
            homeFragment.updateBanner(card);
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("home.course.select.cancel",
                        intent -> {
                            if (presenter != null) {
                                presenter.setCourseCollapse(true);
                            }
                        })
                .addReceiver("course.changed",
                        intent -> {
                            if (presenter != null) {
                                // Falls back to -1 when the intent carries no course id.
                                int courseId = intent.getIntExtra("COURSE_ID", -1);
                                // A true result means a switch has started, so the progress dialog
                                // is shown and the course list collapsed. The callback later
                                // dismisses the dialog and shows a failure toast if the card comes
                                // back null. On false, nothing is shown.
                                if (presenter.selectCourse(courseId, card -> {
                                    if (getFbActivity() != null) {
                                        getFbActivity().getContextDelegate().dismissDialog(ProgressDialogFragment.class);
                                    }
                                    if (card == null) {
                                        ToastUtils.showShort("切换考试科目失败");
                                    }
                                    return null;
                                })) {
                                    if (getFbActivity() != null) {
                                        getFbActivity().getContextDelegate().showDialog(ProgressDialogFragment.class, null);
                                    }
                                    presenter.setCourseCollapse(true);
                                }
                            }
                        });
    }

}
