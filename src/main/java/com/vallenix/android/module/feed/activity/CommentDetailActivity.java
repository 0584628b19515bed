/*
 * Shows a comment thread with a reply box, in one of three modes picked in onCreate: a passed-in
 * primary comment (its replies are fetched page by page and the comment itself is put at the top),
 * a notification id (the notification's comments replace the list in one request), or neither (an
 * empty view with the input hidden). Every load ends in refreshAfterLoad, which settles the list
 * state and then the reply target before the input is shown. The fields targetId and
 * referCommentId hold the current reply target. updateReplyTarget and a tap on a row set them, and
 * sendReply reads them. Delete, like, unlike and reply requests change the adapter in place only
 * when they succeed.
 */
package com.vallenix.android.module.feed.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.module.feed.api.AddCommentApi;
import com.vallenix.android.module.feed.model.ArticleComment;
import com.vallenix.android.module.feed.model.NotificationDetail;
import com.vallenix.android.module.feed.view.ArticleCommentView;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.ArticleCommentListRequest;
import unnamed.CommentRemoveRequest;
import unnamed.KeyboardUtils;
import unnamed.LikeCommentRequest;
import unnamed.NotificationDetailRequest;
import unnamed.R;
import unnamed.Statistics2;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UnlikeCommentRequest;
import unnamed.UserManager2;
import unnamed.ViewListAdapter;

@Route("/article/comment/detail")
public class CommentDetailActivity extends BaseActivity {

    // id 使用Router跳转所需要的id
    @RequestParam
    long id;

    // 传递首个comment的方案
    @RequestParam
    ArticleComment primaryComment;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;
    @BindView(R.id.comment_list)
    ListViewWithLoadMore commentListView;

    @BindView(R.id.input)
    EditText inputView;
    @BindView(R.id.reply_comment_btn)
    TextView replyCommentBtn;
    @BindView(R.id.input_divider)
    View inputDivider;
    @BindView(R.id.input_container)
    LinearLayout inputContainer;

    /**
     * Index 0 is treated as the head of the thread in every mode, and new replies are inserted at
     * index 1.
     */
    private ArticleCommentAdapter adapter;
    // 回复帖子或者评论的id
    private long targetId;
    // 如果回复评论，记录要显示的评论内容的id
    private long referCommentId;
    // 加载更多时需要，哪个作为下次加载更多的锚点
    private long lastLoadScore = -1;
    // primaryComment 是否已添加到评论列表首位
    private boolean primaryCommentHidden = false;
    // 通知模式下，列表首条评论是否为当前用户发的
    private boolean ownsFirstComment = false;

    /**
     * Plain int constants; entryMode starts at EMPTY_MODE and showEmptyState forces it back there
     * whenever the list becomes empty.
     */
    interface EntryMode {
        int PRIMARY_COMMENT_MODE = 1;
        int NOTIFICATION_MODE = 2;
        int EMPTY_MODE = 0;
    }
    private int entryMode = EntryMode.EMPTY_MODE;

    @Override
    protected int getLayoutId() {
        return R.layout.feed_comment_detail_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Statistics2.getInstance().onEvent(this, "30020010");

        // initViews must run first: it creates the adapter that both load paths fill, and it keeps
        // the input hidden until a load finishes.
        initViews();
        if (primaryComment != null) {
            // 首个评论的实体传递过来
            entryMode = EntryMode.PRIMARY_COMMENT_MODE;
            loadChildComments();
        } else if (id > 0) {
            // 用评论中notification的id查询详情
            entryMode = EntryMode.NOTIFICATION_MODE;
            // The view and adapter are passed in explicitly, and refreshAfterLoad is the callback,
            // run after success and failure alike.
            loadNotificationDetail(id, commentListView, adapter, () -> refreshAfterLoad());
        } else {
            entryMode = EntryMode.EMPTY_MODE;
            showEmptyState();
        }
    }

