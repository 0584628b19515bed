/*
 * Shows solutions for a keypoint's question set, with a title bar for seeking pages, favoriting
 * the current question and opening more actions. The side panel is always available, but browse
 * mode is off, so its continue action closes the panel and returns to the first page instead of
 * reopening the activity. No user answers are shown, and positions are saved under "giant".
 * Initial ids come from the keypoint cache's giant list, while fetchQuestionIds asks the cache for
 * the keypoint's question ids.
 */
package com.vallenix.android.uni.activity.question;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.ActionBar;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.data.list.QKeypoint;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.ui.question.QuestionPanel;
import com.live.puzzle.R;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.KeypointCache;
import unnamed.LabelTextUtils;

public class GiantSolutionActivity extends BrowseSolutionActivity {

    @BindView(R.id.bar_progress)
    ImageView barProgressView;

    @BindView(R.id.bar_favorite)
    ImageView barfavoriteView;

    @BindView(R.id.bar_more)
    ImageView barMoreView;

    @ViewId(R.id.solution_bar)
    private ActionBar solutionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        solutionBar.setListener(new ActionBar.EmptyListener() {
            @Override
            public void onMenuItemClick(int id) {
                switch (id) {
                    case R.id.bar_progress:
                        showPageSeekDialog(0);
                        break;
                    case R.id.bar_favorite:
                        // Reads the current state, shows the flipped icon, then stores the flipped
                        // state; the panel is not rebuilt, because its availability never depends
                        // on favorites here.
                        boolean collected = isCollected(viewPager.getCurrentItem());
                        setFavoriteIcon(!collected);
                        setCollected(!collected);
                        break;
                    case R.id.bar_more:
                        showMoreDialog(0);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyImage(barProgressView, 2130839255);
        // The favorite icon follows the question on the current page; refreshContent reapplies it
        // the same way.
        setFavoriteIcon(isCollected(viewPager.getCurrentItem()));
        getThemePlugin().applyImage(barMoreView, R.drawable.title_bar_more);
    }

    @Override
    protected void pauseMedia(boolean hide) {
        super.pauseMedia(hide);
    }

    @Override
    protected QuestionPanel.Mode getPanelMode(int index) {
        return QuestionPanel.Mode.SOLUTION;
    }

    @Override
    protected String getSessionKey() {
        return getString(2131428116, getKeypoint().getName());
    }

    @Override
    protected int[] getKeypointQuestionIds() {
        return KeypointCache.getInstance().getGiantQuestionIds(getCourseId(), getKeypoint().getId());
    }

    @Override
    protected int[] fetchQuestionIds(String typeName) throws CancelException, ApiCallException {
        return KeypointCache.getInstance().getKeypointQuestionIds(getCourseId(), getKeypoint().getId());
    }

    @Override
    protected int getLayoutId() {
        return 2130968645;
    }

    @Override
    protected void refreshContent() {
        setFavoriteIcon(isCollected(viewPager.getCurrentItem()));
    }


    private void setFavoriteIcon(boolean collected) {
        getThemePlugin().applyImage(barfavoriteView, collected ? R.drawable
                .title_bar_favorited : R.drawable.title_bar_favorite);
    }

    @Override
    protected String getPositionKey() {
        return "giant";
    }

    @Override
    public int getPageType() {
        return solutionSet.size();
    }

    @Override
    protected boolean getDefaultFlag() {
        return true;
    }

    @Override
    protected String getBrowseTitle() {
        return LabelTextUtils.getStringRes(getActivity(), 2131427754);
    }

    /**
     * False makes the panel's continue action rewind to page 0 instead of finishing.
     */
    @Override
    protected boolean isBrowseMode() {
        return false;
    }

    @Override
    protected boolean isSubjective() {
        return false;
    }

    /**
     * Returning null leaves every page without a user answer.
     */
    @Override
    protected UserAnswer getUserAnswer(int index) {
        return null;
    }

    @Override
    protected boolean isBrowseAvailable() {
        return true;
    }

    /**
     * Returning null makes finishWithKeypoint fall back to the current keypoint.
     */
    @Override
    protected QKeypoint findKeypoint(int newLabelId) {
        return null;
    }
}
