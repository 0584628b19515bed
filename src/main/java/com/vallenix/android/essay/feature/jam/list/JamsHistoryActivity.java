/*
 * Puts an EssayJamHistoryFragment into the window's content view (android.R.id.content); the
 * fragment supplies the whole history screen.
 */
package com.vallenix.android.essay.feature.jam.list;

import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.feature.jam.ui.EssayJamHistoryFragment;
import com.vallenix.android.router.annotation.Route;

/**
 * Hosts the user's essay mock-exam history.
 */
@Route("/essay/jams/history/list")
public class JamsHistoryActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on a fresh start, because after recreation the manager has already re-added
        // its fragment and a second add would stack two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new EssayJamHistoryFragment())
                    .commitAllowingStateLoss();
        }
    }
}
