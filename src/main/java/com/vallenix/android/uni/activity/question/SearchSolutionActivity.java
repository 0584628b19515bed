/*
 * Shows the solution for a single search hit, read from the "search_result" JSON intent extra. For
 * a material question it fetches every question of that material and stores their solutions in the
 * solution table. The pager then opens at the hit. Otherwise the page list holds only the hit's
 * question id. The title bar's right button toggles the favourite state of the current page and
 * updates its icon. Panels are always in solution mode, and no user answer is supplied.
 */
package com.vallenix.android.uni.activity.question;

import android.os.Bundle;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.data.list.SearchResult;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.fragment.PopupImageTipFragment;
import com.vallenix.android.uni.ui.question.QuestionPanel;
import com.live.puzzle.R;

import java.util.List;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.GsonUtils;
import unnamed.AppLogger;
import unnamed.QuestionWithSolutionRequest;
import unnamed.TipManager;
import unnamed.UserDataManager;
import unnamed.UserManager2;

public class SearchSolutionActivity extends BaseSolutionActivity {

    @ViewId(R.id.title_bar)
    private TitleBar solutionBar;

    private SearchResult searchResult;
    /**
     * Pager index of the hit inside its material; it stays 0 when the hit is not a material
     * question or its id is not found.
     */
    private int matchedIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        solutionBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // Reads the current page's state, shows the flipped icon, then stores the flipped
                // state, so icon and state change together.
                boolean collected = isCollected(startMediaService());
                pauseMedia(!collected);
                setCollected(!collected);
            }
        });
    }

    @Override
    protected void setupViewPager() {
        super.setupViewPager();
        // Opens on the searched question instead of the first question of the material.
        viewPager.setCurrentItem(matchedIndex);
    }

    @Override
    protected void onPositionChanged(int index) {
        // The material tip is shown at most once. On the call that shows it, the base position
        // handling is skipped.
        if (searchResult.isMaterialQuestion() && !TipManager.getInstance().hasMaterialTip()) {
            showPopupTip(PopupImageTipFragment.newInstance(2130839664));
            TipManager.getInstance().markMaterialTipShown();
        } else {
            super.onPositionChanged(index);
        }
    }


    @Override
    protected boolean isAnswerUnavailable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return 2130968714;
    }

    @Override
    protected int[] loadQuestionIds(Bundle savedInstanceState) {
        // Only parses the search result and returns null. A parse failure finishes the activity,
        // and later code relies on searchResult being set.
        final String json = getIntent().getStringExtra("search_result");
        try {
            searchResult = GsonUtils.parseJson(json, SearchResult.class);
        } catch (Exception e) {
            finish();
            return null;
        }
        return null;
    }

    @Override
    protected int[] fetchQuestionIds(String token) throws CancelException, ApiCallException {
        int[] solvables;
        // Example: a material with questions 7, 9 and 12 and a hit on 9 gives ids [7, 9, 12] and
        // matchedIndex 1.
        if (searchResult.isMaterialQuestion()) {
            List<QuestionWithSolution> sols = new QuestionWithSolutionRequest(
                    searchResult.getCourseId(),
                    searchResult.getMaterialId()) {
            }.syncCall(this);
            int quizId = UserManager2.getInstance().getQuizId();
            UserDataManager.getTypedInstance().getTables().getSolutionTable()
                    .set(quizId, getCourseId(), sols.toArray(new QuestionWithSolution[sols.size()]));
            solvables = new int[sols.size()];
            for (int i = 0; i < sols.size(); ++i) {
                solvables[i] = sols.get(i).getId();
                if (solvables[i] == searchResult.getQuestionId()) {
                    matchedIndex = i;
                }
            }
        } else {
            solvables = new int[] {
                    searchResult.getQuestionId()
            };
        }
        return solvables;
    }

    @Override
    protected QuestionPanel.Mode getPanelMode(int pageIndex) {
        return QuestionPanel.Mode.SOLUTION;
    }

    @Override
    protected void refreshContent() {
        // The favourite icon is refreshed for whichever page is current.
        int id = startMediaService();
        boolean collected = isCollected(id);
        pauseMedia(collected);
    }

    private void pauseMedia(boolean collected) {
        solutionBar.setRightImage(
                collected ? R.drawable.title_bar_favorited : R.drawable.title_bar_favorite);
    }

    @Override
    protected boolean getDefaultFlag() {
        return false;
    }

    @Override
    protected boolean isSubjective() {
        return false;
    }

    @Override
    protected int getPageType() {
        // Returns the number of question ids.
        return getQuestionIds().length;
    }

    @Override
    protected String getSessionKey() {
        // Returns the current page's solution source; on a request failure it logs and returns
        // null.
        try {
            int id = startMediaService();
            return solutionSet.getData(id).getSource();
        } catch (CancelException e) {
            AppLogger.error(this, e);
        } catch (ApiCallException e) {
            AppLogger.error(this, e);
        }
        return null;
    }

    @Override
    protected boolean isDirectlyPlayable() {
        return true;
    }

    @Override
    protected UserAnswer getUserAnswer(int pageIndex) {
        return null;
    }

    private int startMediaService() {
        // Returns the current pager index, which callers pass on to isCollected and getData as-is.
        return viewPager.getCurrentItem();
    }
}
