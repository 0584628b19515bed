/*
 * Builds its screen in code, a text field for the reason above an apply button, and sends the join
 * request through the IM group manager, reporting the outcome as a toast.
 */
package com.vallenix.android.im.timchat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

import unnamed.UiUtils;

/**
 * Asks to join the group of the "identify" extra, with a reason for the group's managers.
 */
public class ApplyGroupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and captured by the click listener.
        final String groupId = getIntent().getStringExtra("identify");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        final EditText reason = new EditText(this);
        reason.setHint("申请理由");
        content.addView(reason);
        Button apply = new Button(this);
        apply.setText("申请加入");
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is read at click time, so the text as it stands then is sent; an
                // empty field sends an empty string.
                TIMGroupManager.getInstance().applyJoinGroup(groupId, reason.getText().toString(), new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        // On failure the screen stays open with the SDK's description shown, so
                        // the user can try again.
                        UiUtils.showToast(desc);
                    }

                    @Override
                    public void onSuccess() {
                        UiUtils.showToast("已发送申请");
                        // The activity closes only after the request succeeded.
                        finish();
                    }
                });
            }
        });
        content.addView(apply);
        setContentView(content);
    }
}
