/*
 * Hosts a LectureSetListFragment for the lecture set named in the route path and shows the title
 * that the fragment reports in the title bar. A set id of zero or less is rejected before any
 * fragment work. After recreation the fragment found under its class-name tag is reused rather
 * than added a second time, and on every path the fragment is given this activity's title
 * listener.
 */
package com.vallenix.truman.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.truman.fragment.LectureSetListFragment;
import com.live.puzzle.R;

@Route("/{kePrefix}/lecture/set/{lectureSetId}/list")
public class LectureSetListActivity extends BaseActivity {

    @PathVariable
    private String kePrefix;
    @PathVariable
    private long lectureSetId;
    @RequestParam
    private String from;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private LectureSetListFragment.TitleListener fragmentListener;
    private LectureSetListFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lecture_set_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lectureSetId <= 0) {
            illegalCall();
        } else {
            // A new listener is made for each activity instance, so a fragment kept from an
            // earlier instance must be handed this one.
            fragmentListener = new LectureSetListFragment.TitleListener() {
                @Override
                public void onTitleLoaded(String title) {
                    titleBar.setTitle(title);
                }
            };
            Fragment restored = getSupportFragmentManager()
                    .findFragmentByTag(LectureSetListFragment.class.getName());
            if (restored instanceof LectureSetListFragment) {
                fragment = (LectureSetListFragment) restored;
                fragment.setTitleListener(fragmentListener);
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                fragment = LectureSetListFragment.newInstance(kePrefix, lectureSetId, from);
                fragment.setTitleListener(fragmentListener);
                transaction.add(R.id.content_container, fragment, LectureSetListFragment.class.getName());
                // Commits even if state has already been saved, accepting that the add may be lost
                // in that case.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onRestoreFragmentState(Fragment fragment, Bundle savedInstanceState) {
        // Gives fragments restored through the base class the current title listener as well.
        if (fragment instanceof LectureSetListFragment) {
            ((LectureSetListFragment) fragment).setTitleListener(fragmentListener);
        }
    }
}
