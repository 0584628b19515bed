/*
 * Shows one chat message in a single TextView and copies its text to the clipboard on a double
 * tap. bindMessage keeps the message and formats it by sender type, but only when the hosting
 * VideoActivity has room info. Two user types get a fixed bracketed label and their own text
 * colour; every other sender gets a grey name before the text. Each click on the text goes to
 * onClick, which compares its time with the last recorded click.
 */
package com.vallenix.android.module.video.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.video.activity.VideoActivity;
import com.vallenix.android.module.video.data.Message;

import unnamed.R;
import unnamed.SingleToast;
import unnamed.StringUtils2;

public class MessageItemView extends FbLinearLayout implements View.OnClickListener {
    private static final String TAG = MessageItemView.class.getName();

    @BindView(R.id.message_content)
    TextView messageContentView;

    private VideoActivity activity;
    private Message message;

    private long lastClickTime;
    private String teacherPrefix;
    private String assistantPrefix;
    private int teacherColor;
    private int assistantColor;
    private int normalTextColor;

    /**
     * Colours and strings are read once here from resources. The view's context is the activity's
     * base context, not the activity itself.
     */
    public MessageItemView(VideoActivity activity) {
        super(activity.getBaseContext());
        this.activity = activity;
        Resources resources = getResources();
        teacherPrefix = resources.getString(R.string.chat_teacher_prefix);
        assistantPrefix = resources.getString(R.string.chat_assistant_prefix);
        teacherColor = resources.getColor(R.color.yellow_default);
        assistantColor = resources.getColor(R.color.video_chat_assistant);
        normalTextColor = resources.getColor(R.color.text_black_light);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.adapter_message, this, true);
        ButterKnife.bind(this);
        messageContentView.setOnClickListener(this);
    }

    public void bindMessage(Message message) {
        this.message = message;
        int userId = message.getUserId();
        if (activity.getRoomInfo() != null) {
            String nickname = message.getNickname();
            // An empty nickname falls back to the numeric user id, so user 1024 with no nickname
            // shows as "1024".
            showMessageText(userId, StringUtils2.isEmpty(nickname) ? String.valueOf(userId) : nickname,
                    message.getUserType(), message.getContent());
        }
    }

    private void showMessageText(int userId, String nickname, int userType, String msg) {
        if (null == activity || null == activity.getRoomInfo()) {
            return;
        }

        activity.getRoomInfo();

        // User types 1 and 4 each get a fixed label before the name, and the whole line takes
        // their colour.
        if (1 == userType) {
            messageContentView.setText(String.format("[老师]%s：%s", nickname, msg));
            messageContentView.setTextColor(teacherColor);
        } else if (4 == userType) {
            messageContentView.setText(String.format("[助教]%s：%s", nickname, msg));
            messageContentView.setTextColor(assistantColor);
        } else {
            String s = nickname + "：" + msg;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
            // The grey span runs from 0 to nickname length + 1, so it covers the name and the
            // full-width colon. For "Amy" it covers "Amy：" (indices 0 to 4). EXCLUSIVE_INCLUSIVE
            // lets text inserted at the span's end take its colour.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray_light)),
                    0, nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            messageContentView.setText(spannableStringBuilder);
            messageContentView.setTextColor(normalTextColor);
        }
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // A click more than 500 ms after the recorded one only records its time, while a faster
        // one copies. The time is not updated on a copy, so clicks at 1000, 1300 and 1450 ms copy
        // twice.
        if (now - lastClickTime > 500) {
            lastClickTime = now;
        } else {
            copyMessageContent();
        }
    }

    private void copyMessageContent() {
        String message = "";
        if (null != this.message) {
            message = this.message.getContent();
        }

        // Nothing is copied or toasted when no message is bound or its content is empty. The clip
        // carries an empty label.
        if (!StringUtils2.isEmpty(message)) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", message);
            clipboardManager.setPrimaryClip(clip);
            SingleToast.showSingleToast(getContext(), getContext().getString(R.string.play_message_copy), Toast.LENGTH_SHORT).show();
        }
    }
}
