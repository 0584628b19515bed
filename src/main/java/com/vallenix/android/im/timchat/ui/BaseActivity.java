/*
 * Gives every screen extending it the base activity wiring: it returns itself as the activity and
 * reports layout id 0. It also adds an "im.logout" receiver, so the screen finishes on logout and
 * still passes the broadcast to the parent handler.
 */
package com.vallenix.android.im.timchat.ui;

import android.content.Intent;

import unnamed.BroadcastRegistry;

public class BaseActivity extends com.vallenix.android.base.activity.BaseActivity {
    @Override
    protected com.vallenix.android.base.activity.BaseActivity getActivity() {
        return self();
    }

    protected BaseActivity self() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("im.logout", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // finish() is called first, and the parent still sees every broadcast, this one included.
        if (intent.getAction().equals("im.logout")) {
            // 退出登录广播消息，关闭该Activity
            finish();
        }

        super.onBroadcast(intent);
    }

}
