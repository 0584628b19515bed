/*
 * Shows one feed article in a WebView-backed header above a paged list of its comments. The reader
 * can comment, reply, like, favorite and share, and for audio articles can control playback from
 * the page. Start-up resolves the article id and content URI, then the detail view loads the page
 * and reports back through detailCallback: a loading dialog on page start, header insertion on
 * read start, and an article-info fetch once the read is sent. That fetch enables input, binds the
 * click handlers and triggers the first comment page. Counts, favorite state and the reply target
 * live in fields shared by the handlers and the adapter's per-row callbacks.
 */
package com.vallenix.android.module.feed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.module.feed.api.AddCommentApi;
import com.vallenix.android.module.feed.api.FeedInfoApi;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.module.feed.model.ArticleComment;
import com.vallenix.android.module.feed.view.ArticleCommentView;
import com.vallenix.android.module.feed.view.ArticleDetailView;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LoginGuard;
import unnamed.UserManager2;
import unnamed.ViewListAdapter;
import unnamed.Statistics2;
import unnamed.UiUtils;
import unnamed.R;
import unnamed.ArticleStatsLogger;
import unnamed.ArticleUrls;
import unnamed.ArticleCommentListRequest;
import unnamed.CommentRemoveRequest;
import unnamed.FavoriteArticleRequest;
import unnamed.LikeArticleRequest;
import unnamed.LikeCommentRequest;
import unnamed.UnfavoriteArticleRequest;
import unnamed.UnlikeArticleRequest;
import unnamed.UnlikeCommentRequest;
import unnamed.VideoManager;
import unnamed.ShareListenerDelegate;
import unnamed.ShareDispatcher;
import unnamed.ShareHelper;
import unnamed.ApiCallException;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.KeyboardUtils;
import unnamed.CollectionUtil;
import unnamed.StringUtils2;

/**
 * Reached through three route patterns. Fields marked RequestParam are filled from the route.
 * onCreate takes id and uri from article when one is passed, and otherwise relies on the id param.
 */
@Route({"/{device}/article/detail", "/{device}/article/preview/detail", "/article/detail"})
public class DetailActivity extends BaseAudioActivity {

    // Margin in pixels used by the comment-count button to judge whether the first comment row
    // sits far enough above the action bar divider to count as showing the comments.
    private static final int commentOffset = UiUtils.dpToPx(24);
    @BindView(R.id.share_btn)
    ImageView shareBtn;
    @BindView(R.id.feed_detail_title_bar)
    TitleBar titleBar;
    @BindView(R.id.action_container)
    ViewGroup actionContainer;
    @BindView(R.id.add_comment_btn)
    TextView addCommentBtn;
    @BindView(R.id.action_bar_divider)
    View actionBarDivider;
    @BindView(R.id.input)
    EditText inputView;
    @BindView(R.id.favorite_btn)
    ImageView favoriteBtn;
    @BindView(R.id.comment_list)
    ListViewWithLoadMore commentListView;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;
    @BindView(R.id.comment_number)
    TextView commentNumberView;
    @BindView(R.id.comment_container)
    ViewGroup commentContainer;
    @BindView(R.id.comment_icon)
    ImageView commentIconView;
    // A null value means the view is not attached to the adapter. updateCommentList uses that as
    // its flag, so this view and commentTitleView are each added at most once.
    View emptyCommentView;
    ArticleDetailView articleDetailView;
    View commentTitleView;
    // Favorite state as first loaded. onBackPressed compares it with the current state to decide
    // whether the caller gets a result.
    boolean initialFavorite;
    int favoriteTextColor;
    boolean initialLike;
    int unlikeTextColor;
    // Stays null until loadArticleInfo succeeds. The count and favorite handlers read it, and they
    // are only wired up after it is set.
    FeedInfoApi.ArticleInfo articleInfo;
    // Registered when the page calls domReady and removed in onDestroy.
    VideoManager.VideoListener audioListener2;
    @RequestParam
    Article article;
    // When false, the favorite button is hidden entirely.
    @RequestParam
    boolean favoriteEnable = true;
    @RequestParam
    String id;
    @RequestParam
    String uri;
    private ArticleCommentAdapter commentAdapter;
    // resumeTime marks the last onResume. readDuration adds up the visible milliseconds across
    // resume/pause pairs.
    private long resumeTime;
    private long readDuration;
    // Target of the next post: the article id for a top-level comment, or a comment id when
    // replying.
    private long publishTargetId;
    private String shareTitle = "";
    // Score of the last loaded comment, sent as the paging cursor. The value -1 requests the first
    // page.
    private long scoreCursor = -1;
    // Becomes true after the first article-info fetch finishes. Later fetches then only refresh
    // the count and list instead of loading comments again.
    boolean firstLoadDone = false;
    // Direction toggle for the comment-count button, flipped after every tap.
    boolean scrolledToBottom = false;
    // 1 posts a top-level comment and 2 posts a reply. The same number goes to CommentToPublish as
    // the comment kind.
    private int commentMode = 1;
    // Adapter position, headers included, of the comment being replied to.
    private int replyPosition = 0;

