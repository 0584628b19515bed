/*
 * Shows the PK home screen for the course in the route path: the user's avatar, name, today's wins
 * and rank, plus a random-match card and a position-match card built from portal data. The portal
 * is reloaded on every onResume through PkUserPortalRequest, and a loading dialog stays up until
 * the request finishes. showPortal fills the views and binds the card listeners, while
 * showLoadFailed swaps the content for an empty view. A scroll listener switches between a
 * transparent and a white top bar depending on whether the avatar is still on screen. Returning
 * from position selection with request code 1 reloads the portal.
 */
package com.vallenix.android.module.pk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.account.data.PKPositionInfo;
import com.vallenix.android.module.pk.data.PKUserPortal;
import com.vallenix.android.module.pk.data.PkPortal;
import com.vallenix.android.module.pk.ui.PKRankHelpDialog;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;

import java.util.HashMap;

import unnamed.ApiCallException;
import unnamed.AppRuntime;
import unnamed.BaseDialog;
import unnamed.CollectionUtil;
import unnamed.DialogListenerUtils;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.LoginGuard;
import unnamed.R;
import unnamed.PkUserPortalRequest;
import unnamed.PositionNames;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UserManager2;
import unnamed.WindowUiUtils;

@Route("/{course}/pk/home")
public class PKHomeActivity extends BaseActivity {

