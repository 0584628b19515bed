/*
 * Shows an episode's rating summary and its comments in pages of 50. When the caller allows
 * commenting, it also offers an entry point for writing the user's own comment. onCreate validates
 * the routed BaseEpisode, builds the adapter and starts the paged comment list request, plus the
 * user's own-comment request if canComment is set. The own-comment request ends by posting message
 * 1 to a Handler, whose callback shows the comment entry only if no own comment was found. When
 * the edit screen returns a new comment, the locally held EpisodeCommentStat is updated in place,
 * the stat header is redrawn and the list reloads from offset 0.
 */
package com.vallenix.truman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.BaseEpisode;
import com.vallenix.android.business.ke.data.EpisodeCommentStat;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.truman.api.EpisodeCommentListApi;
import com.vallenix.truman.api.EpisodeCommentMineApi;
import com.vallenix.truman.data.EpisodeComment;
import com.vallenix.truman.ui.adapter.CommentItemView;
import com.vallenix.truman.ui.adapter.EpisodeCommentStatView;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import unnamed.ApiCallException;
import unnamed.HttpStatusException;
import unnamed.OnLoadMoreListener;
import unnamed.PageNavigator;
import unnamed.UiUtils;
import unnamed.UmengStatistics;
import unnamed.UserManager2;
import unnamed.ViewListAdapter;

@Route({"/{kePrefix}/episode/comment/list/{episodeId}"})
public class EpisodeCommentListActivity extends BaseActivity implements Handler.Callback {
    @RequestParam
    BaseEpisode baseEpisode;
    @RequestParam
    private int bizType;
    @RequestParam
    boolean canComment;
    @ViewId(2131820904)
    private ViewGroup commentListContainer;
    @ViewId(2131820905)
    private ListViewWithLoadMore commentListView;
    // Taken from baseEpisode and changed directly by onActivityResult; every showStatView call
    // renders its current counts.
    private EpisodeCommentStat episodeStat;
    // Replaced in onCreate by the id inside episodeStat, and that value is what both comment
    // requests use.
    @PathVariable
    long episodeId;
    private Handler handler;
    @PathVariable
    String kePrefix;
    private String title;
    @ViewId(2131820784)
    TitleBar titleBar;
    private int userId;
    @ViewId(2131820906)
    private TextView emptyCommentTip;
    private EpisodeCommentAdapter adapter;
    // Offset of the next page; it is set to the adapter's item count after each page and reset to
    // 0 when the list is rebuilt.
    private int offset = 0;
    // Null until loadMyComment finds one or the edit screen returns one; while it is null, the
    // comment entry is shown.
    private EpisodeComment myComment;
    EpisodeCommentStatView statView;
    @ViewId(2131820902)
    private View commentInputView;

