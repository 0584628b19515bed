/*
 * Hosts the weekly reports list. On first creation it adds a WeeklyReportsFragment to the window's
 * content container. After recreation it adds nothing, because the fragment manager restores the
 * fragment it already holds and adding another would stack a second copy.
 */
package com.vallenix.android.uni.feature.weeklyreport.activity;

import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

@Route({"/xingce/member/weekly-reports"})
public class MemberWeeklyReportsActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if(bundle == null){
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new WeeklyReportsFragment(),
                            WeeklyReportsFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
