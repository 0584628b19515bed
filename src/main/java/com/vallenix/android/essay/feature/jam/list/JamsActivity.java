package com.vallenix.android.essay.feature.jam.list;

import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * Hosts the list of enrolled essay mock exams; the fragment brings its own title bar.
 */
@Route("/essay/jams/list")
public class JamsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment it had.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new JamsFragment())
                    .commitAllowingStateLoss();
        }
    }
}