    private void initViews() {
        // Stays hidden until setupInputView decides from entryMode whether replying is possible.
        inputContainer.setVisibility(View.GONE);
        adapter = new ArticleCommentAdapter(getBaseContext());
        // Starting from an empty list makes getDataCount 0 before any load returns.
        adapter.replaceItems(new ArrayList<>());
        commentListView.setAdapter(adapter);
        // No load-more footer at first; loadChildComments sets a listener again only when a full
        // page arrives.
        commentListView.removeLoadMoreView();
    }

    /**
     * 删除评论
     */
    private void deleteComment(long commentId, int position) {
        // A negative id sends no request. On success the row goes through onCommentRemoved; on
        // failure a toast shows the server's message and the list is unchanged.
        if (commentId >= 0) {
            new CommentRemoveRequest(commentId) {
                @Override
                protected void onSuccess(Boolean aBoolean) {
                    super.onSuccess(aBoolean);
                    onCommentRemoved(position);
                }

                @Override
                public void onFailed(int errorType, String errorInfo) {
                    super.onFailed(errorType, errorInfo);
                    UiUtils.showToast("删除评论失败：" + errorInfo);
                }
            }.call(getActivity());
        }
    }

    /**
     * Clears the head-row flags before removing the row, so that updateListState judges the new
     * row 0 afresh. Example: in primary-comment mode, deleting row 0 sets primaryComment to null,
     * so updateListState does not put it back at the front.
     */
    private void onCommentRemoved(int position) {
        // 删除的是首条评论时，重置首条相关的状态
        if (position == 0) {
            switch (entryMode) {
                case EntryMode.PRIMARY_COMMENT_MODE:
                    // 如果已经把primaryComment作为第一条评论了，那删除的时候需要把primaryComment置为null
                    if (primaryCommentHidden) {
                        primaryCommentHidden = false;
                        primaryComment = null;
                    }
                    break;
                case EntryMode.NOTIFICATION_MODE:
                    // 如果加载的首条评论是自己的，需要重置该状态
                    if (ownsFirstComment) {
                        ownsFirstComment = false;
                    }
                    break;
                default:
                    break;
            }
        }
        adapter.removeItem(position);
        updateListState();
    }

