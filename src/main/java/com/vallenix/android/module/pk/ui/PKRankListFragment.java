/*
 * Shows a paged ranking list for one course and rank type, plus a card with the current user's own
 * standing. onActivityCreated attaches a PkRankAdapter and calls loadRankList, whose callbacks
 * append rows, keep the user's record, advance nextOffset and call updateContent to switch between
 * the list and the empty state. Create it through newInstance so that onCreate can read course and
 * rankType from the arguments.
 */
package com.vallenix.android.module.pk.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.pk.api.PKRankListApi;
import com.vallenix.android.module.pk.data.PKUser;

import java.util.Arrays;

import unnamed.ApiCallException;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.PkRankAdapter;
import unnamed.R;

public class PKRankListFragment extends FbFragment {
    private String course;
    private int rankType;

    @BindView(R.id.rank_list)
    ListViewWithLoadMore rankListView;
    @BindView(R.id.my_rank_card)
    ConstraintLayout myRankCard;
    @BindView(R.id.my_avatar)
    ImageView myAvatarView;
    @BindView(R.id.my_name)
    TextView myNameView;
    @BindView(R.id.my_rank)
    TextView myRankView;
    @BindView(R.id.my_win_count)
    TextView myWinCountView;
    @BindView(R.id.empty_container)
    LinearLayout emptyContainer;

    private PKUser myUser;
    private PkRankAdapter adapter;
    /**
     * Offset of the next page request; after a successful load it is set to the adapter's item
     * count.
     */
    private int nextOffset = 0;

    public static PKRankListFragment newInstance(String course, int rankType) {
        PKRankListFragment fragment = new PKRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key.course", course);
        bundle.putInt("key.rank.type", rankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            course = getArguments().getString("key.course");
            rankType = getArguments().getInt("key.rank.type");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pk_fragment_rank_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new PkRankAdapter(getContext());
        // Resetting the offset here keeps the first request at zero whenever a new adapter is
        // created.
        nextOffset = 0;
        rankListView.setAdapter(adapter);
        loadRankList();
    }

    private void loadRankList() {
        rankListView.setLoading(true);
        // Pages of 100 entries, starting at the number of entries already loaded
        new PKRankListApi(course, rankType, nextOffset, 100) {
            @Override
            protected void onSuccess(PKRankListApi.ApiResult rs) {
                handleResult(rs);
            }

            protected void handleResult(PKRankListApi.ApiResult rs) {
                super.onSuccess(rs);
                rankListView.setLoading(false);
                // A full page means more entries may follow
                if (rs != null && rs.getChartVO() != null && rs.getChartVO().getList().length >= 100) {
                    // The listener calls loadRankList again, which reads the current nextOffset,
                    // so each scroll-triggered load fetches the page after the rows already shown.
                    rankListView.setOnLoadMoreListener(() -> loadRankList());
                } else {
                    rankListView.removeLoadMoreView();
                }
                if (rs != null && rs.getChartVO() != null) {
                    adapter.addItems(Arrays.asList(rs.getChartVO().getList()));
                }
                // A null result clears myUser, which hides the card in updateMyRank.
                myUser = rs != null ? rs.getUserVO() : null;

                // Rows are appended before the count is read, so the offset includes them. After a
                // first page of 100 the next call asks for offset 100; after a short page of 40
                // nothing more is requested, because the load-more view was removed.
                nextOffset = adapter.getDataCount();
                updateContent();
            }

            @Override
            protected void onFailed(ApiCallException exception) {
                super.onFailed(exception);
                // On failure the load-more view is removed, so scrolling no longer requests
                // another page; rows loaded earlier stay in the adapter.
                rankListView.setLoading(false);
                rankListView.removeLoadMoreView();
                updateContent();
            }
        }.call(getFbActivity());
    }

    private void updateContent() {
        // With no rows the list and the card are both hidden, even when the user's record is
        // known.
        if (adapter.getDataCount() == 0) {
            showEmptyState();
        } else {
            updateMyRank();
            rankListView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateMyRank() {
        if (myUser == null) {
            myRankCard.setVisibility(View.GONE);
        } else {
            myRankCard.setVisibility(View.VISIBLE);
            GlideLoader.with(this)
                    .load(myUser.getHeadUrl())
                    .apply(new ImageOptions()
                            .withDefaults()
                            .placeholder(R.drawable.pk_avatar_default))
                    .into(myAvatarView);
            myNameView.setText(myUser.getNickName());
            // A rank above zero is shown in the rank label; zero or below shows the unranked text
            // instead.
            myRankView.setText(myUser.getRank() > 0 ? String.format("排名：%s", myUser.getRank()) : "暂未上榜");
            myWinCountView.setText(String.valueOf(myUser.getWinCount()));
        }
    }

    private void showEmptyState() {
        rankListView.setVisibility(View.GONE);
        myRankCard.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Progress dialog whose message is the shared loading string resource.
     */
    public static class LoadingDataDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.loading);
        }
    }
}
