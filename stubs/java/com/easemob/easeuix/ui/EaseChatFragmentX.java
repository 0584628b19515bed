// Stand-in for the EaseUI chat fragment (Easemob helpdesk UI library, not served): lists the
// messages of the conversation with the service account named in its arguments and sends what
// is typed (kept by EMChatManager).
package com.easemob.easeuix.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;

public class EaseChatFragmentX extends Fragment {
    private ArrayAdapter<String> adapter;

    public static Bundle newBundle(Parcelable user, String kefuName, String kefuMenuName, Parcelable trackInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putString("kefuName", kefuName);
        bundle.putString("kefuMenuName", kefuMenuName);
        bundle.putParcelable("trackInfo", trackInfo);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                EMChatManager.getInstance().getMessages(toChatUsername()));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputRow = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.getText().length() > 0) {
                    sendTextMessage(input.getText().toString());
                    input.setText("");
                }
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);
        return root;
    }

    public void sendTextMessage(String content) {
        EMChatManager.getInstance().sendTextMessage(toChatUsername(), content);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private String toChatUsername() {
        String kefuName = getArguments() == null ? null : getArguments().getString("kefuName");
        return kefuName == null ? "" : kefuName;
    }
}