    /**
     * The row changes only after the server reports success: isLike becomes true and likeNum goes
     * up by one, e.g. 4 becomes 5. The returned Boolean is passed along but not checked.
     */
    private void likeComment(long commentId, int position) {
        new LikeCommentRequest(commentId) {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                super.onSuccess(aBoolean);
                onLiked(aBoolean);
            }

            protected void onLiked(Boolean liked) {
                ArticleComment comment = adapter.getItem(position);
                comment.setIsLike(true);
                comment.setLikeNum(comment.getLikeNum() + 1);
                adapter.setItem(position, comment);
                adapter.notifyDataSetChanged();
            }
        }.call(getActivity());
    }

    /**
     * Mirrors likeComment: on success isLike becomes false and likeNum drops by one, e.g. 5
     * becomes 4.
     */
    private void unlikeComment(long commentId, int position) {
        new UnlikeCommentRequest(commentId) {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                super.onSuccess(aBoolean);
                onUnliked(aBoolean);
            }

            protected void onUnliked(Boolean unliked) {
                ArticleComment comment = adapter.getItem(position);
                comment.setIsLike(false);
                comment.setLikeNum(comment.getLikeNum() - 1);
                adapter.setItem(position, comment);
                adapter.notifyDataSetChanged();
            }
        }.call(getActivity());
    }

    /**
     * Reached both when nothing was passed in and when a delete or a failed load leaves the list
     * empty; setupInputView then hides the input because the mode is now EMPTY_MODE.
     */
    private void showEmptyState() {
        UiUtils.showEmptyView((ViewGroup) contentContainer, "暂无评论");
        entryMode = EntryMode.EMPTY_MODE;
        setupInputView();
    }

    /**
     *  加载完评论后需要更新列表状态，刷新回复的评论，更新回复按钮的状态
     */
    private void refreshAfterLoad() {
        // Order matters: updateListState may add the primary comment or switch to EMPTY_MODE, and
        // setupInputView reads that mode and row 0.
        updateListState();
        setupInputView();
    }

    /**
     * Runs after every load, insert and delete. In primary-comment mode it puts primaryComment at
     * the front once, with its child list cleared. In notification mode it records whether row 0
     * was sent by the signed-in user. It then shows the empty state, or sets targetId to row 0's
     * id and redraws the list.
     */
    private void updateListState() {
        // 把primaryComment添加到评论列表首位
        if (entryMode == EntryMode.PRIMARY_COMMENT_MODE
                && !primaryCommentHidden && primaryComment != null) {
            primaryComment.setChildComments(null);
            adapter.addItemAtFront(primaryComment);
            // Once this is true, later refreshes do not insert primaryComment a second time;
            // bindItemView also reads it to lay out rows 0 and 1.
            primaryCommentHidden = true;
        } else if (entryMode == EntryMode.NOTIFICATION_MODE
                && adapter.getDataCount() > 0
                && adapter.getItem(0).getSenderUser().getUserId() == UserManager2.getInstance().getUserId()) {
            // 通知中的首条评论是自己发的
            ownsFirstComment = true;
        }

        if (adapter.getDataCount() == 0) {
            showEmptyState();
        } else {
            targetId = adapter.getItem(0).getId();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置底部回复输入框
     */
    private void setupInputView() {
        // Only the two non-empty modes get the input; in EMPTY_MODE the divider and the input row
        // are hidden.
        if (entryMode != EntryMode.EMPTY_MODE) {
            inputDivider.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.VISIBLE);
            // The reply button is enabled only while the text is non-empty, as
            // StringUtils2.isEmpty judges it.
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    replyCommentBtn.setEnabled(!StringUtils2.isEmpty(s.toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // A finger-down on the list or on the title bar hides the keyboard. Returning false
            // lets the view go on handling the touch, for example to scroll.
            commentListView.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dismissInput();
                        break;
                    default:
                        break;
                }
                return false;
            });
            titleBar.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dismissInput();
                        break;
                    default:
                        break;
                }
                return false;
            });
            // When the box is empty, this call also sets the reply target and hint from the
            // current rows.
            dismissInput();
            // The button sends whatever is in the box; targetId and referCommentId decide where it
            // goes.
            replyCommentBtn.setOnClickListener(v -> sendReply(inputView.getText().toString()));
        } else {
            inputDivider.setVisibility(View.GONE);
            inputContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard from the focused view, or from inputView if nothing has focus, then drops
     * focus. A draft in the box keeps the target picked by tapping a row; only an empty box resets
     * the target.
     */
    private void dismissInput() {
        View view = getCurrentFocus();
        if (view == null) {
            view = inputView;
        }
        KeyboardUtils.hideSoftInput(getActivity(), view);
        inputView.clearFocus();

        // 输入框为空时，刷新回复目标
        if (StringUtils2.isEmpty(inputView.getText().toString())) {
            updateReplyTarget();
        }
    }

    /**
     * Sets the default reply target for the mode. Primary-comment mode replies to row 0 and
     * references no comment. Notification mode with two or more rows uses row 1's target and
     * references row 1. With a single row, target type 1 replies to that comment and type 2
     * replies to its target while referencing it. Other target types keep the previous ids.
     * EMPTY_MODE sets both ids to -1.
     */
    private void updateReplyTarget() {
        switch (entryMode) {
            case EntryMode.PRIMARY_COMMENT_MODE: {
                ArticleComment comment = adapter.getFirstItem(); // primaryComment 永远是第一条
                targetId = comment.getId();
                referCommentId = -1;
                inputView.setHint(String.format("回复：%s", comment.getSenderUser().getDisplayName()));
                break;
            }
            case EntryMode.NOTIFICATION_MODE: {
                // 有多条评论时，回复第二条
                if (adapter.getDataCount() > 1) {
                    ArticleComment comment = adapter.getItem(1);
                    targetId = comment.getTargetId();
                    referCommentId = comment.getId();
                    inputView.setHint(String.format("回复：%s", comment.getSenderUser().getDisplayName()));
                } else {
                    ArticleComment comment = adapter.getFirstItem();
                    if (comment.getTargetType() == 1) {
                        targetId = comment.getId();
                        referCommentId = -1;
                    } else if (comment.getTargetType() == 2) {
                        targetId = comment.getTargetId();
                        referCommentId = comment.getId();
                    }
                    inputView.setHint(String.format("回复：%s", comment.getSenderUser().getDisplayName()));
                }
                break;
            }
            default: {
                targetId = -1;
                referCommentId = -1;
                break;
            }
        }
    }

    /**
     * Puts the new reply at index 1, just below the head row, clears the box and scrolls to it. If
     * the server returns no comment, nothing changes and the text stays in the box.
     */
    private void addCommentToList(ArticleComment comment) {
        if (comment != null) {
            inputView.setText("");
            adapter.insertComment(1, comment);
            updateListState();
            commentListView.setSelection(1);
        }
    }

    /**
     * A positive referCommentId sends a reply that also references that comment; otherwise only
     * targetId is sent. Both kinds pass 2 as the second argument.
     */
    private void sendReply(String text) {
        AddCommentApi.CommentToPublish commentToPublish;
        if (referCommentId > 0) {
            commentToPublish = new AddCommentApi.CommentWithReferToPublish(targetId, 2, referCommentId, text);
        } else {
            commentToPublish = new AddCommentApi.CommentToPublish(targetId, 2, text);
        }
        new AddCommentApi(commentToPublish) {
            @Override
            protected void onSuccess(AddCommentApi.CommentResult commentResult) {
                onCommentAdded(commentResult);
            }

            @Override
            protected void onCommentAdded(CommentResult commentResult) {
                super.onCommentAdded(commentResult);

                // Codes 1 and -3 are both handled as added: the returned comment goes into the
                // list and the input is dismissed. Any other code shows the server's message in a
                // toast.
                switch (commentResult.getCode()) {
                    case 1:
                    case -3: {
                        addCommentToList(commentResult.getData());
                        dismissInput();
                        break;
                    }
                    default: {
                        UiUtils.showToast("回复评论失败：" + commentResult.getMsg());
                        break;
                    }
                }
            }

            @Override
            protected void onFailed(ApiCallException errorType) {
                super.onFailed(errorType);
                UiUtils.showToast("回复评论失败");
            }
        }.call(getActivity());
    }

    /**
     * Fetches one page of replies to primaryComment, passing lastLoadScore as the paging anchor
     * (-1 on the first page). A page of 20 or more keeps load-more on, so scrolling calls this
     * method again; a shorter or null page removes the footer. The anchor then becomes the score
     * of the list's last row.
     */
    private void loadChildComments() {
        commentListView.updateLoading(true);
        commentListView.setLoading(true);

        new ArticleCommentListRequest(String.valueOf(primaryComment.getId()), 2, lastLoadScore) {
            @Override
            protected void onSuccess(List<ArticleComment> articleComments) {
                super.onSuccess(articleComments);
                onCommentsLoaded(articleComments);
            }

            protected void onCommentsLoaded(List<ArticleComment> articleComments) {
                commentListView.setLoading(false);
                if (articleComments != null && articleComments.size() >= 20) {
                    commentListView.setOnLoadMoreListener(() -> {
                        loadChildComments();
                    });
                } else {
                    commentListView.removeLoadMoreView();
                }
                // New rows are appended after the rows already shown, including the primary
                // comment that an earlier refresh put at the front.
                adapter.addItems(articleComments);
                if (adapter.getLastItem() != null) {
                    lastLoadScore = adapter.getLastItem().getScore();
                }
                // Refreshing after every page does not add the head row twice, because
                // primaryCommentHidden is already true by then.
                refreshAfterLoad();
            }

            @Override
            protected void onFailed(ApiCallException errorType) {
                super.onFailed(errorType);
                commentListView.removeLoadMoreView();
                // A failed page still runs the refresh, so a list that is still empty falls
                // through to the empty state.
                refreshAfterLoad();
            }
        }.call(getActivity());
    }

    /**
     * Replaces the adapter's rows with the notification's comments in one request, with no paging.
     * The parameters shadow the activity fields of the same names, and onCreate passes exactly
     * those fields. finishCallback runs on success and on failure.
     */
    protected void loadNotificationDetail(
            final long id,
            ListViewWithLoadMore commentListView,
            ViewListAdapter<ArticleComment> adapter,
            Runnable finishCallback) {
        commentListView.setLoading(true);
        new NotificationDetailRequest(id) {
            @Override
            protected void onSuccess(NotificationDetail detail) {
                super.onSuccess(detail);
                onDetailLoaded(detail);
            }

            protected void onDetailLoaded(NotificationDetail detail) {
                commentListView.setLoading(false);
                commentListView.removeLoadMoreView();
                // only load comments
                adapter.replaceItems(detail.getComments());
                finishCallback.run();
            }

            @Override
            protected void onFailed(ApiCallException errorType) {
                super.onFailed(errorType);
                commentListView.removeLoadMoreView();
                finishCallback.run();
            }
        }.call(getActivity());
    }

    /**
     * Binds each row to an ArticleCommentView and sends that row's actions back to the activity.
     * The same expandedPositions map, keyed by position, is handed to every row.
     */
    public class ArticleCommentAdapter extends ViewListAdapter<ArticleComment> {

        private final SparseBooleanArray expandedPositions = new SparseBooleanArray();

        public ArticleCommentAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(LayoutInflater layoutInflater, View view, ViewGroup viewGroup) {
            return new ArticleCommentView(getBaseContext());
        }

        @Override
        protected void bindItemView(int position, View view) {
            ArticleCommentView articleCommentView = (ArticleCommentView) view;
            // Each action reads getItem(position) again when it fires, using the position captured
            // when the row was bound.
            articleCommentView.bindComment(getItem(position), expandedPositions, position, new ArticleCommentView.CommentActionListener() {
                @Override
                public void onDelete() {
                    deleteComment(getItem(position).getId(), position);
                }

                @Override
                public void onLike() {
                    likeComment(getItem(position).getId(), position);
                }

                @Override
                public void onUnlike() {
                    unlikeComment(getItem(position).getId(), position);
                }

                @Override
                public void onContentClick() {
                    // Makes the tapped row the reply target, using the same type 1 and type 2 rule
                    // as updateReplyTarget, then focuses the box and opens the keyboard. If a
                    // draft is typed, dismissInput later keeps this target.
                    ArticleComment comment = getItem(position);
                    switch (comment.getTargetType()) {
                        case 1: {
                            targetId = comment.getId();
                            referCommentId = -1;
                            break;
                        }
                        case 2: {
                            targetId = comment.getTargetId();
                            referCommentId = comment.getId();
                            break;
                        }
                    }
                    inputView.setHint(String.format("回复：%s", comment.getSenderUser().getDisplayName()));
                    inputView.requestFocus();
                    KeyboardUtils.showSoftInput(getActivity(), inputView);
                }

                @Override
                public void onSecondaryClick() {

                }
            });

            // With a head row (primary comment inserted, or the user's own first notification
            // comment), rows 0 and 1 get top padding and row 0 gets a bottom divider. Without one,
            // only row 0 gets padding. Example: with primaryCommentHidden true, row 1 is padded
            // and row 0 shows the divider.
            boolean primaryCommentShown = primaryCommentHidden || ownsFirstComment;
            articleCommentView.setTopPaddingVisible(position == 0 || primaryCommentShown && position == 1);

            articleCommentView.setBottomDividerVisible(position == 0 && primaryCommentShown);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.feed_view_article_item_comment;
        }

        /**
         * Adds to the list from getItems() without a change notification; addCommentToList gets
         * the redraw from updateListState.
         */
        public void insertComment(int position, ArticleComment comment) {
            getItems().add(position, comment);
        }
    }
}
