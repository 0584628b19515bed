/*
 * Drives a leaderboard screen that shows either a weekly or an all-time ranking. Each time the
 * screen resumes, it asks the server for the list matching mType and, separately, for the
 * signed-in user's own prize info. A list response flows through updateView: the first three
 * entries fill the podium header, the user's own row is refreshed from the stored PrizeInfo, and
 * the remaining entries go to the adapter. The Week and All buttons inside the header set mType
 * before re-requesting, so the user row shown when the reply arrives reads the matching weekly or
 * total fields.
 */
package com.live.puzzle.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.live.puzzle.R;
import com.live.puzzle.adapter.RankAdapter;
import com.live.puzzle.common.YuanLive;
import com.live.puzzle.http.BaseManager;
import com.live.puzzle.http.UserManager;
import com.live.puzzle.model.PrizeInfo;
import com.live.puzzle.model.Rank;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.request.GetRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.BaseItemAdapter;

public class RankActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvIndex)
    TextView tvIndex;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvNick)
    TextView tvNick;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    private RankAdapter mAdapter;
    static final int SIZE = 0;
    private HeaderViewHolder mHeaderViewHolder;
    final int TYPE_WEEK = 0;
    final int TYPE_ALL = 1;
    /**
     * Selects both the endpoint used by onResume and which PrizeInfo fields updateMeView shows; it
     * starts on the weekly list and only the header buttons change it.
     */
    int mType = TYPE_WEEK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YuanLive.getInstance().initWindow(getWindow());
        YuanLive.getInstance().setStatusBarReplacer(getActivity(), getWindow().getDecorView(), false);
    }

    @Override
    protected void onResume() {
        // Requests run on every resume, not only on creation, so returning to the screen reloads
        // the list and the user's rank; the list and prize-info calls are independent and may
        // complete in either order.
        super.onResume();
        if (mType == TYPE_WEEK) {
            requestWeekly();
        } else {
            requestTotal();
        }
        requestPrizeInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initRecyclerView();
    }

    @Override
    public void initTitleBar() {
        setTitle("排行榜");
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        initAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    private View getHeaderView(int pos, View.OnClickListener listener) {
        // Inflated against the RecyclerView's parent to get layout params but not attached, since
        // the adapter adds it as a header.
        View view = getLayoutInflater().inflate(R.layout.header_rank, (ViewGroup) mRecyclerView.getParent(), false);
        View btnWeek = view.findViewById(R.id.btnWeek);
        // Both buttons route to this activity's onClick, which switches mType and reloads.
        btnWeek.setOnClickListener(this);
        View btnAll = view.findViewById(R.id.btnAll);
        btnAll.setOnClickListener(this);
        view.setOnClickListener(listener);
        return view;
    }

    private void initAdapter() {
        mAdapter = new RankAdapter(0);
        mAdapter.openLoadAnimation();
        mAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter adapter, View view, int pos) {

            }
        });

        View view = getHeaderView(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The holder binds the header's podium views now, before any response, so updateHeaderView
        // can write to them as soon as data arrives.
        mHeaderViewHolder = new HeaderViewHolder(view);
        mAdapter.addHeaderView(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Example: tapping All sets mType to 1 and calls requestTotal; when that reply lands,
        // updateMeView shows totalRanking and totalPrize instead of the weekly values.
        if (id == R.id.btnWeek) {
            mType = TYPE_WEEK;
            requestWeekly();
        } else if (id == R.id.btnAll) {
            mType = TYPE_ALL;
            requestTotal();
        }
    }

    void requestWeekly() {
        // GET with the session token header; CallBackProxy unwraps the ApiResult envelope so the
        // callback receives the bare list, and the trailing {} creates an anonymous subclass whose
        // generic type arguments stay readable by reflection.
        GetRequest request = EasyHttp.get("/android/win/weeklyRankings")
                .baseUrl(BaseManager.getApiHost())
                .headers("X-Live-Session-Token", BaseManager.getApiToken());
        addCancelReq(request.execute(new CallBackProxy<ApiResult<List<Rank>>, List<Rank>>(new SimpleCallBack<List<Rank>>() {
            @Override
            public void onError(ApiException e) {
                // Failures only show the message as a short toast; the current list and header
                // stay as they were.
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(List<Rank> data) {
                // A null body is ignored, leaving the previous data on screen.
                if (data != null) {
                    updateView(data);
                }
            }
        }) {
        }));
    }

    private void updateMeView() {

        // Nothing is updated for a signed-out user; when signed in but no PrizeInfo is stored yet,
        // rank and balance keep their old text while nickname and avatar are still refreshed.
        if (UserManager.getIns().isLogin()) {
            PrizeInfo prizeInfo = UserManager.getIns().getUser().getPrizeInfo();
            if (prizeInfo != null) {
                if (mType == TYPE_WEEK) {
                    // A rank of zero or below is shown as a dash: a weeklyRanking of 5 shows 5,
                    // and one of 0 shows -.
                    if (prizeInfo.getWeeklyRanking() > 0) {
                        tvIndex.setText(String.valueOf(prizeInfo.getWeeklyRanking()));
                    } else {
                        tvIndex.setText("-");
                    }
                    tvBalance.setText(String.valueOf(prizeInfo.getMoneyStr(prizeInfo.getWeeklyPrize())));
                } else {
                    if (prizeInfo.getTotalRanking() > 0) {
                        tvIndex.setText(String.valueOf(prizeInfo.getTotalRanking()));
                    } else {
                        tvIndex.setText("-");
                    }
                    tvBalance.setText(String.valueOf(prizeInfo.getMoneyStr(prizeInfo.getTotalPrize())));
                }
            }

            tvNick.setText(UserManager.getIns().getUser().getUsername());
            String url = UserManager.getIns().getUser().getAvatarUrl();
            Glide.with(mContext)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.live_puzzle_avatar_default)
                            .circleCrop())
                    .into(ivAvatar);
        }

    }

    void updateHeaderView(List<Rank> data) {
        String url;
        String name;
        // Each podium slot is filled only when the list reaches that position: with two entries,
        // slots 1 and 2 are written and slot 3 keeps whatever it showed before.
        if (data.size() > 0) {
            Rank item = data.get(0);
            // An entry without a user gets an empty avatar URL and an empty name instead of
            // failing.
            if (item.getUser() != null) {
                url = item.getUser().getAvatarUrl();
            } else {
                url = "";
            }
            Glide.with(mContext)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.live_puzzle_avatar_default)
                            .circleCrop())
                    .into(mHeaderViewHolder.ivAvatar1);

            if (item.getUser() != null) {
                name = item.getUser().getUsername();
            } else {
                name = "";
            }
            mHeaderViewHolder.tvNick1.setText(name);
            // Appending an empty string turns the getMoneyStr result into the text set on the
            // view.
            mHeaderViewHolder.tvBalance1.setText(item.getMoneyStr(item.getPrize()) + "");
        }
        if (data.size() > 1) {
            Rank item = data.get(1);
            if (item.getUser() != null) {
                url = item.getUser().getAvatarUrl();
            } else {
                url = "";
            }
            Glide.with(mContext)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.live_puzzle_avatar_default)
                            .circleCrop())
                    .into(mHeaderViewHolder.ivAvatar2);
            if (item.getUser() != null) {
                name = item.getUser().getUsername();
            } else {
                name = "";
            }
            mHeaderViewHolder.tvNick2.setText(name);
            mHeaderViewHolder.tvBalance2.setText(item.getMoneyStr(item.getPrize()) + "");
        }
        if (data.size() > 2) {
            Rank item = data.get(2);
            if (item.getUser() != null) {
                url = item.getUser().getAvatarUrl();
            } else {
                url = "";
            }
            Glide.with(mContext)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.live_puzzle_avatar_default)
                            .circleCrop())
                    .into(mHeaderViewHolder.ivAvatar3);
            if (item.getUser() != null) {
                name = item.getUser().getUsername();
            } else {
                name = "";
            }
            mHeaderViewHolder.tvNick3.setText(name);
            mHeaderViewHolder.tvBalance3.setText(item.getMoneyStr(item.getPrize()) + "");
        }

    }

    private void updateView(List<Rank> data) {
        if (mAdapter != null) {
            // The header must read entries 0 to 2 before the loop below removes them from the same
            // list.
            updateHeaderView(data);

            updateMeView();

            // The first three entries are shown in the header, not in the list.
            for (int i = 0; i < 3; i++) {
                // Removes at most three entries from the head, changing the list received from the
                // server; with ten entries the adapter gets the last seven, and with two it gets
                // an empty list.
                if (data.size() > 0) {
                    data.remove(0);
                }
            }
            mAdapter.setNewData(data);
        }
    }

    void requestTotal() {
        // Same flow as requestWeekly against the all-time endpoint; its result also passes through
        // updateView, so the header and list show whichever reply came last.
        GetRequest request = EasyHttp.get("/android/win/totalRankings")
                .baseUrl(BaseManager.getApiHost())
                .headers("X-Live-Session-Token", BaseManager.getApiToken());

        addCancelReq(request.execute(new CallBackProxy<ApiResult<List<Rank>>, List<Rank>>(new SimpleCallBack<List<Rank>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(List<Rank> data) {
                if (data != null) {
                    updateView(data);
                }
            }
        }) {
        }));
    }

    void requestPrizeInfo() {
        GetRequest request = EasyHttp.get("/android/win/me")
                .baseUrl(BaseManager.getApiHost())
                .headers("X-Live-Session-Token", BaseManager.getApiToken());

        // Errors are dropped here without a toast, so the user's row just keeps its previous
        // values.
        addCancelReq(request.execute(new CallBackProxy<ApiResult<PrizeInfo>, PrizeInfo>(new SimpleCallBack<PrizeInfo>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(PrizeInfo data) {
                if (data != null) {
                    // The PrizeInfo is stored on the current user first because updateMeView reads
                    // it from there rather than from this callback's argument.
                    UserManager.getIns().getUser().setPrizeInfo(data);
                    updateMeView();
                }
            }
        }) {
        }));
    }

    /**
     * Holds the podium views of the inflated header: three slots, numbered 1 to 3, each with an
     * avatar, another circular image, a nickname and a balance text.
     */
    class HeaderViewHolder {
        @BindView(R.id.ivAvatar2)
        CircleImageView ivAvatar2;
        @BindView(R.id.iv2)
        CircleImageView iv2;
        @BindView(R.id.tvNick2)
        TextView tvNick2;
        @BindView(R.id.tvBalance2)
        TextView tvBalance2;
        @BindView(R.id.ivAvatar1)
        CircleImageView ivAvatar1;
        @BindView(R.id.iv1)
        CircleImageView iv1;
        @BindView(R.id.tvNick1)
        TextView tvNick1;
        @BindView(R.id.tvBalance1)
        TextView tvBalance1;
        @BindView(R.id.ivAvatar3)
        CircleImageView ivAvatar3;
        @BindView(R.id.iv3)
        CircleImageView iv3;
        @BindView(R.id.tvNick3)
        TextView tvNick3;
        @BindView(R.id.tvBalance3)
        TextView tvBalance3;

        public HeaderViewHolder(View view) {
            // ButterKnife finds the binding class named after this holder and fills the twelve
            // fields from view.
            ButterKnife.bind(this, view);
        }

    }
}
