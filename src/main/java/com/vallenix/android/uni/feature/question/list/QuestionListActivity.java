/*
 * Routed screen that takes a course prefix and keypoint id from the path and a title from the
 * query, then hosts a QuestionListFragment in the content area with them.
 */
package com.vallenix.android.uni.feature.question.list;

import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

@Route("/{coursePrefix}/keypoint/{keypointId}/question/list")
public class QuestionListActivity extends BaseActivity {
    @PathVariable
    String coursePrefix;
    @PathVariable
    int keypointId;

    @RequestParam
    String title;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the existing fragment, so adding again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            QuestionListFragment fragment = new QuestionListFragment();
            Bundle bundle = new Bundle();
            // These keys must match the ones QuestionListFragment reads in createContentView.
            bundle.putString("prefix", coursePrefix);
            bundle.putInt("keypointId", keypointId);
            bundle.putString("title", title);
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
