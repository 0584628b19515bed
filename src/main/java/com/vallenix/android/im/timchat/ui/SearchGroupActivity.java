/*
 * Shows a search screen for groups. Pressing Enter in the input sends the typed group ID to a
 * GroupManagerPresenter, which reports matches back through showGroupDetails because the activity
 * passes itself in as the GroupDetailView. Each match is wrapped as a GroupCacheItem in the
 * results list that the ProfileSummaryAdapter displays. Tapping a row hands control to that
 * entry's own onClick, and the cancel text simply closes the screen.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.ChatTarget;
import unnamed.GroupCacheItem;
import unnamed.GroupDetailView;
import unnamed.GroupManagerPresenter;
import unnamed.ProfileSummaryAdapter;

public class SearchGroupActivity extends Activity implements View.OnKeyListener, GroupDetailView {
    private final String tag = "SearchGroupActivity";

    private EditText searchInput;
    
    private ListView resultList;
    private ProfileSummaryAdapter resultAdapter;
    
    /**
     * Backing list shared with resultAdapter. It is changed in place and then followed by
     * notifyDataSetChanged so the ListView shows the change.
     */
    private List<ChatTarget> results = new ArrayList<ChatTarget>();
    
    private GroupManagerPresenter groupSearcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_search_group);
        searchInput = (EditText) findViewById(R.id.inputSearch);
        resultList = (ListView) findViewById(R.id.list);

        resultAdapter = new ProfileSummaryAdapter(this, R.layout.item_profile_summary, results);
        resultList.setAdapter(resultAdapter);
        
        groupSearcher = new GroupManagerPresenter(this);
        
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                results.get(position).onClick(SearchGroupActivity.this);
            }
        });

        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        
        searchInput.setOnKeyListener(this);
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-up of Enter is handled. The matching key-down and all other keys return
		// false, so the EditText processes them normally.
		switch (event.getAction()) {
		case KeyEvent.ACTION_UP:
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			{
				// The old results are cleared before the input is checked. An empty query
				// therefore still empties the list, then returns true without searching.
				results.clear();
				resultAdapter.notifyDataSetChanged();
				
				String groupId = searchInput.getText().toString();
				if ("".equals(groupId)) {
					return true;
				}
				
				groupSearcher.searchGroups(groupId);
				return true;
			}
			default:
				break;
			}
			break;
		}
		return false;
	}

	@Override
	public void showGroupDetails(List<TIMGroupDetailInfo> groupInfoList) {
		// Replaces rather than appends, so each callback shows only the latest response. An empty
		// list leaves the screen blank.
		results.clear();
		for (TIMGroupDetailInfo groupInfo : groupInfoList) {
			results.add(new GroupCacheItem(groupInfo));
        }
        resultAdapter.notifyDataSetChanged();
	}
}