    @Override
    protected int getLayoutId() {
        return 2130968632;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_episode_evaluate_pageshow");
        // The title, teacher and stat are all dereferenced below, so a missing one ends the page
        // with an error toast.
        if (this.baseEpisode == null || this.baseEpisode.getEpisodeStat() == null || this.baseEpisode.getTitle() == null || this.baseEpisode.getTeacher() == null) {
            Toast.makeText(this, com.live.puzzle.R.string.illegal_call, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.title = this.baseEpisode.getTitle() + " - " + this.baseEpisode.getTeacher().getName();
        this.episodeStat = this.baseEpisode.getEpisodeStat();
        this.episodeId = this.episodeStat.getEpisodeId();
        this.handler = new Handler(this);
        this.userId = UserManager2.getInstance().getUserId();
        this.titleBar.setTitleRes(2131427877);
        // Hidden until the own-comment lookup finishes, when updateInputVisibility decides.
        this.commentInputView.setVisibility(View.GONE);
        this.adapter = new EpisodeCommentAdapter(getBaseContext());
        this.adapter.replaceItems(new ArrayList());
        this.commentListView.setAdapter(this.adapter);
        this.commentInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.getInstance().onEvent(EpisodeCommentListActivity.this.getBaseContext(), "fb_episode_access_evaluate");
                // Opens the edit screen with "offline" as the source, which selects that screen's
                // offline statistics events.
                PageNavigator.openEpisodeCommentEdit(EpisodeCommentListActivity.this.getActivity(), EpisodeCommentListActivity.this.kePrefix, EpisodeCommentListActivity.this.baseEpisode, "offline", EpisodeCommentListActivity.this.bizType);
            }
        });
        loadComments();
        if (this.canComment) {
            loadMyComment();
        } else {
            this.commentInputView.setVisibility(View.GONE);
        }
        this.emptyCommentTip.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 14 with RESULT_OK is handled, and the returned extra must carry the
        // comment the edit screen built.
        if (14 == requestCode && RESULT_OK == resultCode) {
            UiUtils.showToast(getString(2131427882));
            this.myComment = (EpisodeComment) data.getParcelableExtra("comment");
            updateInputVisibility();
            int score = this.myComment.getScore();
            // Scores arrive doubled, so each star bucket covers two values. For example, a score
            // of 6 fails the <= 2 and <= 4 checks and lands in threeStarCount, while 9 or more
            // goes to five stars.
            if (score <= 2) {
                this.episodeStat.setOneStarCount(this.episodeStat.getOneStarCount() + 1);
            } else if (score <= 4) {
                this.episodeStat.setTwoStarCount(this.episodeStat.getTwoStarCount() + 1);
            } else if (score <= 6) {
                this.episodeStat.setThreeStarCount(this.episodeStat.getThreeStarCount() + 1);
            } else if (score <= 8) {
                this.episodeStat.setFourStarCount(this.episodeStat.getFourStarCount() + 1);
            } else {
                this.episodeStat.setFiveStarCount(this.episodeStat.getFiveStarCount() + 1);
            }
            // The running average is recomputed from the old average and old count before the
            // count is incremented. For example, an average of 8 over 3 comments plus a new score
            // of 4 gives (4 + 24) / 4 = 7; swapping the two lines would divide by the wrong count.
            this.episodeStat.setAvgScore((score + (this.episodeStat.getAvgScore() * this.episodeStat.getCount())) / (this.episodeStat.getCount() + 1));
            this.episodeStat.setCount(this.episodeStat.getCount() + 1);
            showStatView();
            // The list is cleared and paging restarts at 0, so the reload includes the new comment
            // without duplicating earlier pages.
            this.adapter.clearItems();
            this.adapter.notifyDataSetChanged();
            this.offset = 0;
            loadComments();
            if (this.emptyCommentTip.getVisibility() == View.VISIBLE) {
                this.emptyCommentTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1, sent when loadMyComment finishes, is handled here; anything else returns
        // false to the Handler.
        if (msg.what != 1) {
            return false;
        }
        updateInputVisibility();
        return true;
    }

    private void updateInputVisibility() {
        if (this.myComment == null) {
            this.commentInputView.setVisibility(View.VISIBLE);
        } else {
            this.commentInputView.setVisibility(View.GONE);
        }
    }

    // Looks up the current user's comment for this episode, and a 404 leaves myComment null.
    // onFinish posts message 1 so the entry's visibility is settled once the request ends, whether
    // or not a comment came back.
    private void loadMyComment() {
        new EpisodeCommentMineApi(this.kePrefix, this.episodeId) {
            @Override
            protected void onSuccess(ApiResult obj) {
                handleResult(obj);
            }

            protected void handleResult(ApiResult result) {
                super.onSuccess(result);
                EpisodeCommentListActivity.this.myComment = result.getData();
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                // A missing comment (404) is not an error
                return (e.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) || super.onHttpStatusException(e);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                EpisodeCommentListActivity.this.handler.sendEmptyMessage(1);
            }
        }.call(this);
    }

    private void loadComments() {
        this.commentListView.setLoading(true);
        // Requests 50 comments starting at offset; 50 is also the threshold below which the list
        // is treated as complete.
        new EpisodeCommentListApi(this.kePrefix, this.episodeId, this.offset, 50) {
            @Override
            protected void onSuccess(ApiResult obj) {
                handleResult(obj);
            }

            protected void handleResult(ApiResult result) {
                super.onSuccess(result);
                EpisodeCommentListActivity.this.commentListView.setLoading(false);
                // A null or short page means there is no more data, so the load-more footer is
                // removed; a full page of 50 arms the listener to fetch the next page. For
                // example, 120 comments load as 50, 50 and then 20, and the last page removes the
                // footer.
                if (result.getDatas() == null || result.getDatas().size() < 50) {
                    EpisodeCommentListActivity.this.commentListView.removeLoadMoreView();
                } else {
                    EpisodeCommentListActivity.this.commentListView.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            EpisodeCommentListActivity.this.loadComments();
                        }
                    });
                }
                // The title shows the server's total, not the number loaded so far.
                EpisodeCommentListActivity.this.titleBar.setTitle(EpisodeCommentListActivity.this.getString(2131427876, Integer.valueOf(result.getTotal())));
                EpisodeCommentListActivity.this.adapter.addItems(result.getDatas());
                // The next offset is the count already held, so it stays correct even if a page
                // returned fewer rows than asked.
                EpisodeCommentListActivity.this.offset = EpisodeCommentListActivity.this.adapter.getDataCount();
                EpisodeCommentListActivity.this.refreshList();
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                // On failure, paging stops and the empty tip plus the stat header are shown
                // instead.
                EpisodeCommentListActivity.this.commentListView.removeLoadMoreView();
                EpisodeCommentListActivity.this.showEmptyTip();
                EpisodeCommentListActivity.this.showStatView();
            }
        }.call(getActivity());
    }

    private void showEmptyTip() {
        this.emptyCommentTip.setVisibility(View.VISIBLE);
    }

    // Builds a fresh stat view each time and clears the old headers first, so the list only ever
    // has one stat header, at position 0.
    private void showStatView() {
        this.statView = new EpisodeCommentStatView(getActivity());
        this.statView.bind(this.title, this.episodeStat);
        this.adapter.clearHeaderViews();
        this.adapter.addHeaderView(0, this.statView);
        this.adapter.notifyDataSetChanged();
    }

    private void refreshList() {
        // An empty result shows the tip; the stat header is rebuilt in both cases.
        if (this.adapter.getDataCount() == 0) {
            showEmptyTip();
        } else {
            this.commentListView.setVisibility(View.VISIBLE);
            this.adapter.notifyDataSetChanged();
        }
        showStatView();
    }

    public class EpisodeCommentAdapter extends ViewListAdapter<EpisodeComment> {
        @Override
        protected int getItemViewId() {
            return 2130968735;
        }

        public EpisodeCommentAdapter(Context context) {
            super(context);
        }

        /**
         * Creates a new CommentItemView on every call; convertView is not reused.
         */
        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            return new CommentItemView(EpisodeCommentListActivity.this.getBaseContext());
        }

        /**
         * Each row is bound to the EpisodeComment at its position.
         */
        @Override
        protected void bindItemView(int position, View view) {
            ((CommentItemView) view).bindComment(getItem(position));
        }
    }
}
