/*
 * Read-only view of one notice passed as a Parcelable extra. Without it, the screen shows a toast
 * and closes without loading a layout. Otherwise it shows the content with links made clickable,
 * and an info line holding the editor and a formatted update time.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.vallenix.android.im.timchat.model.Notice;

import unnamed.UiUtils;
import unnamed.R;
import unnamed.LinkFormatter;
import unnamed.TimeFormatter;

public class NoticeDetailActivity extends BaseActivity {

    private Notice notice;

    private TextView contentView, infoView;

    public static void start(Activity activity, Notice notice) {
        Intent intent = new Intent(activity, NoticeDetailActivity.class);
        intent.putExtra("notice", notice);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set only when a notice is present, so initViews never runs with a null
        // notice.
        if (!loadNoticeFromIntent()) {
            UiUtils.showToast(self(), getString(R.string.illegal_operation));
            finish();
        } else {
            setContentView(R.layout.activity_notice_detail);
            initViews();
        }
    }

    private boolean loadNoticeFromIntent() {
        notice = getIntent().getParcelableExtra("notice");
        return notice != null;
    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.notice_content);
        infoView = (TextView) findViewById(R.id.notice_info);
        contentView.setText(notice.getContent());
        // Runs after setText, so the link formatting is applied to the notice text.
        LinkFormatter.linkify(contentView);
        // The editor name and the formatted time are joined by two spaces on a single line.
        infoView.setText(notice.getEditor() + "  " + TimeFormatter.formatSmart(notice.getUpdatedTime()));
    }

}
