/*
 * Uses its own layout, shows the room's online user count, and places the empty-list tip inside
 * the message list container.
 */
package com.vallenix.android.module.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import unnamed.R;
import unnamed.UiUtils;

/**
 * Chat fragment in landscape.
 */
public class ChatFragmentLand extends ChatFragment {

    @BindView(R.id.message_online_count)
    TextView onlineNumberView;
    @BindView(R.id.message_list_container)
    ViewGroup messageListContainer;

    /**
     * Leaves messageTopView unassigned, so the pinned header stays null and updateTopMessage does
     * nothing in this variant.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_list_land, container, false);
    }

    @Override
    protected void updateOnlineNumber() {
        // Skipped until a room is set; the count is formatted into
        // R.string.chat_room_chat_online_num.
        if (room != null) {
            onlineNumberView.setText(getString(R.string.chat_room_chat_online_num, room
                    .getOnlineUserCount()));
        }
    }

    @Override
    protected void showMessage(CharSequence tip, boolean showProgress) {
        UiUtils.showEmptyView(messageListContainer, tip, showProgress);
    }

    @Override
    protected void hideEmptyView() {
        UiUtils.removeEmptyView(messageListContainer);
    }
}
