/*
 * Shows one of three history lists (error, collected or noted questions), chosen by the "type"
 * intent extra. It sets the matching title and adds the matching fragment to R.id.container unless
 * a fragment is already there.
 */
package com.vallenix.android.uni.activity.list;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.fragment.list.CollectHistoryFragment;
import com.vallenix.android.uni.fragment.list.ErrorHistoryFragment;
import com.vallenix.android.uni.fragment.list.NoteHistoryFragment;
import com.live.puzzle.R;

public class HistoryDetailActivity extends BaseCourseActivity {
    public enum ExerciseType {
        Error, Collect, Note,
    }

    @ViewId(R.id.title_bar)
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HistoryDetailActivity.ExerciseType type =
                HistoryDetailActivity.ExerciseType.valueOf(getIntent().getStringExtra("type"));
        applyTitle(type);

        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored after recreation is already in the container, so this check prevents
        // a second copy from being added on top.
        if (fm.findFragmentById(R.id.container) == null) {
            switch (type) {
                case Error:
                    ErrorHistoryFragment erf = new ErrorHistoryFragment();
                    // Only the error list receives arguments, built by createArguments(false).
                    erf.setArguments(ErrorHistoryFragment.createArguments(false));
                    fm.beginTransaction()
                            .add(R.id.container, erf)
                            .commitAllowingStateLoss();
                    break;
                case Collect:
                    CollectHistoryFragment cf = new CollectHistoryFragment();
                    fm.beginTransaction()
                            .add(R.id.container, cf)
                            .commitAllowingStateLoss();
                    break;
                case Note:
                    NoteHistoryFragment nf = new NoteHistoryFragment();
                    fm.beginTransaction()
                            .add(R.id.container, nf)
                            .commitAllowingStateLoss();
                    break;
            }
        }
    }

    private void applyTitle(HistoryDetailActivity.ExerciseType type) {
        String strTitle = null;
        // All three enum constants are covered, so strTitle is always set before use: the error
        // book, collected questions, or noted questions.
        switch (type) {
            case Error:
                strTitle = "错题本";
                break;
            case Collect:
                strTitle = "收藏题目";
                break;
            case Note:
                strTitle = "笔记题目";
                break;
        }
        titleBar.setTitle(strTitle);
    }

    @Override
    protected int getLayoutId() {
        return 2130969133;
    }
}
