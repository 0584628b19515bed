/*
 * Renders one article comment row: sender avatar, name and official badge, like state, the comment
 * text with an optional highlighted reply target, a preview of the first reply, the time, and a
 * delete button for the comment's own author. bindComment fills the bound child views from an
 * ArticleComment and routes each click to a CommentActionListener. The view never changes its own
 * like or reply state, so a change shows only after the caller binds again. The child views come
 * from the bindings made in init, so bindComment and the two visibility setters need init to have
 * run.
 */
package com.vallenix.android.module.feed.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.feed.model.ArticleComment;
import com.vallenix.android.module.feed.model.UserInfo;

import java.util.Collection;

import unnamed.CollectionUtil;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.R;
import unnamed.Statistics2;
import unnamed.TimeFormatter;
import unnamed.UiUtils;
import unnamed.UserManager2;

public class ArticleCommentView extends FbLinearLayout {

    /**
     * Callbacks for the row's clickable parts. Each click handler checks for a null listener
     * first, so with null the row does nothing on a click except log the statistics event for a
     * content tap.
     */
    public interface CommentActionListener {
        void onContentClick();
        void onSecondaryClick();
        void onLike();
        void onUnlike();
        void onDelete();
    }

    @BindView(R.id.avatar)
    ImageView avatarView;
    @BindView(R.id.official_sign)
    ImageView officialSignView;
    @BindView(R.id.user_name)
    TextView userNameView;
    @BindView(R.id.comment_like_container)
    LinearLayout commentLikeContainer;
    @BindView(R.id.comment_like_icon)
    ImageView commentLikeIconView;
    @BindView(R.id.comment_like_num)
    TextView commentLikeNumView;
    @BindView(R.id.expand_collapse_text)
    ExpandableTextView expandableTextView;
    @BindView(R.id.secondary_comment_container)
    LinearLayout secondaryCommentContainer;
    @BindView(R.id.secondary_comment)
    TextView secondaryCommentView;
    @BindView(R.id.view_all_reply)
    TextView viewAllReplyView;
    @BindView(R.id.create_time)
    TextView createTimeView;
    @BindView(R.id.replay_comment)
    TextView replayCommentView;
    @BindView(R.id.delete_btn)
    TextView deleteBtn;
    @BindView(R.id.top_padding)
    View topPaddingView;
    @BindView(R.id.bottom_divider)
    View bottomDividerView;

