/*
 * Screen routed at /essay/paper/list that shows a Label's papers under a title bar. Without a
 * label it finishes at once. Otherwise it sets the title to the label's name. On first creation
 * only, it adds PapersFragment when filter is "review", or HistoryPapersFragment for any other
 * value including null, and passes the label in the fragment's arguments.
 */
package com.vallenix.android.essay.feature.smartcheck.paperlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.feature.historyexam.data.Label;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.R;

@Route("/essay/paper/list")
public class PaperListActivity extends BaseActivity {
    @RequestParam
    Label label;
    @RequestParam
    String filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (label == null) {
            finish();
            return;
        }

        findViewById(R.id.back_arrow).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(label.getName());
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment;
            if (TextUtils.equals(filter, "review")) {
                fragment = new PapersFragment();
            } else {
                fragment = new HistoryPapersFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable(Label.class.getName(), label);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.essay_paper_list_activity;
    }
}
