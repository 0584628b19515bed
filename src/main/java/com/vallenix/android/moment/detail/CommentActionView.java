/*
 * Manages the post-detail bottom bar. It holds a comment input that swaps places with the
 * favorite/share/comment-count row whenever the input has non-blank text, plus setters that attach
 * caller-supplied listeners. The constructor binds the views and leaves the input disabled, so
 * typing is only possible after showCommentInput, and each later call replaces the hint and the
 * send handler. resetInput hides the keyboard and drops focus, and can also clear the text, which
 * through the text watcher brings the action row back.
 */
package com.vallenix.android.moment.detail;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;

import unnamed.ResultCallback;
import unnamed.R;
import unnamed.StringUtils2;

public class CommentActionView {
    @BindView(R.id.input)
    EditText inputView;

    @BindView(R.id.add_comment_btn)
    TextView addCommentBtn;

    @BindView(R.id.action_container)
    ViewGroup actionContainer;

    @BindView(R.id.comment_container)
    ViewGroup commentContainer;

    @BindView(R.id.comment_number)
    TextView commentNumberView;

    @BindView(R.id.favorite_btn)
    ImageView favoriteBtn;

    @BindView(R.id.share_btn)
    ImageView shareBtn;

    public CommentActionView(View contentView) {
        ButterKnife.bind(this, contentView);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every edit with a blank test, so whitespace-only text such as "  "
                // keeps the send button hidden and the action row visible.
                boolean input = !StringUtils2.isBlank(s.toString());
                addCommentBtn.setVisibility(input ? View.VISIBLE : View.GONE);
                actionContainer.setVisibility(input ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Stays disabled until showCommentInput enables it.
        inputView.setEnabled(false);
    }

    public void showCommentInput(String hint, ResultCallback<String, Boolean> callback) {
        inputView.setEnabled(true);
        inputView.setHint(hint);
        // Each call replaces the earlier click listener, so only the latest callback receives the
        // text; the callback's Boolean result is not read here.
        addCommentBtn.setOnClickListener((view) -> {
            String content = inputView.getText().toString();
            // Empty text is never sent; non-empty text is passed to the callback as typed, without
            // trimming.
            if (!TextUtils.isEmpty(content)) {
                callback.call(content);
            }
        });
        KeyboardUtils.showSoftInput(inputView);
    }

    public void setCommentCount(int count, View.OnClickListener commentClickListener) {
        // Zero or a negative count hides the badge instead of showing a number.
        if (count <= 0) {
            commentNumberView.setVisibility(View.GONE);
        } else {
            commentNumberView.setVisibility(View.VISIBLE);
            // Large counts are capped: 1000 shows "999+", while 42 shows "42".
            commentNumberView.setText(count > 999 ? "999+" : String.valueOf(count));
        }
        commentContainer.setOnClickListener(commentClickListener);
    }

    public void setFavoriteListener(boolean favored, View.OnClickListener favoriteListener) {
        // The icon only reflects the flag passed in, so it changes only when this is called again
        // with the new state.
        favoriteBtn.setImageResource(favored ? R.drawable.feed_favorite : R.drawable.feed_unfavorite);
        favoriteBtn.setOnClickListener(favoriteListener);
    }

    public void setShareClickListener(View.OnClickListener shareClickListener) {
        shareBtn.setOnClickListener(shareClickListener);
    }

    public void resetInput(boolean clearText) {
        if (clearText) {
            // Setting null text fires the watcher with empty content, which hides the send button
            // and shows the action row again.
            inputView.setText(null);
        }
        KeyboardUtils.hideSoftInput(inputView);
        inputView.clearFocus();
    }
}
