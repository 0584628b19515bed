/*
 * Keeps a cached flag telling whether the user is a member. A membership request refreshes it
 * whenever one of three local broadcasts arrives or refreshMembership is called directly. isMember
 * only reads the last stored result, so it is false until a request first succeeds.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class MembershipMonitor extends UserDataComponent {
    private static MembershipMonitor instance;

    public static MembershipMonitor getInstance() {
        if (instance == null) {
            synchronized (MembershipMonitor.class) {
                if (instance == null) {
                    instance = new MembershipMonitor();
                }
            }
        }

        return instance;
    }

    private boolean registered = false;

    private MembershipMonitor() {
    }

    /**
     * Each call registers one more receiver, so two calls make every matching broadcast start two
     * requests.
     */
    public void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.enter");
        filter.addAction("ke.courseset.change");
        filter.addAction("pay.success");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MembershipMonitor.this.refreshMembership();
            }
        };
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication()).registerReceiver(receiver, filter);
    }

    /**
     * 是否会员.
     */
    public boolean isMember() {
        return registered;
    }

    /**
     * 会员信息刷新.
     */
    public void refreshMembership() {
        // Sends the current course set prefix and 3. The flag changes only in onSuccess, so a
        // failed request leaves the previous value.
        new MembershipRequest(KeCourseSetManager.getInstance().getPrefix(), 3) {

            @Override
            protected void onSuccess(Object o) {
                Boolean result = (Boolean) o;
                onMembershipLoaded(result);
            }

            protected void onMembershipLoaded(Boolean result) {
                registered = result;
            }
        }.call(null);

    }

}