    // Callbacks from ArticleDetailView, which drive the loading sequence of this screen.
    private ArticleDetailView.ArticleDetailCallback detailCallback = new ArticleDetailView.ArticleDetailCallback() {
        @Override
        public void onWebViewReady(WebView webView) {
            // Adds the audio bridges. Only content type 4 gets any.
            addAudioInterfaces(webView);
        }

        @Override
        public void onPageStarted() {
            mContextDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
        }

        @Override
        public void onLiked() {
            new LikeArticleRequest(id).call(getActivity());
        }

        @Override
        public void onUnliked() {
            new UnlikeArticleRequest(id).call(getActivity());
        }

        @Override
        public void onReadStart() {
            // The detail view becomes header 0, so the comment title header inserted at index 1
            // sits just below it, with the comments after that.
            commentAdapter.addHeaderView(articleDetailView);
            commentAdapter.notifyDataSetChanged();
            mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
        }

        @Override
        public void onReadSent() {
            // Every read report fetches article info again, which rebinds events and refreshes the
            // counts.
            loadArticleInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A passed Article takes precedence over the id param: its id replaces id, and its content
        // URL is used unless uri was given explicitly.
        if (article != null) {
            id = article.getId();
            if (StringUtils2.isEmpty(uri)) {
                uri = article.getContentURL();
            }
        }
        if (StringUtils2.isEmpty(uri)) {
            uri = ArticleUrls.articleDetailUrl(id);
        }
        // Example with version name V: "/a/b" becomes "/a/b?version=V", and "/a/b?x=1" becomes
        // "/a/b?x=1&version=V". Any URI that already contains "version" anywhere is left
        // unchanged.
        if (!uri.contains("version")) {
            uri = String.format(uri.contains("?") ? "%s&version=%s" : "%s?version=%s", uri,
                    FbAppConfig.getInstance().getVersionName());
        }
        favoriteTextColor = getResources().getColor(R.color.feed_favorite_text);
        unlikeTextColor = getResources().getColor(R.color.feed_unlike_text);
        // Must run after uri is final, because initViews hands uri to the detail view.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is paused and resumed along with the activity, so the page does less work
        // while it is hidden.
        if (articleDetailView != null && articleDetailView.getWebView() != null) {
            articleDetailView.getWebView().onResume();
        }
        // Example: resumed at 10000 ms and paused at 12500 ms adds 2500 ms to readDuration.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (articleDetailView != null && articleDetailView.getWebView() != null) {
            articleDetailView.getWebView().onPause();
        }
        readDuration += System.currentTimeMillis() - resumeTime;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (articleDetailView != null && articleDetailView.getWebView() != null) {
            articleDetailView.getWebView().destroy();
        }
        // Logs whole seconds rounded up; 2500 ms is logged as ceil(2.5) = 3.
        ArticleStatsLogger.getInstance().logDurationWithSource(article,
                (long) Math.ceil(readDuration * 1.0f / 1000), getPageName());

        // The listener exists only if the page called domReady.
        if (audioListener2 != null) {
            VideoManager.getInstance().removeListener(audioListener2);
        }
    }

