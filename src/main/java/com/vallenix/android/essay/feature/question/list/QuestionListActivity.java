/*
 * Routed screen that hosts QuestionListFragment in the window content area, handing it the
 * EssayCategory it received as a request parameter.
 */
package com.vallenix.android.essay.feature.question.list;

import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.feature.home.EssayCategory;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

@Route("/essay/question/list")
public class QuestionListActivity extends BaseActivity {

    @RequestParam
    EssayCategory essayCategory;

    @Override
    protected int getLayoutId() {
        // No layout of its own; the fragment is added straight into android.R.id.content.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After recreation the fragment manager restores the fragment, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            QuestionListFragment f = new QuestionListFragment();
            Bundle b = new Bundle();
            b.putSerializable(EssayCategory.class.getName(), essayCategory);
            f.setArguments(b);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitAllowingStateLoss();
        }
    }
}