    public ArticleCommentView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        // Inflates the comment item layout with this view as parent and fills every @BindView
        // field from it.
        ButterKnife.bind(this, inflater.inflate(R.layout.feed_view_article_item_comment, this));
    }

    /**
     * Sets the child views from the given comment and installs new click listeners, so a recycled
     * row shows the new comment. collapseStatus and position go only to the expandable text view.
     */
    public void bindComment(final ArticleComment comment, final SparseBooleanArray collapseStatus, final int position,
                            final CommentActionListener listener) {
        // comment content view
        GlideLoader.with(this).load(comment.getSenderUser().getPortraitUrl())
                .options(new ImageOptions().placeholder(R.drawable.feed_comment_avatar_default).build()).into(avatarView);
        // user role 2 marks an official account
        boolean isOfficialAccount = comment.getSenderUser().getUserRole() == 2;
        officialSignView.setVisibility(isOfficialAccount ? VISIBLE : GONE);
        userNameView.setText(comment.getSenderUser().getDisplayName());
        userNameView.setTextColor(isOfficialAccount ? getResources().getColor(R.color.feed_like_text) :
                getResources().getColor(R.color.text_gray));
        commentLikeIconView.setImageResource(comment.isLike() ? R.drawable.comment_like : R.drawable.comment_unlike);
        // A zero or negative count shows the text 赞 in place of a number; a count of 5 shows "5".
        commentLikeNumView.setText(comment.getLikeNum() <= 0 ? "赞" : String.valueOf(comment.getLikeNum()));
        commentLikeNumView.setTextColor(getResources().getColor(comment.isLike() ? R.color.feed_like_text : R.color.text_gray));
        // The branch reads comment.isLike() as it was when bound and nothing here flips it, so a
        // second tap before the caller rebinds calls the same method again. Only the like path
        // logs a statistics event.
        commentLikeContainer.setOnClickListener(v -> {
            if (listener != null) {
                if (comment.isLike()) {
                    listener.onUnlike();
                } else {
                    Statistics2.getInstance().onEvent(getContext(), "30020008");
                    listener.onLike();
                }
            }
        });

        final UserInfo referUser = comment.getReferUser();
        SpannableStringBuilder commentStr;
        if (referUser != null) {
            // The reply prefix before the at sign is exactly two characters, and the span offsets
            // below depend on that.
            String text = String.format("回复@%s：%s", referUser.getDisplayName(), comment.getComment());
            commentStr = new SpannableStringBuilder(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(referUser.getUserRole() == 2 ?
                    getResources().getColor(R.color.feed_like_text) :
                    getResources().getColor(R.color.feed_comment_text_blue));
            // Colours the at sign and the name. Start 2 skips the prefix, and the end is name
            // length + 3, exclusive. For the name "Ann" the span runs from 2 to 6 and covers
            // "@Ann", leaving the full-width colon at index 6 uncoloured. Role 2 gets the like
            // colour; any other role gets the blue comment colour.
            commentStr.setSpan(colorSpan, 2, referUser.getDisplayName().length() + 2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            commentStr = new SpannableStringBuilder(comment.getComment());

        }
        expandableTextView.setText(commentStr, collapseStatus, position);
        // A tap on the body logs an event, then reports a content click. The reply label below
        // reports the same click without logging.
        expandableTextView.getContentView().setOnClickListener(v -> {
            Statistics2.getInstance().onEvent(getContext(), "30020006");
            if (listener != null) {
                listener.onContentClick();
            }
        });

        // secondary comments view
        if (CollectionUtil.isEmpty((Collection) comment.getChildComments())) {
            secondaryCommentContainer.setVisibility(GONE);
        } else {
            secondaryCommentContainer.setVisibility(VISIBLE);
            ArticleComment childComment = comment.getChildComments().get(0);
            String childCommentText = String.format("%s：%s",
                    childComment.getSenderUser().getDisplayName(),
                    childComment.getComment());
            SpannableStringBuilder childCommentStr = new SpannableStringBuilder(childCommentText);
            // Only the reply author's name is coloured, from index 0 to the name's length, so the
            // colon after it keeps the default colour.
            childCommentStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.feed_comment_text_blue)),
                    0, childComment.getSenderUser().getDisplayName().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondaryCommentView.setText(childCommentStr);
            // The count comes from getChildCommentNum, not from the child list's size. A count of
            // 3 shows the label with 3 filled in; a count of 1 hides it.
            if (comment.getChildCommentNum() > 1) {
                viewAllReplyView.setVisibility(VISIBLE);
                viewAllReplyView.setText(String.format("查看全部%s条回复", comment.getChildCommentNum()));
                Drawable arrow = getResources().getDrawable(R.drawable.feed_view_more_reply_arrow);
                // setCompoundDrawables draws with the drawable's own bounds, so those bounds are
                // set first: a 9dp square arrow, with 3dp of padding before it.
                arrow.setBounds(0, 0, UiUtils.dpToPx(9), UiUtils.dpToPx(9));
                viewAllReplyView.setCompoundDrawables(null, null, arrow, null);
                viewAllReplyView.setCompoundDrawablePadding(UiUtils.dpToPx(3));
            } else {
                viewAllReplyView.setVisibility(GONE);
            }
            secondaryCommentContainer.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSecondaryClick();
                }
            });
        }

        // create time and reply text
        createTimeView.setText(TimeFormatter.formatSmart(comment.getCreateTime()));
        replayCommentView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onContentClick();
            }
        });
        // The button is visible only when the sender's user id equals the signed-in user's id from
        // UserManager2. Its click listener is installed in both cases.
        deleteBtn.setVisibility(comment.getSenderUser().getUserId() == UserManager2.getInstance().getUserId() ?
                View.VISIBLE : GONE);
        deleteBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDelete();
            }
        });

    }

    /**
     * bindComment never touches the spacer or the divider, so a reused row keeps whatever state
     * was last set here.
     */
    public void setTopPaddingVisible(boolean visible) {
        topPaddingView.setVisibility(visible ? View.VISIBLE : GONE);
    }

    public void setBottomDividerVisible(boolean visible) {
        bottomDividerView.setVisibility(visible ? View.VISIBLE : GONE);
    }
}
