/*
 * Searches for users when Enter is released in the input box, running a name search and an ID
 * search through FriendSearchPresenter and merging both results into one list. Results arrive
 * through showUserProfiles, which skips identifiers already listed so a user found both ways
 * appears once. Tapping a row hands control to that entry's own onClick.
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

import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.ChatTarget;
import unnamed.FriendInfo;
import unnamed.FriendSearchPresenter;
import unnamed.ProfileSummaryAdapter;
import unnamed.UserProfilesView;

//搜索好友

public class SearchFriendActivity extends Activity implements View.OnKeyListener, AdapterView.OnItemClickListener, UserProfilesView {

	EditText searchInput;
	ListView listView;
	TextView noResultView;
	List<ChatTarget> profiles = new ArrayList<ChatTarget>();
	ProfileSummaryAdapter adapter;
	private FriendSearchPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addnew);
		
		searchInput = (EditText) findViewById(R.id.inputSearch);
		listView = (ListView) findViewById(R.id.list);
		noResultView = (TextView) findViewById(R.id.noResult);

		adapter = new ProfileSummaryAdapter(this, R.layout.item_profile_summary, profiles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		presenter = new FriendSearchPresenter(this);
		((TextView) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchInput.setOnKeyListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		profiles.get(position).onClick(this);
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {

		// Only key-up events are handled; Enter is consumed after starting the searches, other
		// keys go to onKeyUp, and key-down events return false.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				// The list is cleared before each search so results from the previous query do not
				// mix with the new ones.
				profiles.clear();
				adapter.notifyDataSetChanged();
				String input = searchInput.getText().toString();
				// Empty input leaves the list cleared and starts no search.
				if (input.equals("")) {
					return true;
				}
				presenter.searchFriendByName(input, true);
				// phone numbers are looked up with the "86-" country code prefix
				String identify = isPhoneNumber(input) ? "86-" + input : input;
				presenter.searchFriendById(identify);

				return true;
			}
			return super.onKeyUp(keyCode, event);
		}
		return false;
	}
	
	@Override
	public void showUserProfiles(List<TIMUserProfile> users) {
		// A null result is ignored entirely and leaves the no-result view as it was.
		if (users != null) {
			for (TIMUserProfile user : users) {
				if (isNotInList(user.getIdentifier()))
					profiles.add(new FriendInfo(user));
			}
			adapter.notifyDataSetChanged();
			// Visibility depends on the merged list, so an empty second response does not hide
			// results from the first.
			if (profiles.size() == 0) {
				noResultView.setVisibility(View.VISIBLE);
			} else {
				noResultView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Linear scan comparing each entry's getId with the identifier; the list grows by at most the
	 * size of each result set.
	 */
	private boolean isNotInList(String identify) {
		for (ChatTarget profile : profiles) {
			if (profile.getId().equals(identify)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only exactly 11 digits count, so "13800000000" is searched as "86-13800000000", while
	 * "12345" or "138-0000-0000" are searched unchanged.
	 */
	private boolean isPhoneNumber(String phoneNum) {
		if (phoneNum.length() != 11) {
			return false;
		}
		for (int i = 0; i < phoneNum.length(); i++) {
			if (!Character.isDigit(phoneNum.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
