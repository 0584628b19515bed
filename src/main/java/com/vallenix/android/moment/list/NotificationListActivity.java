/*
 * Opens at route /moment/notification/list and fills its container with a NotificationsFragment
 * whose unread argument is true.
 */
package com.vallenix.android.moment.list;

import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.moment.homepage.notification.NotificationsFragment;
import com.vallenix.android.router.annotation.Route;

import unnamed.R;

@Route("/moment/notification/list")
public class NotificationListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.moment_notifications_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            NotificationsFragment fragment = new NotificationsFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("unread", true);
            fragment.setArguments(arguments);
            // commitAllowingStateLoss lets the add go through even after state was saved, where
            // commit would throw.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment, NotificationsFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }
}
