/*
 * Shows one incoming friend request, using the user id and message passed as the "id" and "word"
 * extras, with reject and agree buttons. Each button calls FriendshipManager. On success the
 * activity returns RESULT_OK with a boolean "operate" (true for agree, false for reject) and
 * finishes; on error it shows a toast and stays open.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendResult;

import unnamed.R;
import unnamed.FriendshipManager;

/**
 * 好友申请处理
 */
public class FriendshipHandleActivity extends Activity implements View.OnClickListener {
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendship_handle);

        // The same id is both shown as the name and sent with the accept or refuse call.
        userId = getIntent().getStringExtra("id");
        TextView nameView = (TextView) findViewById(R.id.name);
        nameView.setText(userId);

        String word = getIntent().getStringExtra("word");
        TextView wording = (TextView) findViewById(R.id.word);
        wording.setText(word);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other view does nothing.
        if (v.getId() == R.id.btnReject) {

            FriendshipManager.refuseFriendRequest(userId, new TIMValueCallBack<TIMFriendResult>() {
                @Override
                public void onError(int i, String s) {
                    Toast.makeText(FriendshipHandleActivity.this, getString(R.string.operate_fail), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(TIMFriendResult result) {
                    handleResult(result);
                }

                // The TIMFriendResult is not inspected; reaching onSuccess is enough.
                public void handleResult(TIMFriendResult result) {
                    Intent i = new Intent();
                    // False tells the list screen to drop this request.
                    i.putExtra("operate", false);
                    setResult(RESULT_OK, i);
                    finish();
                }
            });

        } else if (v.getId() == R.id.btnAgree) {

            FriendshipManager.acceptFriendRequest(userId, new TIMValueCallBack<TIMFriendResult>() {
                @Override
                public void onError(int i, String s) {
                    Toast.makeText(FriendshipHandleActivity.this, getString(R.string.operate_fail), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(TIMFriendResult result) {
                    handleResult(result);
                }

                public void handleResult(TIMFriendResult result) {
                    Intent i = new Intent();
                    // True tells the list screen to mark this request as decided.
                    i.putExtra("operate", true);
                    setResult(RESULT_OK, i);
                    finish();
                }
            });
        }
    }
}
