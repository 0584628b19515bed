/*
 * Creates a group: the user enters a name and then picks members in ChooseFriendActivity. The
 * button that opens the picker works only once a name has been entered. When the picker returns
 * RESULT_OK, its "select" id list, the typed name and the "type" extra are passed to
 * GroupManagerPresenter.createGroup. A toast reports success or failure, and a successful create
 * closes the screen.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMValueCallBack;

import unnamed.R;
import unnamed.GroupManagerPresenter;

public class CreateGroupActivity extends Activity {

    EditText groupNameInput;
    TextView addMemberButton;

    /**
     * Taken from the "type" extra and passed straight to createGroup.
     */
    String groupType;

    /**
     * Marks results that come back from ChooseFriendActivity.
     */
    private final int requestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_creategroup);
        groupType = getIntent().getStringExtra("type");

        groupNameInput = (EditText) findViewById(R.id.input_group_name);
        addMemberButton = (TextView) findViewById(R.id.btn_add_group_member);
        addMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a completely empty name is rejected; a name made of spaces passes.
                if (groupNameInput.getText().toString().equals("")){
                    Toast.makeText(CreateGroupActivity.this, getString(R.string.create_group_need_name), Toast.LENGTH_SHORT).show();
                } else {
                    // No "selected" extra is sent, so the picker starts with nobody preselected.
                    Intent intent = new Intent(CreateGroupActivity.this, ChooseFriendActivity.class);
                    startActivityForResult(intent, requestCode);
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or any other request, leaves the screen open with nothing created.
        if (this.requestCode == requestCode && resultCode == RESULT_OK) {

            // The name is read again at this point, so any edit made while the picker was open is
            // used.
            GroupManagerPresenter.createGroup(groupNameInput.getText().toString(), groupType, data.getStringArrayListExtra("select"), new TIMValueCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    onCreateSuccess(data);
                }

                @Override
                public void onError(int i, String s) {
                    // Error code 80001 gets its own message; every other code shows the generic
                    // failure text.
                    if (i == 80001) {
                        Toast.makeText(CreateGroupActivity.this, getString(R.string.create_group_fail_because_wording), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(CreateGroupActivity.this, getString(R.string.create_group_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                // Shows the success toast and closes the screen; the returned id is not used.
                public void onCreateSuccess(String chatRoomId) {

                    Toast.makeText(CreateGroupActivity.this, getString(R.string.create_group_succeed), Toast.LENGTH_SHORT).show();

                    finish();
                }
            });
        }
    }
}
