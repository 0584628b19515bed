/*
 * Sends a friend request for the user whose "id" and "name" came in the launching intent. The user
 * picks a group from FriendManager's group names and can enter a nickname and a message, and all
 * of these go to AddFriendPresenter. The result comes back through onFriendStatus, which shows a
 * toast for each status and closes the screen on success, on a pending request and on either
 * refusal. If the target is on the user's own blacklist, a NotifyDialog offers to remove them and
 * the screen stays open. The two other FriendStatusView callbacks do nothing.
 */
package com.vallenix.android.im.timchat.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.im.ui.LineControllerView;
import com.vallenix.android.im.ui.ListPickerDialog;
import com.vallenix.android.im.ui.NotifyDialog;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;

import java.util.Collections;
import java.util.List;

import unnamed.AddFriendPresenter;
import unnamed.R;
import unnamed.FriendManager;
import unnamed.FriendStatusView;

public class AddFriendActivity extends FragmentActivity implements View.OnClickListener, FriendStatusView {
    private TextView nameView;
    private LineControllerView idView;
    private LineControllerView groupView;
    private TextView addButton;
    private EditText messageEdit, nicknameEdit;
    private AddFriendPresenter presenter;
    /**
     * Read once from the "id" extra and used by both the add request and the blacklist removal.
     */
    private String friendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);

        nameView = (TextView)findViewById(R.id.name);
        idView = (LineControllerView)findViewById(R.id.id);

        friendId = getIntent().getStringExtra("id");
        nameView.setText(getIntent().getStringExtra("name"));
        idView.setContent(friendId);

        groupView = (LineControllerView)findViewById(R.id.group);
        groupView.setOnClickListener(this);
        addButton = (TextView) findViewById(R.id.btnAdd);
        addButton.setOnClickListener(this);
        messageEdit = (EditText) findViewById(R.id.editMessage);
        nicknameEdit = (EditText) findViewById(R.id.editNickname);

        presenter = new AddFriendPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAdd) {
            // Reverses the label swap done in the group picker: a row showing the default-group
            // label sends "" as the group, and any other name is sent as shown.
            String group = groupView.getContent().equals(getString(R.string.default_group_name))?
                    "":groupView.getContent();
            // The nickname and message are read at click time, so empty fields are sent as "".
            presenter.addFriend(friendId, nicknameEdit.getText().toString(), group, messageEdit.getText().toString());
        } else if (v.getId() == R.id.group) {
            // The array is captured by the picker listener, and the label swap below happens in
            // place, so the index the dialog returns still points at the shown name.
            String[] groupNames = FriendManager.getInstance().getGroupNames().toArray(new String[0]);
            // Only the first empty name is replaced with the default-group label.
            for (int i = 0; i < groupNames.length; ++i) {
                if (groupNames[i].equals("")) {
                    groupNames[i] = getString(R.string.default_group_name);
                    break;
                }
            }
            ListPickerDialog dialog = new ListPickerDialog();
            dialog.show(groupNames, getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which indexes the same array the dialog listed.
                    groupView.setContent(groupNames[which]);
                }
            });
        }
    }

    @Override
    public void onFriendStatus(TIMFriendStatus status) {
        switch (status){
            case TIM_FRIEND_STATUS_SUCC:
                Toast.makeText(AddFriendActivity.this, getResources().getString(R.string.add_friend_added), Toast.LENGTH_SHORT).show();
                AddFriendActivity.this.finish();
                break;

            // A pending request, one the other side still has to accept, also closes the screen
            // but uses a different toast.
            case TIM_ADD_FRIEND_STATUS_PENDING:
                Toast.makeText(AddFriendActivity.this, getResources().getString(R.string.add_friend_succeed), Toast.LENGTH_SHORT).show();
                AddFriendActivity.this.finish();
                break;

            case TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD:
                Toast.makeText(AddFriendActivity.this, getResources().getString(R.string.add_friend_refuse_all), Toast.LENGTH_SHORT).show();
                AddFriendActivity.this.finish();
                break;

            case TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST:
                Toast.makeText(AddFriendActivity.this, getResources().getString(R.string.add_friend_to_blacklist), Toast.LENGTH_SHORT).show();
                AddFriendActivity.this.finish();
                break;

            // The screen stays open here, so after removal the user can press Add again.
            case TIM_ADD_FRIEND_STATUS_IN_SELF_BLACK_LIST:
                new NotifyDialog().showNotifyDialog(getString(R.string.add_friend_del_black_list), getSupportFragmentManager(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only friendId is removed. Success or failure only shows a toast,
                                // and the add request is not sent again.
                                AddFriendPresenter.removeFromBlackList(Collections.singletonList(friendId),
                                        new TIMValueCallBack<List<TIMFriendResult>>() {
                                            @Override
                                            public void onError(int i, String s) {
                                                Toast.makeText(AddFriendActivity.this, getResources().getString(R.string.add_friend_del_black_err), Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onSuccess(List<TIMFriendResult> results) {
                                                showRemoveSuccess(results);
                                            }

                                            /**
                                             * 移除成功之后，则提示成功
                                             */
                                            public void showRemoveSuccess(List<TIMFriendResult> results) {
                                                Toast.makeText(AddFriendActivity.this, getResources().getString(R.string.add_friend_del_black_succ), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                );
                            }
                        });
                break;

            // Any status not listed above shows a generic error and keeps the screen open.
            default:
                Toast.makeText(AddFriendActivity.this, getResources().getString(R.string.add_friend_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onFriendStatusChanged(TIMFriendStatus status) {

    }

    @Override
    public void onFriendStatusError(TIMFriendStatus status, String err) {

    }
}
