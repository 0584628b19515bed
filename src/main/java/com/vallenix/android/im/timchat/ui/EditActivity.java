/*
 * Renames a group. A caller launches it through a static start method that stashes the initial
 * text, the maximum length and the callback in static fields, which onCreate reads and onStop
 * resets. Without a groupId extra the screen shows a toast and closes. The title-bar button sends
 * a RenameGroupRequest; on success the group is refreshed in GroupManager and the new name is
 * returned under "result" with RESULT_OK.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.tencent.imsdk.TIMCallBack;

import unnamed.UiUtils;
import unnamed.R;
import unnamed.RenameGroupRequest;
import unnamed.GroupManager;
import unnamed.StringUtils2;

/**
 * 编辑界面，修改群名称。<br/>
 * 通过 initialText 传递初始值
 */
public class EditActivity extends BaseActivity implements TIMCallBack {


    /**
     * Shared between the static starters and the running instance; they are assigned right after
     * the launch call and read later in onCreate.
     */
    private static int maxLength;
    private static String initialText;
    private static EditCallback callback;

    private EditText contentEdit;
    private Button clearButton;
    private String groupId;


    /**
     * 设置初始文本、最大长度
     */
    public static void startEdit(Activity activity, String title, String initialText,
                                 int requestCode, EditCallback onSave, int maxLength) {
        // Only the title travels in the intent; the other values go through the static fields.
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
        EditActivity.initialText = initialText;
        EditActivity.callback = onSave;
        EditActivity.maxLength = maxLength;
    }

    /**
     * 编辑群名称，设置初始文本、最大长度
     */
    public static void startEditWithGroup(Activity activity, String title, String initialText, String groupId,
                                          int requestCode, int maxLength) {
        // Adds the group id to the intent; the callback field is left as it is.
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("groupId", groupId);
        activity.startActivityForResult(intent, requestCode);
        EditActivity.initialText = initialText;
        EditActivity.maxLength = maxLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        String title = getIntent().getStringExtra("title");
        groupId = getIntent().getStringExtra("groupId");
        // A null or empty group id ends the screen before any view is set up.
        if (StringUtils2.isEmpty(groupId)) {
            UiUtils.showToast(self(), getString(R.string.illegal_operation));
            finish();
            return;
        }
        contentEdit = (EditText) findViewById(R.id.editContent);
        clearButton = (Button) findViewById(R.id.clear_btn);
        if (initialText != null) {
            contentEdit.setText(initialText);
            // Puts the cursor after the prefilled text.
            contentEdit.setSelection(initialText.length());
        }
        // Zero means no limit; for example, 20 caps input at 20 characters.
        if (maxLength != 0) {
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.editTitle);
        titleBar.setRightText("完成");
        titleBar.setTitle(getString(R.string.chat_setting_group_name));
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                String value = contentEdit.getText().toString();
                // An empty name is rejected locally and no request is sent.
                if (StringUtils2.isEmpty(value)) {
                    UiUtils.showToast(self(), "群名称为空！");
                    return;
                }
                renameGroup(value);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentEdit.setText("");
            }
        });
    }

    private void renameGroup(final String value) {
        new RenameGroupRequest(groupId, value) {
            @Override
            protected void onSuccess(Boolean result) {
                super.onSuccess(result);
                // Refreshes the cached group so others see the new name; the returned name is read
                // from the field when the request succeeds.
                GroupManager.getInstance().refreshGroup(groupId);
                Intent intent = new Intent();
                intent.putExtra("result", contentEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // Shows "edit_error: message" and keeps the screen open, so the user can retry.
                UiUtils.showToast(self(),
                        String.format(
                                "%s：%s",
                                getResources().getString(R.string.edit_error), message));
            }
        }.call(self());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the statics so a later launch that skips them gets no initial text and no length
        // limit.
        initialText = null;
        callback = null;
        maxLength = 0;
    }

    @Override
    public void onError(int code, String msg) {
        // TIMCallBack failure: shows a generic error toast and keeps the screen open.
        Toast.makeText(this,
                getResources().getString(R.string.edit_error),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        // TIMCallBack success: returns the field text the same way a successful rename does.
        Intent intent = new Intent();
        intent.putExtra("result", contentEdit.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Has no methods; an instance is only stored in the static field.
     */
    public interface EditCallback {
    }
}
