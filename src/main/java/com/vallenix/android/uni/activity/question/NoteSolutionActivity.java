/*
 * Shows question solutions in browse mode on top of BrowseAnswerSolutionActivity, fixing the panel
 * to solution mode and the category filter to notes. Its solution bar toggles the favourite flag
 * of the current page or opens the page seek dialog or the more dialog. The favourite icon is
 * redrawn from the collected state on theme changes and content refreshes. Browsing is available
 * only when the note manager holds a note for at least one question, and an "update.note"
 * broadcast runs refreshNoteState before the base handling.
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

public class NoteSolutionActivity extends BrowseAnswerSolutionActivity {
    /**
     * The three bar icons are filled in by NoteSolutionActivity_ViewBinding, while the action bar
     * is bound through ViewId.
     */
    @BindView(R.id.more)
    ImageView barMoreView;
    @BindView(R.id.progress)
    ImageView barProgressView;
    @BindView(R.id.favorite)
    ImageView barfavoriteView;
    @ViewId(R.id.solution_bar)
    private ActionBar solutionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Favourite flips the current page's collected flag, redrawing the icon first, then runs
        // refreshNoteState.
        solutionBar.setListener(new ActionBar.EmptyListener() {
            @Override
            public void onMenuItemClick(int id) {
                switch (id) {
                    case R.id.favorite:
                        boolean favorite = isCollected(viewPager.getCurrentItem());
                        updateFavoriteIcon(!favorite);
                        setCollected(!favorite);
                        refreshNoteState();
                        break;
                    case R.id.progress:
                        showPageSeekDialog(0);
                        break;
                    case R.id.more:
                        showMoreDialog(0);
                        break;
                }
            }
        });
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyImage(barProgressView, R.drawable.title_bar_progress);
        updateFavoriteIcon(isCollected(viewPager.getCurrentItem()));
        getThemePlugin().applyImage(barMoreView, R.drawable.title_bar_more);
    }

    @Override
    protected void pauseMedia(boolean manual) {
        super.pauseMedia(manual);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_solution_solution;
    }

    @Override
    protected QuestionPanel.Mode getPanelMode(int index) {
        return QuestionPanel.Mode.SOLUTION;
    }

    @Override
    protected String getSessionKey() {
        return this.getKeypoint().getName();
    }

    @Override
    protected String getPositionKey() {
        return "note";
    }

    @Override
    protected void refreshContent() {
        updateFavoriteIcon(isCollected(viewPager.getCurrentItem()));
    }

    private void updateFavoriteIcon(boolean favorite) {
        getThemePlugin().applyImage(barfavoriteView, favorite ? R.drawable.title_bar_favorited : R.drawable.title_bar_favorite);
    }

    @Override
    protected int getPageType() {
        return solutionSet.size();
    }

    @Override
    protected boolean getDefaultFlag() {
        return false;
    }

    @Override
    protected String getBrowseTitle() {
        return LabelTextUtils.getStringRes(getActivity(), R.string.solution_all_note);
    }

    @Override
    protected boolean isBrowseMode() {
        return true;
    }

    @Override
    protected boolean isSubjective() {
        return true;
    }

    /**
     * Stops at the first question with a cached note; an empty id list gives false.
     */
    @Override
    protected boolean isBrowseAvailable() {
        boolean result = false;
        for (int i = 0; i < getQuestionIds().length; i++) {
            if (getNoteManager().getNote(getCourseId(), getQuestionIdAt(i))!=null) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected ListCategoriesApi.Filter getFilter() {
        return ListCategoriesApi.Filter.NOTES;
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.note_not_found);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("update.note")) {
            refreshNoteState();
        }
        // Every broadcast, update.note included, still reaches the base class.
        super.onBroadcast(intent);
    }

    private void refreshNoteState() {
        // ensureContainer runs only on the last page and only once favoriteTracker is set.
        if (isLastPage(getCurrentIndex()) && favoriteTracker != null) {
            ensureContainer();
        }
    }
}
