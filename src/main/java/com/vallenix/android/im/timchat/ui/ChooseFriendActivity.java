/*
 * Lets the user pick friends from a grouped, expandable friend list and returns their ids to the
 * calling activity under the "select" extra. Ids passed in through the "selected" extra are marked
 * as chosen up front and locked, so taps on them are ignored. Each tap flips the friend's selected
 * flag and adds the friend to, or removes them from, the chosen list. The adapter draws rows from
 * those flags. The title bar's right button returns only friends picked on this screen. On destroy
 * every flag this screen set is cleared.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.vallenix.android.app.ui.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.R;
import unnamed.FriendInfo;
import unnamed.FriendListAdapter;
import unnamed.FriendManager;

public class ChooseFriendActivity extends Activity {

    private FriendListAdapter adapter;
    private ExpandableListView groupListView;
    /**
     * Friends picked on this screen, in tap order. Only these are returned, so preselected friends
     * never appear in the result.
     */
    private List<FriendInfo> chosenFriends = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();
    /**
     * Friends whose ids came in through the "selected" extra. They are marked selected and cannot
     * be toggled.
     */
    private List<FriendInfo> preselectedFriends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_friend);

        TitleBar titleBar = (TitleBar) findViewById(R.id.chooseTitle);
        // This local shadows the field, so the copy below has to go through "this.selectedNames".
        // A missing extra leaves the field empty.
        ArrayList<String> selectedNames = getIntent().getStringArrayListExtra("selected");
        if (selectedNames != null) {
            this.selectedNames.addAll(selectedNames);
        }

        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // At least one new pick is required, because preselected friends are not counted
                // in chosenFriends.
                if (chosenFriends.size() == 0){
                    Toast.makeText(ChooseFriendActivity.this, getString(R.string.choose_need_one), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("select", getSelectedIds());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }


        });

        // Every group is searched for each incoming id. A friend listed in two groups matches
        // twice and is added to preselectedFriends twice.
        final Map<String, List<FriendInfo>> friendsByGroup = FriendManager.getInstance()
                .getGroupedFriends();

        for (String id : this.selectedNames) {
            for (String groupName : friendsByGroup.keySet()) {
                List<FriendInfo> infoList = friendsByGroup.get(groupName);
                for (FriendInfo info : infoList) {
                    if (id.equals(info.getId())) {
                        info.setSelected(true);
                        preselectedFriends.add(info);
                    }
                }
            }
        }

        groupListView = (ExpandableListView) findViewById(R.id.groupList);
        adapter = new FriendListAdapter(this, FriendManager.getInstance().getGroupNames(), friendsByGroup, true);
        groupListView.setAdapter(adapter);
        groupListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Maps the group position through getGroupNames(). This only works if that list
                // has the same order as the one handed to the adapter.
                FriendInfo info = friendsByGroup.get(FriendManager.getInstance().getGroupNames().get(groupPosition)).get(childPosition);
                // Taps on preselected friends change nothing. Returning false in both branches
                // leaves the list's default click handling in place.
                if (preselectedFriends.contains(info)) {
                    return false;
                }
                toggleSelection(info);
                adapter.notifyDataSetChanged();
                return false;
            }

        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The FriendInfo objects come from the FriendManager instance, so the selected flags set
        // on this screen are reset here rather than left on them.
        for (FriendInfo info : chosenFriends) {
            info.setSelected(false);
        }
        for (FriendInfo info : preselectedFriends) {
            info.setSelected(false);
        }
    }

    /**
     * Reads the flag before flipping it. A friend who is not yet selected is added and then set to
     * selected; a second tap removes them and clears the flag.
     */
    private void toggleSelection(FriendInfo info) {
        if (!info.isSelected()) {
            chosenFriends.add(info);
        } else {
            chosenFriends.remove(info);
        }
        info.setSelected(!info.isSelected());
    }

    /**
     * Collects the ids of the chosen friends in the order they were tapped, for example [a, c]
     * after tapping a, b, c, b.
     */
    private ArrayList<String> getSelectedIds() {

        ArrayList<String> selected = new ArrayList<>();

        for (FriendInfo info : chosenFriends) {
            selected.add(info.getId());
        }

        return selected;

    }

}
