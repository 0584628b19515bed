/*
 * Shows a keypoint's collected (favorited) questions in solution mode, with a title bar for
 * seeking pages, toggling the favorite on the current question and opening more actions. Browse
 * availability depends on whether any question is still collected. For that reason, toggling a
 * favorite or receiving an "update.collect" broadcast rebuilds the side panel when the last page
 * is showing. Positions are saved under "collect", and because browse mode is always on, the
 * panel's continue action finishes and reopens the keypoint.
 */
package com.vallenix.android.uni.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.ActionBar;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.ui.question.QuestionPanel;
import com.live.puzzle.R;

import unnamed.LabelTextUtils;

public class CollectSolutionActivity extends BrowseAnswerSolutionActivity {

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
                        // Reads the current state, shows the flipped icon first, then stores the
                        // flipped state and refreshes the panel, since removing the last favorite
                        // turns browse availability off.
                        boolean collected = isCollected(viewPager.getCurrentItem());
                        setFavoriteIcon(!collected);
                        setCollected(!collected);
                        refreshIfVisible();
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
        setFavoriteIcon(isCollected(viewPager.getCurrentItem()));
        getThemePlugin().applyImage(barMoreView, R.drawable.title_bar_more);
    }

    @Override
    protected void pauseMedia(boolean hide) {
        super.pauseMedia(hide);
    }

    @Override
    protected int getLayoutId() {
        return 2130968620;
    }
    
    @Override
    protected QuestionPanel.Mode getPanelMode(int index) {
        return QuestionPanel.Mode.SOLUTION;
    }

    @Override
    protected String getSessionKey() {
        // The session key is the keypoint name followed by the collect string resource.
        return getKeypoint().getName() + getString(R.string.collect);
    }

    @Override
    protected String getPositionKey() {
        return "collect";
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
    protected int getPageType() {
        return solutionSet.size();
    }

    @Override
    protected boolean getDefaultFlag() {
        return true;
    }

    @Override
    protected String getBrowseTitle() {
        return LabelTextUtils.getStringRes(getActivity(), 2131427752);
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
    protected boolean isBrowseAvailable() {
        // True as soon as any question is still collected; an empty question list gives false, so
        // the panel shows the error message instead.
        boolean has = false;
        for (int i = 0; i < getQuestionIds().length; i++) {
            if (isCollected(i)) {
                has = true;
                break;
            }
        }
        return has;
    }

    @Override
    protected ListCategoriesApi.Filter getFilter() {
        return ListCategoriesApi.Filter.COLLECT;
    }

    @Override
    protected String getErrorMessage() {
        return getString(2131429049);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // A collect change made elsewhere can alter isBrowseAvailable, so the panel is rebuilt
        // before the broadcast goes on to the superclass.
        if (intent.getAction().equals("update.collect")) {
            refreshIfVisible();
        }
        super.onBroadcast(intent);
    }

    private void refreshIfVisible() {
        // Rebuilds only when the last page is showing, the one page where the panel can open, and
        // only once the panel view exists.
        if (isLastPage(getCurrentIndex()) && slidingView != null) {
            ensureContainer();
        }
    }
}
