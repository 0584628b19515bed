/*
 * Shows the hidden lectures of one course by hosting a LectureHiddenFragment. onCreate first reads
 * kePrefix and keCourseShortName from the launching intent; if either is empty it shows an error
 * toast and finishes before building anything. Otherwise the title is formatted with the course
 * short name and a fragment created for kePrefix is added to the content container under its class
 * name.
 */
package com.vallenix.truman.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.truman.fragment.LectureHiddenFragment;
import com.live.puzzle.R;

import unnamed.StringUtils2;
import unnamed.UiUtils;

public class LectureHiddenActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private String kePrefix;
    private String keCourseShortName;

    private LectureHiddenFragment lectureFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lecture_hidden;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!readArgsAndCheck()) {
            UiUtils.showToast(getString(R.string.illegal_call));
            finish();
            return;
        }

        titleBar.setTitle(String.format("隐藏课程-%s", keCourseShortName));
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        lectureFragment = LectureHiddenFragment.newInstance(kePrefix);
        ft.add(R.id.content_container, lectureFragment, LectureHiddenFragment.class.getName());
        // commitAllowingStateLoss does not throw if the activity state was already saved, at the
        // cost that the transaction may be lost if the state is restored.
        ft.commitAllowingStateLoss();

    }



    private boolean readArgsAndCheck(){
        kePrefix = getIntent().getStringExtra("kePrefix");
        keCourseShortName = getIntent().getStringExtra("keCourseShortName");

        // Both extras must be non-empty; one missing value is enough to reject the launch.
        return !(StringUtils2.isEmpty(kePrefix)
                || StringUtils2.isEmpty(keCourseShortName));
    }

}
