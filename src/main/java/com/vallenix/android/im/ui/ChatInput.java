/*
 * The chat input bar, built entirely in code: a text row with send and "+" buttons, a hold-to-talk
 * voice button below it, and a hidden row of picture, photo and file buttons. Taps and touches go
 * to the ChatView set through setChatView, and a typed "@" goes to the Delegate. inputEnabled,
 * voiceEnabled and silenceInfo are combined in update() into what can be used. setChatView has to
 * be called before the user touches any button, because only the text watcher checks chatView for
 * null.
 */
package com.vallenix.android.im.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import unnamed.ChatView;

/**
 * The input bar of a chat: text with a send button, and buttons for picture, photo, file and a
 * hold-to-talk voice button. What the user does is handed to the ChatView. In a group, typing "@"
 * asks the delegate for a member to call. While the user is silenced, input shows why and is off.
 */
public class ChatInput extends LinearLayout {

    /**
     * Only NONE and MORE are treated specially by setInputMode; TEXT and VOICE just hide the more
     * row.
     */
    public enum InputMode {
        NONE, TEXT, VOICE, MORE
    }

    public interface Delegate {
        void onAtRequested();
    }

    private ChatView chatView;
    private Delegate delegate;
    private EditText editText;
    private Button sendButton;
    private Button voiceButton;
    private LinearLayout moreBar;
    /**
     * Set by the host screen; together with silenceInfo it decides whether the text row and more
     * row are enabled.
     */
    private boolean inputEnabled = true;
    private boolean voiceEnabled = true;
    /**
     * Non-null while the user is silenced; it also becomes the text field's hint.
     */
    private String silenceInfo;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout textBar = new LinearLayout(context);
        editText = new EditText(context);
        textBar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = button(textBar, "发送", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing, so the send button does nothing until text is
                // typed.
                if (editText.getText().length() > 0) {
                    chatView.onSendSuccess();
                }
            }
        });
        button(textBar, "+", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: a second tap on "+" hides the more row and the keyboard again.
                setInputMode(moreBar.getVisibility() == VISIBLE ? InputMode.NONE : InputMode.MORE);
            }
        });
        addView(textBar);
        voiceButton = new Button(context);
        voiceButton.setText("按住说话");
        voiceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press reports down, release reports up, and a gesture the system takes away
                // reports cancel, each to its own ChatView method.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        chatView.onConnected();
                        break;
                    case MotionEvent.ACTION_UP:
                        chatView.onDisconnected();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        chatView.refreshList();
                        break;
                }
                // Returning true keeps the touch stream coming, so the ACTION_UP or ACTION_CANCEL
                // that follows a down is delivered here too.
                return true;
            }
        });
        addView(voiceButton);
        moreBar = new LinearLayout(context);
        button(moreBar, "图片", new OnClickListener() {
            @Override
            public void onClick(View v) {
                chatView.hideLoading();
            }
        });
        button(moreBar, "拍照", new OnClickListener() {
            @Override
            public void onClick(View v) {
                chatView.scrollToBottom();
            }
        });
        button(moreBar, "文件", new OnClickListener() {
            @Override
            public void onClick(View v) {
                chatView.showNoNetwork();
            }
        });
        addView(moreBar);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text can change before setChatView is called, for example through setText, so a
                // missing ChatView is skipped here.
                if (chatView != null) {
                    chatView.showMemberCount();
                }
                // Only a single inserted "@" asks for a member: typing "@" gives count 1 and
                // s.charAt(start) == '@', while pasting "@ab" gives count 3 and asks nothing.
                if (delegate != null && count == 1 && s.charAt(start) == '@') {
                    delegate.onAtRequested();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts with the more row hidden, then applies the enabled flags so the first draw
        // already reflects them.
        setInputMode(InputMode.NONE);
        update();
    }

    private Button button(LinearLayout bar, String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        bar.addView(button);
        return button;
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setInputMode(InputMode mode) {
        moreBar.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        // Leaving to NONE also closes the soft keyboard that belongs to the text field.
        if (mode == InputMode.NONE) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** The group and the user's name card in it, for calling members. */
    public void setGroupInfo(String groupId, String nameCard) {
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        update();
    }

    public void setVoiceEnabled(boolean enabled) {
        voiceEnabled = enabled;
        update();
    }

    /** A text telling how long the user is silenced, null when not silenced. */
    public void setSilenceInfo(String info, long leftSeconds) {
        silenceInfo = info;
        update();
    }

    private void update() {
        // A silence text turns input off even when inputEnabled is true; both conditions must
        // allow it.
        boolean enabled = inputEnabled && silenceInfo == null;
        editText.setEnabled(enabled);
        // With a null silenceInfo the hint is cleared, so the field shows no hint at all outside
        // silence.
        editText.setHint(silenceInfo);
        sendButton.setEnabled(enabled);
        moreBar.setEnabled(enabled);
        // Disabling the LinearLayout does not disable the buttons inside it, so each child is
        // switched one by one.
        for (int i = 0; i < moreBar.getChildCount(); i++) {
            moreBar.getChildAt(i).setEnabled(enabled);
        }
        // The voice button is removed from the layout, not just greyed, whenever input is off or
        // voice is not allowed.
        voiceButton.setVisibility(enabled && voiceEnabled ? VISIBLE : GONE);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public int getCursor() {
        // With a range selected this is the start of that range, not where the caret was last
        // placed.
        return editText.getSelectionStart();
    }
}