    protected String getPageName() {
        return "vallenix.feeds_detail";
    }

    @Override
    protected RelativeLayout getAudioContainer() {
        return contentContainer;
    }

    @Override
    protected boolean shouldShowAudioView() {
        // A null article shows the native audio view. Content types 3 and 4 hide it; type 4 audio
        // is driven from the page through the JS bridges instead.
        return article == null || (3 != article.getContentType() && 4 != article.getContentType());
    }

    @Override
    public void onBackPressed() {
        // A result is set only when the favorite state differs from the one first loaded. Toggling
        // twice back to the start sends no result.
        if (articleInfo != null && initialFavorite != articleInfo.favorite) {
            Intent result = new Intent();
            result.putExtra("article.id", id);
            result.putExtra("article.favorite.status", articleInfo.favorite);
            setResult(RESULT_OK, result);
        }

        super.onBackPressed();
    }

    private void initViews() {
        titleBar.setRightImage(R.drawable.title_bar_share);
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                shareArticle();
            }
        });

        // The adapter starts with an empty list, so header and footer changes work before any
        // comments arrive.
        commentAdapter = new ArticleCommentAdapter(getBaseContext());
        commentAdapter.replaceItems(new ArrayList<ArticleComment>());
        commentListView.setAdapter(commentAdapter);
        // The load-more footer stays hidden until a full page of comments arrives.
        commentListView.removeLoadMoreView();
        articleDetailView = new ArticleDetailView(this, findViewById(R.id.content),
                (ViewGroup) findViewById(R.id.full_screen_view));

        if (article != null) {
            articleDetailView.loadArticle(article, uri, detailCallback);
        } else {
            articleDetailView.loadArticleUrl(id, uri, detailCallback);
        }
        // Input stays disabled until bindEvents runs after article info loads.
        inputView.setEnabled(false);
    }

    // Uses the passed article's title and content URL when there is one, otherwise the resolved
    // uri and shareTitle. The description needs article info, and the thumbnail is the article's
    // first image, if any.
    private void shareArticle() {
        ShareInfo shareInfo = new ShareInfo();
        String url = uri;
        String title = shareTitle;
        if (article != null) {
            title = article.getTitle();
            url = article.getContentURL();
        }
        shareInfo.setTitle(title);
        shareInfo.setText(title + " " + url);
        if (articleInfo != null) {
            shareInfo.setDescription(articleInfo.digest);
        }
        shareInfo.setJumpUrl(url);
        if (article != null && article.getImgURLs().size() > 0) {
            shareInfo.setThumbUrl(article.getImgURLs().get(0));
        }

        Bundle args = new Bundle();
        args.putSerializable(ShareInfo.class.getName(), shareInfo);
        mContextDelegate.showDialog(FeedDetailShareFragment.class, args);

        ArticleStatsLogger.getInstance().logEvent(article, getPageName());
    }

    // Runs each time article info loads. It enables input, wires the handlers, and redraws the
    // count and favorite views from articleInfo.
    private void bindEvents() {
        inputView.setEnabled(true);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean hasText = !StringUtils2.isEmpty(s.toString());
                // Non-empty text swaps the action row for the send button, and clearing the text
                // restores the row.
                addCommentBtn.setVisibility(hasText ? View.VISIBLE : View.GONE);
                actionContainer.setVisibility(hasText ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Returning false leaves the touch unconsumed, so list scrolling and title bar clicks
        // still work. Each press only dismisses the keyboard.
        commentListView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    resetInput();
                    break;
                default:
                    break;
            }
            return false;
        });

        titleBar.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    resetInput();
                    break;
                default:
                    break;
            }
            return false;
        });

        resetInput();
        // Tourist users get the login dialog. For others, commentMode decides between a top-level
        // post and a reply to publishTargetId.
        addCommentBtn.setOnClickListener(v -> {
            if (UserManager2.getInstance().isTourist()) {
                LoginGuard.showTouristFeatureDialog(getActivity());
            } else {
                switch (commentMode) {
                    case 1:
                        publishComment(inputView.getText().toString());
                        break;
                    case 2:
                        publishReply(inputView.getText().toString());
                        break;
                    default:
                        break;
                }
            }
        });

        commentContainer.setOnClickListener(v -> {
            // With no comments, "at the comments" means the last visible child ends exactly at the
            // list's bottom edge.
            if (commentAdapter.getDataCount() <= 0) {
                View lastCommentView = commentListView.getChildAt(commentListView.getChildCount() - 1);
                scrolledToBottom = lastCommentView != null && lastCommentView.getBottom() == commentListView.getHeight();
            } else {
                // With comments, the third visible child is checked: its bottom plus commentOffset
                // must be at or above the divider's top.
                View topCommentView = commentListView.getChildAt(2);
                if (topCommentView != null) {
                    scrolledToBottom = topCommentView.getBottom() + commentOffset <= actionBarDivider.getTop();
                }
            }
            // If the comments are judged to be in view, jump back to the top; otherwise select
            // position 1, the first row after the article header.
            if (scrolledToBottom) {
                commentListView.scrollToTop();
            } else {
                commentListView.setSelection(1);
            }
            // Flipped even when no third child was found, so the next tap goes the other way.
            scrolledToBottom = !scrolledToBottom;
        });

        updateCommentCount();
        updateFavoriteView();
        favoriteBtn.setOnClickListener(v -> {
            if (UserManager2.getInstance().isTourist()) {
                LoginGuard.showTouristFeatureDialog(getActivity());
                return;
            }

            if (articleInfo != null) {
                // The tag holds the state last drawn by updateFavoriteView, so the click acts on
                // what the user saw. Example: unfavoriting when favoriteNum is 0 drops it to -1,
                // and it is clamped back to 0.
                if ((Boolean) favoriteBtn.getTag()) {
                    // 取消收藏
                    articleInfo.favorite = false;
                    articleInfo.favoriteNum--;
                    if (articleInfo.favoriteNum < 0) {
                        articleInfo.favoriteNum = 0;
                    }
                    // Local state changes before the request returns, and this handler does not
                    // check the request's outcome.
                    new UnfavoriteArticleRequest(id).call(getActivity());
                } else {
                    articleInfo.favorite = true;
                    articleInfo.favoriteNum++;
                    new FavoriteArticleRequest(id).call(getActivity());
                    Statistics2.getInstance().onEvent(getActivity(), "30020009");
                }
                // Redraws the icon and rewrites the tag, which the next click reads.
                updateFavoriteView();
            }
        });

        shareBtn.setOnClickListener(v -> shareArticle());
    }

    // Hides the keyboard from whichever view has focus, falling back to the input box.
    private void resetInput() {
        View nowFocus = getActivity().getCurrentFocus();
        if (nowFocus == null) {
            nowFocus = inputView;
        }
        KeyboardUtils.hideSoftInput(getActivity(), nowFocus);
        inputView.clearFocus();
        // Only an empty box resets the hint and reply target, so a half-typed reply keeps its
        // target after the keyboard is dismissed.
        if (StringUtils2.isEmpty(inputView.getText().toString())) {
            inputView.setHint(getResources().getString(R.string.comment_add_hint));
            resetReplyTarget();
        }
    }

    // A null result changes nothing. The new reply is put at the front of the parent's child list,
    // and the list is created if empty. The parent's child count and the article comment count
    // each rise by one.
    private void addReply(ArticleComment comment) {
        if (comment != null) {
            inputView.setText("");
            ArticleComment parent = commentAdapter.getItem(replyPosition);
            if (!CollectionUtil.isEmpty(parent.getChildComments())) {
                parent.getChildComments().add(0, comment);
            } else {
                List<ArticleComment> list = new ArrayList<>();
                list.add(comment);
                parent.setChildComments(list);
            }
            parent.setChildCommentNum(parent.getChildCommentNum() + 1);
            // getItem receives replyPosition as stored by the row callback, while setItem receives
            // it minus the header count.
            commentAdapter.setItem(replyPosition - commentAdapter.getHeaderCount(), parent);
            articleInfo.commentNum++;
            refreshCommentViews();
            // Keeps the comment that was replied to in view.
            commentListView.setSelection(replyPosition);
        }
    }

    private void addTopComment(ArticleComment comment) {
        if (comment != null) {
            inputView.setText("");
            // New comments go to the front of the data, so selecting position 1 shows them just
            // under the article header.
            commentAdapter.addItemAtFront(comment);
            articleInfo.commentNum++;
            refreshCommentViews();
            commentListView.setSelection(1);
            KeyboardUtils.hideSoftInput(getActivity(), inputView);
        }
    }

    // position is a data index, because the row callback already subtracted the headers. The count
    // drops by one, and the empty tip returns when the last comment goes.
    private void removeComment(int position) {
        commentAdapter.removeItem(position);
        articleInfo.commentNum--;
        refreshCommentViews();
    }

    private void refreshCommentViews() {
        updateCommentCount();
        updateCommentList();
    }

    // Example: 1000 comments shows "999+", 999 shows "999", and zero comments or no article info
    // hides the badge.
    private void updateCommentCount() {
        if (articleInfo != null && articleInfo.commentNum > 0) {
            commentNumberView.setVisibility(View.VISIBLE);
            commentNumberView.setText(articleInfo.commentNum > 999 ? "999+" : String.valueOf(articleInfo.commentNum));
        } else {
            commentNumberView.setVisibility(View.GONE);
        }
    }

    // Keeps exactly one of the comment title header at index 1 and the empty-comment footer
    // attached, depending on the data count, then notifies in either case.
    private void updateCommentList() {
        if (commentAdapter.getDataCount() == 0) {
            if (commentTitleView != null) {
                commentAdapter.removeHeaderView(commentTitleView);
                commentTitleView = null;
            }
            if (emptyCommentView == null) {
                emptyCommentView = LayoutInflater.from(this).inflate(R.layout.feed_view_empty_comment_tip, null);
                commentAdapter.addFooterView(emptyCommentView);
            }
            // With no comments there is nothing to page, so load-more is removed.
            commentListView.removeLoadMoreView();
        } else {
            if (commentTitleView == null) {
                commentTitleView = LayoutInflater.from(this).inflate(R.layout.feed_comment_title, null);
                commentAdapter.addHeaderView(1, commentTitleView);
            }
            if (emptyCommentView != null) {
                commentAdapter.removeFooterView(emptyCommentView);
                emptyCommentView = null;
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    // When favoriteEnable is true this reads articleInfo, so it must be set. The tag stores the
    // Boolean that the click handler reads.
    private void updateFavoriteView() {
        if (!favoriteEnable) {
            favoriteBtn.setVisibility(View.GONE);
        } else {
            favoriteBtn.setVisibility(View.VISIBLE);
            favoriteBtn.setImageResource(articleInfo.favorite ? R.drawable.feed_favorite :
                    R.drawable.feed_unfavorite);
            favoriteBtn.setTag(articleInfo.favorite);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_detail;
    }

    // On success this stores the info, snapshots the initial favorite and like states, binds the
    // like UI to it, and wires all events.
    private void loadArticleInfo() {
        new FeedInfoApi(id) {
            @Override
            protected void onSuccess(FeedInfoApi.ArticleInfo data) {
                super.onSuccess(data);
                onArticleLoaded(data);
            }

            protected void onArticleLoaded(FeedInfoApi.ArticleInfo data) {
                articleInfo = data;
                initialFavorite = articleInfo.favorite;
                initialLike = articleInfo.like;

                articleDetailView.bindLike(articleInfo, detailCallback);

                bindEvents();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Comments are loaded only on the first finished fetch that reports comments. In
                // every other case, including later fetches, zero comments or info still null, the
                // count and list are just refreshed.
                if (!firstLoadDone && articleInfo != null && articleInfo.commentNum > 0) {
                    loadComments();
                } else {
                    refreshCommentViews();
                }
                firstLoadDone = true;
            }
        }.call(this);
    }

    // Requests the page after scoreCursor. Example: the first call sends -1; if a page of 20
    // arrives whose last item scores 57, load-more is enabled and the next call sends 57. Fewer
    // than 20 items, or null data, removes the load-more footer.
    private void loadComments() {
        commentListView.updateLoading(true);
        commentListView.setLoading(true);
        new ArticleCommentListRequest(id, 1, scoreCursor) {
            @Override
            protected void onSuccess(List<ArticleComment> data) {
                super.onSuccess(data);
                onCommentsLoaded(data);
            }

            protected void onCommentsLoaded(List<ArticleComment> data) {
                commentListView.setLoading(false);
                if (data != null && data.size() >= 20) {
                    commentListView.setOnLoadMoreListener(() -> loadComments());
                } else {
                    commentListView.removeLoadMoreView();
                }
                // Appended after the items already loaded.
                commentAdapter.addItems(data);
                if (commentAdapter.getLastItem() != null) {
                    scoreCursor = commentAdapter.getLastItem().getScore();
                }
                updateCommentList();
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                // On failure, load-more is removed so scrolling cannot retry. The list is still
                // updated, so the empty tip shows if nothing has loaded.
                commentListView.removeLoadMoreView();
                updateCommentList();
            }
        }.call(getActivity());
    }

    // Posts content against publishTargetId with kind 1. Success codes add the comment at the top
    // and reset input. Other codes show a toast with the server message, and a failed call shows a
    // toast without one.
    private void publishComment(String content) {
        new AddCommentApi(new AddCommentApi.CommentToPublish(publishTargetId, 1, content)) {
            @Override
            protected void onSuccess(AddCommentApi.CommentResult data) {
                onCommentAdded(data);
            }

            @Override
            protected void onCommentAdded(AddCommentApi.CommentResult data) {
                super.onCommentAdded(data);
                // 返回码 1 和 -3 都算成功
                switch (data.getCode()) {
                    case -3:
                    case 1:
                        addTopComment(data.getData());
                        resetInput();
                        break;
                    default:
                        UiUtils.showToast("发表评论失败：" + data.getMsg());
                        break;
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                UiUtils.showToast("发表评论失败");
            }
        }.call(getActivity());
    }

    // Same flow as publishComment but with kind 2. On success the reply is attached under the
    // comment at replyPosition.
    private void publishReply(String content) {
        new AddCommentApi(new AddCommentApi.CommentToPublish(publishTargetId, 2, content)) {
            @Override
            protected void onSuccess(AddCommentApi.CommentResult data) {
                onCommentAdded(data);
            }

            @Override
            protected void onCommentAdded(AddCommentApi.CommentResult data) {
                super.onCommentAdded(data);
                // 返回码 1 和 -3 都算成功
                switch (data.getCode()) {
                    case -3:
                    case 1:
                        addReply(data.getData());
                        resetInput();
                        break;
                    default:
                        UiUtils.showToast("回复评论失败：" + data.getMsg());
                        break;
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                UiUtils.showToast("回复评论失败");
            }
        }.call(getActivity());
    }

    // Long.valueOf needs id to be a decimal number string, and throws NumberFormatException
    // otherwise. This returns the box to top-level comment mode.
    private void resetReplyTarget() {
        publishTargetId = Long.valueOf(id);
        commentMode = 1;
        replyPosition = 0;
    }

    // Negative ids are removed only from the list, with no server call. Other ids are removed
    // after the server confirms. On failure a toast shows the message and the row stays.
    private void deleteComment(long commentId, int position) {
        if (commentId < 0) {
            removeComment(position);
        } else {
            new CommentRemoveRequest(commentId) {
                @Override
                protected void onSuccess(Boolean data) {
                    super.onSuccess(data);
                    onDeleted(data);
                }

                protected void onDeleted(Boolean data) {
                    removeComment(position);
                }

                @Override
                public void onFailed(int errCode, String msg) {
                    super.onFailed(errCode, msg);
                    UiUtils.showToast("删除评论失败：" + msg);
                }
            }.call(getActivity());
        }
    }

    // position is the adapter position including headers. The like count rises by one only after a
    // successful call; the Boolean result is not inspected.
    private void likeComment(long commentId, int position) {
        new LikeCommentRequest(commentId) {
            @Override
            protected void onSuccess(Boolean data) {
                super.onSuccess(data);
                onLikeSuccess(data);
            }

            protected void onLikeSuccess(Boolean data) {
                ArticleComment comment = commentAdapter.getItem(position);
                comment.setIsLike(true);
                comment.setLikeNum(comment.getLikeNum() + 1);

                commentAdapter.setItem(position - commentAdapter.getHeaderCount(), comment);
                commentAdapter.notifyDataSetChanged();
            }
        }.call(getActivity());
    }

    // Mirrors likeComment, lowering the like count by one.
    private void unlikeComment(long commentId, int position) {
        new UnlikeCommentRequest(commentId) {
            @Override
            protected void onSuccess(Boolean data) {
                super.onSuccess(data);
                onUnlikeSuccess(data);
            }

            protected void onUnlikeSuccess(Boolean data) {
                ArticleComment comment = commentAdapter.getItem(position);
                comment.setIsLike(false);
                comment.setLikeNum(comment.getLikeNum() - 1);

                commentAdapter.setItem(position - commentAdapter.getHeaderCount(), comment);
                commentAdapter.notifyDataSetChanged();
            }
        }.call(getActivity());
    }

    // Share dialog whose listener also records a statistics event when a platform reports an
    // error, labelled with that platform's name from ShareHelper.shareNames.
    public static class FeedDetailShareFragment extends ShareFragment {

        @Override
        protected ShareDispatcher.ShareListener createShareListener(int shareTarget) {
            return new ShareListenerDelegate(super.createShareListener(shareTarget)) {
                @Override
                public void onErrorCode(int platform, String message) {
                    super.onErrorCode(platform, message);

                    Map<String, String> labels = new HashMap<>();
                    labels.put("渠道", ShareHelper.shareNames.get(platform));
                    Statistics2.getInstance().onEventWithMap(getActivity(), "30020004", labels);
                }
            };
        }
    }

    // True only when the passed article is the one VideoManager reports as playing.
    private boolean isAudioPlayingThisArticle() {
        return article != null && VideoManager.getInstance().isPlaying(article);
    }

    private void addAudioInterfaces(final WebView webView) {
        // Only content type 4 gets bridges. The page can use two JS objects: hybridDom for page
        // readiness and hybridAudio for playback controls.
        if (article != null && article.getContentType() == 4) {
            webView.addJavascriptInterface(new ArticleDetailView.PageStateBridge() {
                void syncAudioState() {
                    // JavascriptInterface methods run on a WebView background thread, so the state
                    // push is posted to keep loadUrl on the WebView's own thread whichever thread
                    // calls this.
                    webView.post(() -> {
                        long progress = 0;
                        boolean isPlaying = false;
                        // The state comes from whatever article VideoManager holds. With none, the
                        // page is told it is paused at progress 0.
                        if (VideoManager.getInstance().getCurrentArticle() != null) {
                            isPlaying = VideoManager.getInstance().isPlaying();
                            progress = VideoManager.getInstance().getProgress();
                        }
                        String onListener = String.format("javascript:if (window['hybridAudioListener']) hybridAudioListener.onPlay();");
                        String offListener = String.format("javascript:if (window['hybridAudioListener']) hybridAudioListener.onPause();");
                        // Example: a progress of 42 produces
                        // hybridAudioListener.onProgressChanged('42'). Each script first checks
                        // that the page defined hybridAudioListener.
                        String onProgressChanged = String.format("javascript:if (window['hybridAudioListener']) " +
                                "hybridAudioListener.onProgressChanged('%s');", progress);
                        if (isPlaying) {
                            webView.loadUrl(onListener);
                        } else {
                            webView.loadUrl(offListener);
                        }
                        // 播放进度和状态同时改变
                        webView.loadUrl(onProgressChanged);
                    });
                }

                @Override
                @JavascriptInterface
                public void domReady() {
                    syncAudioState();

                    audioListener2 = new VideoManager.VideoListener() {

                        @Override
                        public void onPlay() {
                            syncAudioState();
                        }

                        @Override
                        public void onPause() {
                            syncAudioState();
                        }

                        @Override
                        public void onComplete() {
                            syncAudioState();
                        }

                        @Override
                        public void onProgress(int secInt) {
                            syncAudioState();
                        }
                    };
                    VideoManager.getInstance().addListener(audioListener2);
                }
            }, "hybridDom");

            webView.addJavascriptInterface(new ArticleDetailView.MediaBridge() {
                @Override
                @JavascriptInterface
                public void play() {
                    if (article == null) {
                        return;
                    }
                    if (isAudioPlayingThisArticle()) {
                        VideoManager.getInstance().resume();
                    } else {
                        VideoManager.getInstance().play(article);
                    }
                }

                @Override
                @JavascriptInterface
                public void pause() {
                    if (isAudioPlayingThisArticle()) {
                        VideoManager.getInstance().pause();
                    }
                }

                @Override
                @JavascriptInterface
                public void setProgress(int progress) {
                    if (isAudioPlayingThisArticle()) {
                        VideoManager.getInstance().seek(progress);
                    }
                }
            }, "hybridAudio");
        }
    }

    public class ArticleCommentAdapter extends ViewListAdapter<ArticleComment> {
        /**
         * One array shared by all rows and passed to each comment view together with its position.
         */
        private final SparseBooleanArray selectedStates = new SparseBooleanArray();

        public ArticleCommentAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(LayoutInflater layoutInflater, View convertView, ViewGroup parent) {
            return new ArticleCommentView(getBaseContext());
        }

        @Override
        protected void bindItemView(final int position, View itemView) {
            ArticleCommentView commentView = (ArticleCommentView) itemView;
            // Each callback reads the item at the bound position. Delete passes a data index, with
            // headers subtracted, while like, unlike and reply keep the raw adapter position.
            commentView.bindComment(getItem(position), selectedStates, position, new ArticleCommentView.CommentActionListener() {
                @Override
                public void onDelete() {
                    deleteComment(getItem(position).getId(), position - getHeaderCount());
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
                    // Switches the box into reply mode aimed at this comment, shows the sender's
                    // display name in the hint, and opens the keyboard. The mode lasts until
                    // resetInput finds the box empty.
                    publishTargetId = getItem(position).getId();
                    commentMode = 2;
                    replyPosition = position;
                    inputView.setHint(String.format("回复：%s", getItem(position).getSenderUser().getDisplayName()));
                    inputView.requestFocus();
                    KeyboardUtils.showSoftInput(getActivity(), inputView);
                }

                @Override
                public void onSecondaryClick() {
                    // 跳转到评论详情
                    ArticleComment primaryComment = getItem(position);
                    // Opens the comment detail route with the whole comment passed as the
                    // primaryComment param.
                    Router.getInstance().open(getActivity(), new RouteRequest.Builder().setUrl("/article/comment/detail")
                            .putParam("primaryComment", primaryComment)
                            .build());
                }
            });
        }

        @Override
        protected int getItemViewId() {
            return R.layout.feed_view_article_item_comment;
        }
    }
}