    @BindView(R.id.main_container)
    FrameLayout mainContainer;
    @BindView(R.id.transparent_float_bar)
    ConstraintLayout transparentFloatBar;
    @BindView(R.id.white_back_btn)
    ImageView whiteBackBtn;
    @BindView(R.id.white_pk_history_btn)
    ImageView whitePKHistoryBtn;
    @BindView(R.id.white_float_bar)
    LinearLayout whiteFloatBar;
    @BindView(R.id.black_back_btn)
    ImageView blackBackBtn;
    @BindView(R.id.black_pk_history_btn)
    ImageView blackPKHistoryBtn;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.avatar)
    ImageView avatarView;
    @BindView(R.id.name)
    TextView nameView;
    @BindView(R.id.pk_status)
    TextView pkStatusView;
    @BindView(R.id.rank_btn)
    TextView rankBtn;
    @BindView(R.id.random_pk_card)
    ConstraintLayout randomPKCard;
    @BindView(R.id.random_pk_title)
    TextView randomPKTitleView;
    @BindView(R.id.random_pk_tip)
    TextView randomPKTipView;
    @BindView(R.id.random_pk_btn)
    TextView randomPKBtn;
    @BindView(R.id.position_pk_card)
    ConstraintLayout positionPKCard;
    @BindView(R.id.position_pk_title)
    TextView positionPKTitleView;
    @BindView(R.id.pk_position)
    TextView pkPositionView;
    @BindView(R.id.edit_position_btn)
    ImageView editPositionBtn;
    @BindView(R.id.pk_rank)
    TextView pkRankView;
    @BindView(R.id.rank_instruction)
    ImageView rankInstructionView;
    @BindView(R.id.position_pk_btn)
    TextView positionPKBtn;

    @PathVariable
    private String course;

    @Override
    protected int getLayoutId() {
        return R.layout.pk_activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the page view without a label, which trackClick sends as a plain event.
        trackClick("10010801", "");
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the counts and rank each time the screen
        // comes back to the front.
        loadPortal();
    }

    private void bindClickListeners() {
        whiteBackBtn.setOnClickListener(v -> onBackPressed());
        whitePKHistoryBtn.setOnClickListener(v -> openPKHistory());
        blackBackBtn.setOnClickListener(v -> onBackPressed());
        blackPKHistoryBtn.setOnClickListener(v -> openPKHistory());
        // switch between the white and the transparent bar once the avatar scrolls out of sight
        scrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // getGlobalVisibleRect returns false once no part of the avatar is on screen.
                    // For example, after the header is scrolled away, visible is false, so the
                    // white bar appears and the light status bar is enabled.
                    Rect rect = new Rect();
                    boolean visible = avatarView.getGlobalVisibleRect(rect);
                    whiteFloatBar.setVisibility(visible ? View.GONE : View.VISIBLE);
                    transparentFloatBar.setVisibility(visible ? View.VISIBLE : View.GONE);
                    if (visible) {
                        WindowUiUtils.disableLightStatusBar(getWindow());
                    } else {
                        WindowUiUtils.enableLightStatusBar(getWindow());
                    }
                });
    }

    private void openPKHistory() {
        trackClick("10010802", "pk历史");
        Router.getInstance().open(getActivity(),
                new RouteRequest.Builder().setUrl(String.format("/%s/pk/history", course)).build()
        );
    }

    private void loadPortal() {
        // The dialog opened here is closed in onFinish, so it goes away after both success and
        // failure.
        mContextDelegate.showDialog(LoadingDataDialog.class);
        new PkUserPortalRequest(course) {

            @Override
            protected void onSuccess(PKUserPortal portal) {
                super.onSuccess(portal);
                showPortal(portal);
            }

            @Override
            protected void onFailed(ApiCallException ex) {
                super.onFailed(ex);
                showLoadFailed();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
            }
        }.call(getActivity());
    }

    private void showPortal(final PKUserPortal portal) {
        // A null portal is handled the same way as a failed request.
        if (portal == null) {
            showLoadFailed();
            return;
        }
        UiUtils.hideEmptyView(mainContainer, scrollView);
        GlideLoader.with(this)
                .load(portal.getHeadUrl())
                .apply(new ImageOptions()
                        .circleCrop()
                        .placeholder(R.drawable.pk_avatar_default)
                )
                .into(avatarView);
        // Falls back to the account name when the nickname is empty.
        nameView.setText(StringUtils2.isEmpty(portal.getNickName()) ? UserManager2.getInstance().getAccount() :
                portal.getNickName());
        // A rank of 0 or less counts as not ranked. For example, winCount 3 with rank 5 gives
        // 今天胜利3场  排名第5名, while rank 0 gives 今天胜利3场  暂未上榜.
        pkStatusView.setText(String.format("今天胜利%s场  %s",
                portal.getWinCount(),
                portal.getRank() <= 0 ? "暂未上榜" :
                        String.format("排名第%s名", portal.getRank())));
        rankBtn.setOnClickListener(v -> {
            trackClick("10010802", "pk排名");
            Router.getInstance().open(getActivity(),
                    new RouteRequest.Builder().setUrl(String.format("/%s/pk/rank", course)).build()
            );
        });
        // Only cards whose pkType appears in the list are made visible and given listeners here.
        // Type 1 fills the random card, type 2 the position card, and other types are skipped.
        if (!CollectionUtil.isEmpty(portal.getPkPortalVOS())) {
            for (PkPortal pkPortal : portal.getPkPortalVOS()) {
                switch (pkPortal.getPkType()) {
                    case 1:
                        randomPKCard.setVisibility(View.VISIBLE);
                        randomPKTitleView.setText(pkPortal.getMainTitle());
                        randomPKTipView.setText(pkPortal.getSubTitle());
                        // The navigation is kept in one listener so that the tourist path can also
                        // run it later, from the login tip's cancel callback.
                        final View.OnClickListener randomMatchListener = v -> {
                            trackClick("10010802", "随机匹配");
                            Router.getInstance().open(getActivity(),
                                    new RouteRequest.Builder()
                                            .setUrl(String.format("/%s/pk/match", course))
                                            .putParam("pkType", 1)
                                            .build()
                            );
                            AppRuntime.getInstance().sendAction("pk.random.enter");
                        };
                        randomPKBtn.setOnClickListener(v -> {
                            // For tourists a login tip may appear. If it does, matching waits and
                            // starts only when the tip is cancelled; if no tip is shown, matching
                            // starts right away.
                            if (UserManager2.getInstance().isTourist()) {
                                boolean tipShown = LoginGuard.getInstance().tryShowTipWithCallback(
                                        getActivity(),
                                        "pk.random.enter",
                                        new BaseDialog.DialogListener() {
                                            @Override
                                            public void onDismiss() {
                                                DialogListenerUtils.onDismiss(this);
                                            }

                                            @Override
                                            public void onCancel() {
                                                randomMatchListener.onClick(v);
                                            }
                                        }
                                );
                                if (tipShown) {
                                    return;
                                }
                            }
                            randomMatchListener.onClick(v);
                        });
                        break;
                    case 2:
                        positionPKCard.setVisibility(View.VISIBLE);
                        positionPKTitleView.setText(pkPortal.getMainTitle());
                        // With a chosen position, the button starts a position match. Without one,
                        // it asks the user to pick a position first and opens the selector.
                        if (pkPortal.getPositionVO() != null
                                && !CollectionUtil.isEmpty(pkPortal.getPositionVO().getPositionInfo())) {
                            pkPositionView.setText(
                                    PositionNames.joinedPositionName(pkPortal.getPositionVO().getPositionInfo())
                            );
                            positionPKBtn.setOnClickListener(v -> {
                                if (UserManager2.getInstance().isTourist()) {
                                    LoginGuard.showTouristFeatureDialog(getActivity());
                                } else {
                                    trackClick("10010802", "职位匹配");
                                    Router.getInstance().open(getActivity(),
                                            new RouteRequest.Builder()
                                                    .setUrl(String.format("/%s/pk/match", course))
                                                    .putParam(
                                                            "pkType",
                                                            2
                                                    )
                                                    .build()
                                    );
                                }
                            });
                        } else {
                            pkPositionView.setText("暂未选择职位");
                            positionPKBtn.setOnClickListener(v -> {
                                if (UserManager2.getInstance().isTourist()) {
                                    LoginGuard.showTouristFeatureDialog(getActivity());
                                } else {
                                    trackClick("10010802", "职位匹配");
                                    ToastUtils.showShort("请先选择职位");
                                    // Opens the selector with this card's position data, which may
                                    // be null on this branch.
                                    openPositionSelect(pkPortal.getPositionVO());
                                }
                            });
                        }
                        editPositionBtn.setOnClickListener(v ->
                                openPositionSelect(pkPortal.getPositionVO())
                        );
                        // Shows the position rank over the total, for example 当前排名：12/300.
                        pkRankView.setText(String.format(
                                "当前排名：%s/%s",
                                pkPortal.getPositionRank(),
                                pkPortal.getPositionTotal())
                        );
                        // Shows the rank help dialog through the context delegate.
                        rankInstructionView.setOnClickListener(v -> {
                            PKRankHelpDialog pkRankHelpDialog =
                                    mContextDelegate.showDialog(
                                            PKRankHelpDialog.class
                                    );
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Request code 1 ties the selector's result to the case handled in onActivityResult.
     */
    private void openPositionSelect(PKPositionInfo positionInfo) {
        Router.getInstance().open(getActivity(),
                new RouteRequest.Builder()
                        .setUrl(String.format("/%s/pk/position/select", course))
                        .putParam("pkPositionInfo", positionInfo)
                        .setRequestCode(1)
                        .build()
        );
    }

    private void showLoadFailed() {
        // Hides the scroll view and forces the white bar with a light status bar, so the back and
        // history buttons stay reachable above the empty view.
        scrollView.setVisibility(View.GONE);
        transparentFloatBar.setVisibility(View.GONE);
        whiteFloatBar.setVisibility(View.VISIBLE);
        WindowUiUtils.enableLightStatusBar(getWindow());
        UiUtils.showEmptyView(mainContainer, "数据请求失败");
    }

    /**
     * Labelled clicks are sent with the label under the key pk页面点击操作; an empty label sends only
     * the event id.
     */
    private void trackClick(String id, String label) {
        if (StringUtils2.isEmpty(label)) {
            Statistics2.getInstance().onEvent(this, id);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("pk页面点击操作", label);
            Statistics2.getInstance().onEventWithMap(this, id, map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // returning from the position selection
                case 1:
                    // Reloads the portal only while the position card is on screen.
                    if (positionPKCard.getVisibility() == View.VISIBLE) {
                        loadPortal();
                    }
                    break;
            }
        }
    }

    @Override
    protected void setStatusBar() {
        // Lays the content out under a transparent status bar so the header can reach the top
        // edge; the scroll listener then picks the status bar style.
        WindowUiUtils.setFullscreenLayout(getWindow());
        WindowUiUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
    }
}
