/*
 * Base activity that hosts a single fragment in the fragment container. On a fresh start it adds
 * the fragment returned by createFragment. After recreation it reuses the fragment the fragment
 * manager restored, instead of adding a second one on top.
 */
package com.vallenix.android.uni.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.live.puzzle.R;

public abstract class BaseFragmentActivity extends BaseActivity {
    @ViewId(R.id.fragment_container)
    protected ViewGroup fragmentContainer;
    protected Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (currentFragment != null) {
                // A restored fragment is already attached, so adding another here would stack two
                // in the container.
                return;
            }
        }

        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        currentFragment = createFragment();
        fragmentTransaction.add(R.id.fragment_container, currentFragment, getFragmentTag());
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected String getFragmentTag() {
        // Called after createFragment has set currentFragment, so the tag is normally the
        // fragment's class name; the activity's class name is only the fallback when no fragment
        // is set.
        return currentFragment != null ? currentFragment.getClass().getName() : getClass().getName();
    }

    protected abstract Fragment createFragment();
}
