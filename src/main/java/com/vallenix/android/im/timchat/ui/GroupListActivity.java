/*
 * Shows the groups of one type, taken from the intent's "type" extra, and keeps the list in step
 * with group events. The list comes from GroupManager at creation and is shared with the adapter,
 * so each edit is followed by notifyDataSetChanged. Add, delete and update notifications from the
 * GroupEvent singleton reach update() while the activity is registered, which is from onCreate
 * until onDestroy. Tapping a row lets that ChatTarget handle the click, and the title bar's right
 * button opens CreateGroupActivity for the same type.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.im.presentation.event.GroupEvent;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.R;
import unnamed.ChatTarget;
import unnamed.GroupCacheItem;
import unnamed.GroupManager;
import unnamed.ProfileSummaryAdapter;

public class GroupListActivity extends Activity implements Observer {
    private List<ChatTarget> items;
    private ListView listView;
    private ProfileSummaryAdapter adapter;

    private String type; //群类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        // Group type for this screen; addGroup also uses it to reject groups of other types.
        type = getIntent().getStringExtra("type");
        initTitleBar();
        listView = (ListView) findViewById(R.id.list);
        items = GroupManager.getInstance().getGroupsByType(type);
        adapter = new ProfileSummaryAdapter(this, R.layout.item_profile_summary, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one to one onto items because this list has no header views.
                items.get(position).onClick(GroupListActivity.this);
            }
        });
        ((TitleBar) findViewById(R.id.groupListTitle)).setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(GroupListActivity.this, CreateGroupActivity.class);
                intent.putExtra("type", type);
                startActivityForResult(intent, createGroupRequestCode);
            }
        });
        // Registration is undone in onDestroy so the event singleton stops calling a destroyed
        // activity.
        GroupEvent.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupEvent.getInstance().deleteObserver(this);
    }

    private void initTitleBar(){
        TitleBar titleBar = (TitleBar) findViewById(R.id.groupListTitle);
        titleBar.setTitle(GroupManager.getTypeName(type));
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(GroupListActivity.this, CreateGroupActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    @Override
    public void update(Observable observable, Object o) {
        // ADD and UPDATE carry a TIMGroupCacheInfo, while DEL carries only the group id string;
        // other notification types are ignored.
        if (observable instanceof GroupEvent && o instanceof GroupEvent.Notification){
            GroupEvent.Notification info = (GroupEvent.Notification) o;
            switch (info.type){
                case ADD:
                    addGroup((TIMGroupCacheInfo) info.data);
                    break;
                case DEL:
                    removeGroup((String)info.data);
                    break;
                case UPDATE:
                    updateGroup((TIMGroupCacheInfo) info.data);
                    break;
            }
        }

    }

    /**
     * Removes only the first entry with a matching id and refreshes the adapter only if something
     * was removed.
     */
    private void removeGroup(String groupId){
        Iterator<ChatTarget> iterator = items.iterator();
        while (iterator.hasNext()){
            ChatTarget item = iterator.next();
            if (item.getId().equals(groupId)){
                iterator.remove();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void addGroup(TIMGroupCacheInfo info){
        // A null info, or a group whose type differs from this screen's type, is dropped without
        // change.
        if (info != null && info.getGroupInfo().getGroupType().equals(type)) {
            GroupCacheItem item = new GroupCacheItem(info);
            items.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Implemented as remove then add, so an updated group moves to the end of the list, and a
     * group whose type no longer matches stays removed. info must be non-null here, because its id
     * is read before addGroup's null check.
     */
    private void updateGroup(TIMGroupCacheInfo info){
        removeGroup(info.getGroupInfo().getGroupId());
        addGroup(info);
    }

    /**
     * Request code passed with the create-group intent.
     */
    private final int createGroupRequestCode = 100;
}
