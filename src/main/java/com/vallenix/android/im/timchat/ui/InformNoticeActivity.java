/*
 * Opened through start with a Parcelable Notice. onCreate shows the notice's content and unread
 * count, fills a plain string list with the unread members' name cards from one request, and wires
 * the SMS button to a second request. Both requests take the activity as their context and report
 * back through onSuccess overrides that run the base handling first.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.im.timchat.model.ImUserBrief;
import com.vallenix.android.im.timchat.model.Notice;

import java.util.List;

import unnamed.GetUnreadImUsersRequest;
import unnamed.NotifyUnreadSmsRequest;
import unnamed.R;
import unnamed.UiUtils;

/**
 * For owners and admins: who has not read a notice yet, with a button that reminds them by SMS.
 */
public class InformNoticeActivity extends BaseActivity {
    /**
     * Set once in onCreate from the intent and read later by the click listener.
     */
    private Notice notice;
    /**
     * Starts empty; rows are appended as the unread-user request returns.
     */
    private ArrayAdapter<String> adapter;

    public static void start(Activity activity, Notice notice) {
        Intent intent = new Intent(activity, InformNoticeActivity.class);
        // The key must match the one onCreate reads.
        intent.putExtra("notice", notice);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform_notice);
        notice = getIntent().getParcelableExtra("notice");
        ((TextView) findViewById(R.id.notice_content)).setText(notice.getContent());
        ((TextView) findViewById(R.id.unread_count)).setText(String.format("%d人未读", notice.getUnreadUserCount()));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        findViewById(R.id.notify_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the SMS reminder for this notice's group and id; the toast shows only on
                // success.
                new NotifyUnreadSmsRequest(notice.getImGroupIdStr(), notice.getId()) {
                    @Override
                    protected void onSuccess(Boolean result) {
                        super.onSuccess(result);
                        UiUtils.showToast("已短信提醒");
                    }
                }.call(InformNoticeActivity.this);
            }
        });
        // The request is bounded by the notice's own unread count.
        new GetUnreadImUsersRequest(notice.getImGroupIdStr(), notice.getId(), 0, notice.getUnreadUserCount()) {
            @Override
            protected void onSuccess(List<ImUserBrief> users) {
                super.onSuccess(users);
                // One row per user in response order; ArrayAdapter.add refreshes the list by
                // itself.
                for (ImUserBrief user : users) {
                    adapter.add(user.getNameCard());
                }
            }
        }.call(this);
    }
}
