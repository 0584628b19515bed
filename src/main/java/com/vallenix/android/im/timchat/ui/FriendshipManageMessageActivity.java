/*
 * Lists friend requests page by page. FriendshipManager delivers each page to showFriendRequests,
 * which appends it and asks for the next page until a page comes back empty. Tapping an incoming
 * pending request opens FriendshipHandleActivity, and its result either marks the remembered row
 * as decided or removes it.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.imsdk.ext.sns.TIMFutureFriendType;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.FriendshipManager;
import unnamed.FriendRequestView;
import unnamed.FriendshipAdapter;
import unnamed.FriendshipItem;

/**
 * 好友申请管理界面
 */
public class FriendshipManageMessageActivity extends Activity implements FriendRequestView {
    private final String tag = FriendshipManageMessageActivity.class.getSimpleName();
    private FriendshipAdapter adapter;
    /**
     * The adapter shares this list, so rows are changed here and then shown by
     * notifyDataSetChanged.
     */
    private List<FriendshipItem> items = new ArrayList<>();
    private ListView listView;
    private FriendshipManager friendshipManager;
    /**
     * Tags the handle-screen launch so onActivityResult can match its reply.
     */
    private final int requestCode = 100;
    /**
     * Remembers which row was opened across the round trip to the handle screen; it is 0 until a
     * row is tapped.
     */
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friendship_manage_message);
        listView = (ListView) findViewById(R.id.list);
        adapter = new FriendshipAdapter(this, R.layout.item_two_line, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only incoming pending requests open the handle screen; taps on other rows are
                // ignored.
                if (items.get(position).getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {
                    clickedPosition = position;
                    Intent intent = new Intent(FriendshipManageMessageActivity.this, FriendshipHandleActivity.class);
                    intent.putExtra("id", items.get(position).getUserId());
                    intent.putExtra("word", items.get(position).getWording());
                    startActivityForResult(intent, requestCode);
                }
            }
        });

        friendshipManager = new FriendshipManager(this);
        friendshipManager.loadFriendRequests();
    }

    @Override
    public void onFriendRequest(TIMFriendFutureItem item, long num) {
        //收到请求
        //DO NOT ANYTHING
    }

    @Override
    public void showFriendRequests(List<TIMFriendFutureItem> requests) {
        // A null or empty page ends the paging loop.
        if (requests == null || requests.size() == 0) {
            //刷新结束
        } else {
            for (TIMFriendFutureItem item : requests) {
                items.add(new FriendshipItem(item));
            }
            //继续获取
            long time = requests.get(0).getAddTime();
            friendshipManager.loadMoreFriendRequests(time);
        }

        // Refreshes in both branches, so the final empty page still redraws.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                // Guards against the list having shrunk since the row was tapped.
                if (clickedPosition >= 0 && clickedPosition < items.size()) {
                    // A missing "operate" extra counts as agreement.
                    if (data.getBooleanExtra("operate", true)) {
                        //同意
                        items.get(clickedPosition).setType(TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE);
                    } else {
                        //拒绝
                        items.remove(clickedPosition);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
