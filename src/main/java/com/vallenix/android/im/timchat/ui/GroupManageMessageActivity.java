/*
 * Lists pending group requests. On creation the presenter is asked for up to 20 pendencies, and it
 * reports back through the GroupPendencyView callbacks. showPendencies wraps each result in a
 * PendencyItem and appends it to the list the adapter reads, so later pages add to earlier ones.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.GroupManagerPresenter;
import unnamed.GroupPendencyView;
import unnamed.PendencyAdapter;
import unnamed.PendencyItem;

public class GroupManageMessageActivity extends Activity implements GroupPendencyView {

    /**
     * Backing list shared with the adapter; it is only ever appended to, never cleared.
     */
    private List<PendencyItem> items = new ArrayList<>();
    private ListView listView;
    private PendencyAdapter adapter;
    private GroupManagerPresenter pendencyLoader;

    private final String TAG = GroupManageMessageActivity.class.getSimpleName();
    /**
     * Number of pendencies asked for in the single fetch made from onCreate.
     */
    private final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage_message);
        pendencyLoader = new GroupManagerPresenter(this);
        pendencyLoader.fetchPendencies(pageSize);
        listView = (ListView) findViewById(R.id.list);
        adapter = new PendencyAdapter(this, R.layout.item_three_line, items);
        listView.setAdapter(adapter);
    }

    @Override
    public void showPendency(TIMGroupPendencyItem pendency, long time) {

    }

    @Override
    public void showPendencies(List<TIMGroupPendencyItem> pendencies) {
        // Items are collected first and added in one addAll, so the adapter is refreshed once per
        // batch.
        List<PendencyItem> list = new ArrayList<>();
        for (TIMGroupPendencyItem item : pendencies){
            list.add(new PendencyItem(item));
        }
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
