/*
 * Adds a swipeable side panel and a saved reading position per keypoint to a solution pager.
 * loadQuestionIds parses the keypoint from the intent's "keypoint" JSON. Its id, the course id and
 * getPositionKey() together key the saved page in ProgressManager: setupViewPager restores that
 * page and onPause stores it. Each page change goes through updateTouchMode, which lets the panel
 * open only on the last page and fills it through ensureContainer. The panel's continue action
 * calls pauseMedia, which either reopens this activity class for the refreshed keypoint or jumps
 * back to the first page.
 */
package com.vallenix.android.uni.activity.question;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.uni.data.list.QKeypoint;
import com.vallenix.android.uni.fragment.dialog.PageSeekDialogFragment;
import com.vallenix.android.uni.fragment.dialog.QuestionMoreDialogFragment;
import com.vallenix.android.uni.ui.question.SolutionSlidingView;
import com.slidingmenu.lib.SlidingMenu;

import unnamed.CurrentViewHolder;
import unnamed.GsonUtils;
import unnamed.PageNavigator;
import unnamed.ProgressManager;

public abstract class BrowseSolutionActivity extends BaseSolutionActivity {
    protected QKeypoint keypoint;
    protected SolutionSlidingView slidingView;
    private boolean keypointChanged;
    private SlidingMenu slidingMenu;
    /**
     * Shared progress store; every read and write here is keyed by course id, getPositionKey() and
     * keypoint id.
     */
    private ProgressManager positionCache = ProgressManager.getInstance();
    /**
     * Continue from the panel: subclasses whose isBrowseMode() is true finish and reopen, the rest
     * rewind to page 0 (see pauseMedia).
     */
    private SolutionSlidingView.ActionListener slidingBinder = new SolutionSlidingView.ActionListener() {
        @Override
        public void onContinue() {
            pauseMedia(isBrowseMode());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSlidingMenu();
    }

    private void initSlidingMenu() {
        slidingView = new SolutionSlidingView(this);
        slidingMenu = new SlidingMenu(this);
        // Starts with the same touch mode that updateTouchMode sets for pages other than the last,
        // so the panel cannot be swiped open until the last page is reached.
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setBehindOffsetRes(2131362164);
        slidingMenu.setFadeDegree(0.6f);
        slidingMenu.attachToActivity(this, 1);
        slidingMenu.setMenu(slidingView);
        // While the panel is open the UBB selection popup is disabled; closing it re-enables the
        // popup and releases the UBB held by CurrentViewHolder.
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                UbbSelectorPair.getInstance(getActivity()).setPopupDisabled(true);
            }
        });
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                UbbSelectorPair.getInstance(getActivity()).setPopupDisabled(false);
                CurrentViewHolder.getInstance().releaseUbb();
            }
        });
    }

    @Override
    protected void selectPosition(int position) {
        super.selectPosition(position);
        updateTouchMode(position);
    }

    /**
     * True only at the final index of a pager with at least two pages: with 5 pages, position 4
     * gives true; with a single page, position 0 gives false, so a one-page set never unlocks the
     * panel. It is also false while no adapter is set.
     */
    protected boolean isLastPage(int position) {
        boolean isLast = false;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            int size = adapter.getCount();
            if (position == (size - 1) && size > 1) {
                isLast = true;
            }
        }
        return isLast;
    }

    // the sliding menu can only be swiped open on the last page
    protected void updateTouchMode(int position) {
        if (!isLastPage(position)) {
            slidingMenu.setTouchModeAbove(2);
        } else {
            slidingMenu.setTouchModeAbove(1);
            ensureContainer();
        }
    }

    /**
     * Rebuilds the panel: a browse title when the subclass reports browse as available, otherwise
     * its error message. The intent's "from" extra is passed through and defaults to 0.
     */
    protected void ensureContainer() {
        slidingBinder.attach(slidingView);
        if (isBrowseAvailable()) {
            slidingView.setup(getBrowseTitle(), SolutionSlidingView.Mode.BROWSE, getIntent().getIntExtra("from", 0));
        } else {
            slidingView.setup(getErrorMessage(), SolutionSlidingView.Mode.NONE, getIntent().getIntExtra("from", 0));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After pauseMedia has finished the activity for a keypoint change, position 0 is stored
        // instead of the current page, so the reopened activity starts at the beginning; the flag
        // is then cleared.
        savePosition(keypointChanged ? 0 : getCurrentIndex());
        keypointChanged = false;
    }

    @Override
    protected void setupViewPager() {
        super.setupViewPager();
        // A stored position is applied only if it indexes into the current question ids, so a
        // stale value from a longer list is ignored.
        int saved = getSavedPosition();
        if (saved >= 0 && saved < getQuestionIds().length) {
            viewPager.setCurrentItem(getSavedPosition());
        }
    }

    protected int getSavedPosition() {
        return positionCache.getProgress(getCourseId(), getPositionKey(), keypoint.getId());
    }

    private void savePosition(int position) {
        positionCache.setProgress(getCourseId(), getPositionKey(), keypoint.getId(), position);
    }

    protected QKeypoint getKeypoint() {
        return keypoint;
    }

    protected void showMoreDialog(int from) {
        // The value passed on is the question id shown on the current page, not the page index.
        int qIndex = getQuestionIdAt(getCurrentIndex());
        // The UBB popup is disabled before the dialog appears, as it is when the panel opens.
        UbbSelectorPair.getInstance(getActivity()).setPopupDisabled(true);
        Bundle moreArgs = QuestionMoreDialogFragment.newBasicArgs(getCourseId(),
                                                                  qIndex,
                                                                  from);
        mContextDelegate.showDialog(QuestionMoreDialogFragment.class, moreArgs);
    }

    protected void showPageSeekDialog(int type) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            // The dialog receives the page count and the current page, and the page it reports is
            // applied straight to the pager.
            Bundle args = PageSeekDialogFragment.createArguments(adapter.getCount(), getCurrentIndex(), type);
            mContextDelegate.showDialog(PageSeekDialogFragment.class, args)
                    .setPageChangeListener(new PageSeekDialogFragment.OnPageSeekListener() {
                        @Override
                        public void onPageSelected(int page) {
                            viewPager.setCurrentItem(page);
                        }
                    });
        }
    }

    @Override
    protected boolean isDirectlyPlayable() {
        return false;
    }

    protected void pauseMedia(boolean finishPage) {
        slidingMenu.showContent();
        // The answered flags are dropped before leaving, whichever way the method continues.
        if (answeredFlags != null) {
            answeredFlags.clear();
            answeredFlags = null;
        }
        if (finishPage) {
            // Tells onPause, which runs as finish() proceeds, to save position 0.
            keypointChanged = true;
            finishWithKeypoint();
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    protected void finishWithKeypoint() {
        // The keypoint is looked up again by id to pick up refreshed data; if the subclass finds
        // none, the current one is reused. The same concrete class is reopened, and "from"
        // defaults to -1 here but to 0 in ensureContainer.
        QKeypoint newKeypoint = findKeypoint(keypoint.getId());
        if (newKeypoint == null) {
            newKeypoint = keypoint;
        }
        PageNavigator.openKeypointPage(this, getClass(), getCourseId(),
                                       GsonUtils.toJsonOrNull(newKeypoint), getIntent().getIntExtra("from", -1));
        finish();
    }

    @Override
    protected int[] loadQuestionIds(Bundle bundle) {
        // Sets keypoint as a side effect; getSavedPosition, savePosition and the subclasses'
        // question id lookups all read it afterwards.
        keypoint = GsonUtils.fromJson(getIntent().getStringExtra("keypoint"), QKeypoint.class);
        return getKeypointQuestionIds();
    }

    protected abstract String getBrowseTitle();

    protected abstract boolean isBrowseMode();

    protected abstract boolean isBrowseAvailable();

    protected abstract QKeypoint findKeypoint(int newLabelId);

    protected abstract int[] getKeypointQuestionIds();

    protected abstract String getPositionKey();
}
