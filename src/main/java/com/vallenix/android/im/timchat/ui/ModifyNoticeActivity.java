/*
 * Editor for a group notice in one of three modes: writing a new notice (no Notice passed, so a
 * group id and editor are needed), editing an existing one, or republishing one. onCreate checks
 * the intent extras and builds a NoticePresenter. Views are bound and wired in onLoading, a
 * NoticeEditView callback, rather than in onCreate. Presenter results come back through the
 * onPublished, onUpdated and onDeleted callbacks and their failure variants. The delete and
 * discard confirmations report back through a "DIALOG_BUTTON_CLICKED" broadcast handled in
 * onBroadcast. The edited flag tracks unsaved changes so that Back can ask before leaving.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.im.timchat.model.Notice;

import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.UiUtils;
import unnamed.R;
import unnamed.NoticePresenter;
import unnamed.NoticeEditView;
import unnamed.StringUtils2;

public class ModifyNoticeActivity extends BaseActivity implements NoticeEditView {

    private TitleBar titleBar;
    private EditText contentInput;
    private TextView publishButton;
    private CheckedTextView setTopCheck;

    private NoticePresenter presenter;

    private Notice notice;
    private String groupId;
    private String editor;
    private boolean isRepublish;
    private boolean isTop = false;
    /**
     * Set by typing and by toggling the top flag. It is never cleared, so one change and then an
     * undo still count as edited.
     */
    private boolean edited = false;

    /**
     * Passes null group id and editor, so this entry point passes the extras check only when
     * notice is non-null.
     */
    public static void start(Activity activity, Notice notice, boolean isRepublish) {
        ModifyNoticeActivity.startForGroup(activity, notice, null, null, isRepublish);
    }

    public static void startForGroup(Activity activity, Notice notice, String groupId, String editor, boolean isRepublish) {
        Intent intent = new Intent(activity, ModifyNoticeActivity.class);
        intent.putExtra("notice", notice);
        intent.putExtra("groupId", groupId);
        intent.putExtra("editor", editor);
        intent.putExtra("isRepublish", isRepublish);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_notice);

        // Returns before the presenter is created. After a failed check, presenter stays null and
        // the screen closes.
        if (!checkIntentExtras()) {
            UiUtils.showToast(getString(R.string.illegal_operation));
            finish();
            return;
        }
        presenter = new NoticePresenter(this, this, notice, groupId);
        presenter.dismiss();
    }

    /**
     * Accepts either a notice, or a non-empty group id together with a non-empty editor. Example:
     * notice null, groupId "g1", editor "" gives false. isRepublish is read only when the check
     * passes.
     */
    private boolean checkIntentExtras() {
        notice = getIntent().getParcelableExtra("notice");
        groupId = getIntent().getStringExtra("groupId");
        editor = getIntent().getStringExtra("editor");

        if (notice == null && (StringUtils2.isEmpty(groupId) || StringUtils2.isEmpty(editor))) {
            return false;
        }

        isRepublish = getIntent().getBooleanExtra("isRepublish", false);
        return true;
    }

    @Override
    public void onLoading() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        contentInput = (EditText) findViewById(R.id.notice_content);
        publishButton = (TextView) findViewById(R.id.publish_btn);
        setTopCheck = (CheckedTextView) findViewById(R.id.set_top);

        titleBar.setTitle(isRepublish ? "再次发布" : getString(R.string.edit_notice));
        setTopCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the current value through setTop so the field and the checkbox stay in
                // step.
                setTop(!isTop);
                edited = true;
            }
        });

        publishButton.setText(isRepublish ? getString(R.string.republish_notice) : getString(R.string.publish_notice));
        // New-notice mode starts with the top flag off and no delete option. The editor comes from
        // the intent, and the top flag is sent as 1 or 0.
        if (notice == null) {
            setTop(false);
            publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils2.isEmpty(contentInput.getText().toString())) {
                        UiUtils.showToast("内容为空，无法提交");
                        return;
                    }

                    presenter.publishNotice(editor, contentInput.getText().toString(), isTop ? 1 : 0);
                }
            });
        } else {
            // Prefills the existing text. The TextWatcher is added further down, so this insert
            // does not mark the screen as edited.
            contentInput.getText().insert(0, notice.getContent());
            setTop(notice.isTop());

            // Delete is offered only for an existing notice. It first shows a confirmation dialog,
            // and the delete itself runs in onBroadcast.
            titleBar.setRightImage(R.drawable.delete_notice);
            titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
                @Override
                public void onRightClick() {
                    mContextDelegate.showDialog(ConfirmDeleteNoticeDialog.class);
                }
            });

            publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils2.isEmpty(contentInput.getText().toString())) {
                        UiUtils.showToast(ModifyNoticeActivity.this, "内容为空，无法提交");
                        return;
                    }

                    // Republish posts the text to the notice's own group. Otherwise the existing
                    // notice is updated in place. Both keep the original editor.
                    if (isRepublish) {
                        presenter.postNoticeToGroup(notice.getImGroupIdStr(), notice.getEditor(), contentInput.getText().toString(), isTop ? 1 : 0);
                    } else {
                        presenter.updateNotice(notice.getEditor(), contentInput.getText().toString(), isTop ? 1 : 0);
                    }
                }
            });
        }

        // Hide the publish button while the soft keyboard takes up the screen
        final View content = getWindow().getDecorView().findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard height is estimated as root view height minus the bottom of the
                // visible frame. Example: a root of 1920 and a bottom of 1100 give 820, which is
                // over 200, so the button is hidden.
                int screenHeight = content.getRootView().getHeight();
                Rect rect = new Rect();
                content.getWindowVisibleDisplayFrame(rect);
                int keypadHeight = screenHeight - rect.bottom;
                if (keypadHeight > 200) {
                    publishButton.setVisibility(View.GONE);
                } else {
                    publishButton.setVisibility(View.VISIBLE);
                }
            }
        });


        // Added after the prefill above, so only the user's own changes set edited.
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edited = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Keeps the field and the checkbox in sync. Needs setTopCheck to be bound, which happens in
     * onLoading.
     */
    public void setTop(boolean isTop) {
        this.isTop = isTop;
        setTopCheck.setChecked(this.isTop);
    }

    @Override
    public void onPublished() {
        // A success closes the editor. The failure callbacks below only show the message and leave
        // the screen open with its text for another try.
        UiUtils.showToast(this, "添加公告成功");
        finish();
    }

    @Override
    public void onPublishFailed(int errCode, String message) {
        UiUtils.showToast(this, message);
    }

    @Override
    public void onUpdated() {
        UiUtils.showToast(this, "修改公告成功");
        finish();
    }

    @Override
    public void onUpdateFailed(int errCode, String message) {
        UiUtils.showToast(this, message);
    }

    @Override
    public void onDeleted() {
        UiUtils.showToast(this, "删除公告成功");
        finish();
    }

    @Override
    public void onDeleteFailed(int errCode, String message) {
        UiUtils.showToast(this, message);
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, Back shows the discard dialog instead of closing. Its confirm
        // button is handled in onBroadcast.
        if (edited) {
            mContextDelegate.showDialog(ConfirmGiveUpModifyDialog.class);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Subscribes this screen to dialog button clicks so the two confirmation dialogs can report
     * back.
     */
    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Picks the action by which dialog class this activity showed. Any broadcast not matched
        // here is passed to the parent handler.
        boolean consumed = false;
        String action = intent.getAction();
        if (action.equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent dialogButtonClickIntent = new DialogButtonClickIntent(intent);
            if (dialogButtonClickIntent.isShownBy(this, ConfirmDeleteNoticeDialog.class)) {
                presenter.deleteNotice();
                consumed = true;
            } else if (dialogButtonClickIntent.isShownBy(this, ConfirmGiveUpModifyDialog.class)) {
                finish();
                consumed = true;
            }
        }
        if (!consumed) {
            super.onBroadcast(intent);
        }
    }

    /**
     * Delete confirmation with a message and delete/cancel labels. The labels come from protected
     * helpers that a subclass can override.
     */
    public static class ConfirmDeleteNoticeDialog extends FbAlertDialogFragment {

        @Override
        protected CharSequence getMessage() {
            return getDeleteMessage();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveText();
        }

        protected String getDeleteMessage() {
            return getString(R.string.confirm_delete_notice);
        }

        protected String getPositiveText() {
            return getString(R.string.delete);
        }

        protected String getNegativeText() {
            return getString(R.string.cancel);
        }
    }

    /**
     * Discard-changes confirmation. Unlike the delete dialog, it puts its text in the title rather
     * than the message.
     */
    public static class ConfirmGiveUpModifyDialog extends FbAlertDialogFragment {

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveText();
        }

        @Override
        protected String getTitle() {
            return getString(R.string.confirm_give_up_notify);
        }

        protected String getPositiveText() {
            return getString(R.string.confirm);
        }

        protected String getNegativeText() {
            return getString(R.string.cancel);
        }
    }

}
