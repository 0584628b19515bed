/*
 * Runs the PK matching screen. Depending on pkType, it either loads the user's position ladder
 * first or goes straight to matching over the shared PK websocket client, then acts on the status
 * codes the socket pushes back. While the user waits, it rolls candidate nicknames every 500 ms
 * and, for position PK, steps through position levels on a 31 s timer. A match triggers a
 * user-info request, then a success layout showing both players and a count-down animation whose
 * callback opens the question page. Failures switch to a fail layout whose rematch button restarts
 * the flow, and the socket listener, handler and timer are shared fields that onDestroy tears
 * down.
 */
package com.vallenix.android.module.pk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.account.data.BaseUserInfo;
import com.vallenix.android.module.account.data.JamEnrollPositionMeta;
import com.vallenix.android.module.account.data.PKPositionInfo;
import com.vallenix.android.module.pk.api.MatchInfoListApi;
import com.vallenix.android.module.pk.data.PKUser;
import com.vallenix.android.module.pk.data.PkInfo;
import com.vallenix.android.module.pk.data.PkInfoReqMsg;
import com.vallenix.android.module.pk.data.PkMatchReqMsg;
import com.vallenix.android.module.pk.data.PkRspInfo;
import com.vallenix.android.module.pk.socket.SocketMessage;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.opensource.svgaplayer.SVGAImageView;
import com.skyfishjy.library.RippleBackground;

import java.util.List;
import java.util.Map;

import okhttp3.Response;

import unnamed.AnimationHelper;
import unnamed.ApiCallException;
import unnamed.ArrayUtil;
import unnamed.CollectionUtil;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.LogCollector;
import unnamed.PkPositionRequest;
import unnamed.R;
import unnamed.PkUserInfoRequest;
import unnamed.PkWebSocketClient;
import unnamed.PositionNames;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.SpanUtils2;
import unnamed.SvgaCallback;
import unnamed.SvgaDrawable;
import unnamed.SvgaParser;
import unnamed.SvgaVideoEntity;
import unnamed.UiUtils;
import unnamed.UserManager2;
import unnamed.WindowUiUtils;

/**
 * 匹配页
 */
@Route("/{course}/pk/match")
public class PKMatchActivity extends BaseActivity {
    /**
     * Drives the nickname roll. It is created in startCountDown, so it stays null until a 1003
     * status arrives, which is why handlePkInfo and onDestroy check it for null.
     */
    private Handler handler;
    /**
     * Next position in matchUsers to show; nextNickName resets it to 0 once it reaches the list
     * size.
     */
    private int nickNameIndex = 0;
    /**
     * Users fetched by loadMatchUsers for the nickname roll. While it is null or empty,
     * nextNickName falls back to random masked phones.
     */
    private List<BaseUserInfo> matchUsers;

    /**
     * Filled from the {course} segment of the route and sent with every request, socket message
     * and route URL built here.
     */
    @PathVariable
    private String course;
    /**
     * 1 starts matching directly and 2 loads position info first; any other value closes the page.
     * handlePkInfo overwrites it with the type the server reports.
     */
    @RequestParam
    private int pkType;

    @BindView(R.id.bg_icon)
    ImageView bgIconView;
    @BindView(R.id.back_btn)
    ImageView backBtn;

    @BindView(R.id.matching_container)
    ConstraintLayout matchingContainer;
    @BindView(R.id.matching_ripple)
    RippleBackground matchingRippleView;
    @BindView(R.id.curr_matching_position_label)
    TextView currMatchingPositionLabelView;
    @BindView(R.id.curr_matching_level)
    TextView currMatchingLevelView;
    @BindView(R.id.curr_matching_position)
    TextView currMatchingPositionView;

    @BindView(R.id.match_succ_container)
    ConstraintLayout matchSuccContainer;
    @BindView(R.id.pk_organization)
    TextView pkOrganizationView;
    @BindView(R.id.pk_position)
    TextView pkPositionView;
    //我方PK信息view
    @BindView(R.id.my_pk_info)
    ConstraintLayout myPKInfoView;
    @BindView(R.id.my_rank)
    TextView myRankView;
    @BindView(R.id.my_avatar)
    ImageView myAvatarView;
    @BindView(R.id.my_name)
    TextView myNameView;
    //对方PK信息view
    @BindView(R.id.rival_pk_info)
    ConstraintLayout rivalPKInfoView;
    @BindView(R.id.rival_avatar)
    ImageView rivalAvatarView;
    @BindView(R.id.rival_name)
    TextView rivalNameView;
    @BindView(R.id.rival_rank)
    TextView rivalRankView;
    @BindView(R.id.pk_count_down_anim)
    SVGAImageView pkCountDownAnimView;

    // 匹配失败页
    @BindView(R.id.match_fail_container)
    ViewGroup matchFailContainer;
    @BindView(R.id.pk_rematch)
    TextView pkRematchView;

    //匹配逻辑相关
    private PkWebSocketClient matchManager;
    private PkWebSocketClient.PkSocketCallback matchListener;

    /**
     * Set on the first 1004 status so that repeated match messages neither reload users nor
     * restart the animation. It is reset at each startMatching.
     */
    private boolean matchHandled = false;

    // 逐到倒计时
    private CountDownTimer countDownTimer;

    /**
     * Position ladder for position PK. It is null until loadPositionInfo succeeds and stays null
     * on failure, so the timer and getPositionsUpTo check it before use.
     */
    private PKPositionInfo pkPositionInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.pk_activity_match;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogCollector.logPageCreate("pk", PKMatchActivity.class);
        initViews();
        startPkByType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogCollector.logPageResume("pk", PKMatchActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogCollector.logPagePause("pk", PKMatchActivity.class);
    }

    /**
     * Hides the matching, fail and success containers; each caller then reveals the one it needs.
     */
    private void initViews() {
        backBtn.setOnClickListener(v -> onBackPressed());
        matchingContainer.setVisibility(View.GONE);
        matchFailContainer.setVisibility(View.GONE);
        matchSuccContainer.setVisibility(View.GONE);
    }

    /**
     * Example: pkType 2 runs loadPositionInfo, whose onFinish calls startMatching; pkType 1 calls
     * startMatching at once; 0 or 3 shows a toast and finishes the page.
     */
    private void startPkByType() {
        if (pkType == 2)
            loadPositionInfo();
        else if (pkType == 1)
            startMatching();
        else {
            ToastUtils.showShort(getString(R.string.illegal_call));
            finish();
        }
    }

    private void startMatching() {
        matchingContainer.setVisibility(View.VISIBLE);
        matchingRippleView.startRippleAnimation();
        //配置websocket
        matchManager = PkWebSocketClient.getInstance();
        // Drops the listener from an earlier attempt, such as a rematch, so the shared client does
        // not deliver each message to two callbacks.
        matchManager.removeListener(matchListener);
        matchHandled = false;
        matchListener = new PkWebSocketClient.PkSocketCallback() {
            @Override
            public void onSocketOpen() {
                // The first request goes out only once the socket is open and carries the user id,
                // PK type and course.
                matchManager.sendMessage(new PkInfoReqMsg(UserManager2.getInstance().getUserId(), pkType, course));
            }

            @Override
            public void onSocketMessage(int type, PkRspInfo model) {
                switch (type) {
                    case SocketMessage.MSG_PK_INFO:
                    case SocketMessage.MSG_PK_MATCH:
                        runOnUiThread(() -> handlePkInfo((PkInfo) model));
                        break;
                }
            }

            @Override
            public void onSocketClosing(int code, String reason) {
            }

            // Any close triggers an immediate reconnect through the same client, after which
            // onSocketOpen sends the info request again.
            @Override
            public void onSocketClosed(int code, String reason) {
                //websocket连接主动关闭，则重连
                matchManager.connect();
            }

            @Override
            public void onSocketFailure(Throwable t, @Nullable Response response) {
                runOnUiThread(() -> showMatchFail());
            }
        };
        matchManager.addListener(matchListener);
        //连接websocket
        matchManager.connect();
    }

    /**
     * Acts on one server status. Every status except 1003 stops the nickname roll first, because
     * only 1003 keeps the user waiting in the matching view.
     */
    private void handlePkInfo(PkInfo pkInfo) {
        if (pkInfo == null) return;
        if (handler != null && pkInfo.status != 1003)
            handler.removeMessages(1);

        // The server's PK type replaces the route value, so the later branches and the question
        // page use what the server reports.
        pkType = pkInfo.pkType;
        switch (pkInfo.status) {
            case 1001:
                UiUtils.showToast("职位不合法");
                finish();
                break;
            // Status 1002 opens the question page for the PK named in the message, passing its
            // pkId, sheetId and exerciseId. The listener is unregistered first so the closing page
            // receives no more socket events.
            case 1002:
                UiUtils.showToast("你的上次PK还在进行中，快去完成它，再开始新的对战！");
                PkWebSocketClient.getInstance().removeListener(this.matchListener);
                Router.getInstance().open(getActivity(), new RouteRequest.Builder()
                        .setUrl(String.format("/%s/pk/question", course))
                        .putParam("pkId", pkInfo.pkId)
                        .putParam("sheetId", pkInfo.sheetId)
                        .putParam("exerciseId", pkInfo.exerciseId)
                        .putParam("pkType", pkType)
                        .build());
                finish();
                break;
            // 1003 loads the nicknames and then starts the countdown and roll, which is why the
            // handler is left running for this status.
            case 1003:
                loadMatchUsers();
                break;
            // On a 1004 status, the first one reports a statistics event for types 1 and 2, then
            // resolves both players and loads their details.
            case 1004:
                if (!matchHandled) {
                    matchHandled = true;
                    // 统计
                    if (pkType == 1) {
                        Statistics2.getInstance().onSessionEvent("10010803");
                    } else if (pkType == 2) {
                        Statistics2.getInstance().onSessionEvent("10010804");
                    }
                    // 匹配到匹配对手，即跳转到答题页
                    PKUser me = null;
                    PKUser rival = null;
                    PKUser user;
                    // Splits the users by the current user id: the matching entry becomes me and
                    // any other becomes rival, and the last one wins if several differ. If either
                    // side is missing, the match is treated as failed.
                    for (int i = 0; i < pkInfo.users.size(); i++) {
                        user = pkInfo.users.get(i);
                        if (user.getUserId() == UserManager2.getInstance().getUserId()) {
                            me = user;
                        } else {
                            rival = user;
                        }
                    }
                    if (me == null || rival == null) {
                        showMatchFail();
                        return;
                    }
                    loadRivalUsers(pkInfo.pkId, pkInfo.positionId, pkInfo.sheetId, me, rival);
                }
                break;
            // 1006 and 1009 share one exit path with a toast.
            case 1006:
            case 1009:
                ToastUtils.showShort("Pk状态异常");
                finish();
                break;
            // 1007 resends a match request, not an info request, over the same socket. Any status
            // not listed shows the fail layout.
            case 1007:
                // 重新发送匹配请求
                matchManager.sendMessage(new PkMatchReqMsg(UserManager2.getInstance().getUserId(), pkType, course));
                break;
            default:
                showMatchFail();
        }
    }

    /**
     * Shows a loading dialog while the course's position ladder loads. onFinish runs after success
     * or failure, so matching starts either way, with pkPositionInfo left null on failure.
     */
    private void loadPositionInfo() {
        mContextDelegate.showDialog(LoadingDataDialog.class);
        new PkPositionRequest(course) {
            @Override
            protected void onSuccess(PKPositionInfo pkPositionInfo) {
                super.onSuccess(pkPositionInfo);
                PKMatchActivity.this.pkPositionInfo = pkPositionInfo;
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
                // 成功或失败都开始匹配
                startMatching();
            }
        }.call(getActivity());
    }

    /**
     * Animates and sets the level text for the given list index. Callers check that the index is
     * at least 0, and it stays below the list size because they subtract 2 to 5 from that size.
     */
    private void showPositionLevel(int index) {
        AnimationHelper.startViewAnimation(currMatchingLevelView, 1);
        currMatchingLevelView.setText(pkPositionInfo.getPositionInfo().get(index).getPositionName());
    }

    /**
     * onFinish runs after success or failure, so the countdown always starts; on failure
     * matchUsers keeps its previous value.
     */
    private void loadMatchUsers() {
        new MatchInfoListApi(course) {
            @Override
            protected void onSuccess(ApiResult result) {
                super.onSuccess(result);
                matchUsers = result.getUsers();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                startCountDown();
            }
        }.call(getActivity());
    }

    /**
     * Shows the back button and, for position PK only, the level label and timer. The nickname
     * roll starts for every type.
     */
    private void startCountDown() {
        backBtn.setVisibility(View.VISIBLE);
        if (pkType == 2) {
            currMatchingPositionLabelView.setVisibility(View.VISIBLE);
            currMatchingLevelView.setVisibility(View.VISIBLE);
            // 启动逐级倒计时30s
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(31 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (pkPositionInfo == null || CollectionUtil.isEmpty(pkPositionInfo.getPositionInfo())) {
                        return;
                    }
                    // 剩余30 -> 1
                    int countDownLeft = (int) (millisUntilFinished / 1000);

                    // Example with 6 levels: 30 s left shows index 4, 20 s shows index 3, 10 s
                    // shows index 2 and 5 s shows index 1. With 3 levels only 30 s (index 1) and
                    // 20 s (index 0) pass the guards, and all other seconds change nothing.
                    int index = pkPositionInfo.getPositionInfo().size();
                    switch (countDownLeft) {
                        case 5:
                            if (index - 5 >= 0) {
                                showPositionLevel(index - 5);
                            }
                            break;
                        case 10:
                            if (index - 4 >= 0) {
                                showPositionLevel(index - 4);
                            }
                            break;
                        case 20:
                            if (index - 3 >= 0) {
                                showPositionLevel(index - 3);
                            }
                            break;
                        case 30:
                            if (index - 2 >= 0) {
                                showPositionLevel(index - 2);
                            }
                            break;
                    }
                }

                @Override
                public void onFinish() {
                }
            };
            countDownTimer.start();
        } else {
            currMatchingPositionLabelView.setVisibility(View.GONE);
            currMatchingLevelView.setVisibility(View.GONE);
        }
        // 启动昵称轮询
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    AnimationHelper.startViewAnimation(currMatchingPositionView, 1);
                    currMatchingPositionView.setText(nextNickName());
                    handler.sendEmptyMessageDelayed(1, 500);
                }
            }
        };
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Example with 3 fetched users: successive calls return users 0, 1 and 2, then the index
     * resets and user 0 comes again. An empty or missing list yields a new random masked phone on
     * each call.
     */
    private String nextNickName() {
        String nickName;
        if (CollectionUtil.isEmpty(matchUsers)) {
            return PositionNames.randomMaskedPhone();
        }
        if (nickNameIndex >= matchUsers.size()) {
            nickNameIndex = 0;
        }
        nickName = matchUsers.get(nickNameIndex++).getNickName();
        return nickName;
    }

    /**
     * Switches to the success layout. Type 1 hides the organization, position and rank texts; type
     * 2 fills them from the ladder up to positionId and from both players' ranks. Avatars and
     * names come from users keyed by user id, with defaults for any id not in the map, and the
     * count-down animation then starts.
     */
    private void showMatchSuccess(int pkId, long positionId, int sheetId, PKUser me, PKUser rival, Map<Integer, BaseUserInfo> users) {
        matchingContainer.setVisibility(View.GONE);
        matchSuccContainer.setVisibility(View.VISIBLE);
        matchFailContainer.setVisibility(View.GONE);
        bgIconView.setVisibility(View.VISIBLE);
        switch (pkType) {
            case 1://水平pk
                pkOrganizationView.setVisibility(View.INVISIBLE);
                pkPositionView.setVisibility(View.INVISIBLE);
                myRankView.setVisibility(View.INVISIBLE);
                rivalRankView.setVisibility(View.INVISIBLE);
                break;
            case 2://职位pk
                List<JamEnrollPositionMeta> positionSpan = getPositionsUpTo(positionId);
                if (!CollectionUtil.isEmpty(positionSpan)) {
                    // One name part shows only the position line, while two or more put part 0 in
                    // the organization view and part 1 in the position view. If positionSpan is
                    // null or empty, both views keep their earlier state.
                    String[] namePart = PositionNames.positionNameParts(positionSpan);
                    if (ArrayUtil.isEmpty(namePart)) {
                        pkOrganizationView.setVisibility(View.GONE);
                        pkPositionView.setVisibility(View.GONE);
                    } else if (namePart.length == 1) {
                        pkOrganizationView.setVisibility(View.INVISIBLE);
                        pkPositionView.setVisibility(View.VISIBLE);
                        pkPositionView.setText(namePart[0]);
                    } else {
                        pkOrganizationView.setVisibility(View.VISIBLE);
                        pkOrganizationView.setText(namePart[0]);
                        pkPositionView.setVisibility(View.VISIBLE);
                        pkPositionView.setText(namePart[1]);
                    }
                }
                myRankView.setVisibility(View.VISIBLE);
                rivalRankView.setVisibility(View.VISIBLE);
                // The text before the rank is eight characters plus a newline, so the rank starts
                // at index 9. For rank 37 the style covers the range 9 to 11.
                SpannableString pk_rank = SpanUtils2.applyAppearance(getBaseContext(), String.format("当前级别对手排名\n%s", rival.getRank()), R.style.Text_PKRank, 9, 9 + String.valueOf(rival.getRank()).length());
                rivalRankView.setText(pk_rank);
                SpannableString my_rank = SpanUtils2.applyAppearance(getBaseContext(), String.format("当前级别我的排名\n%s", me.getRank()), R.style.Text_PKRank, 9, 9 + String.valueOf(me.getRank()).length());
                myRankView.setText(my_rank);
                break;
        }
        if (!CollectionUtil.isEmpty(users)) {
            int myId = me.getUserId();
            int rivalId = rival.getUserId();
            if (users.containsKey(myId)) {
                loadAvatarAndName(myAvatarView, users.get(myId).getHeadUrl(), myNameView, users.get(myId).getNickName());
            } else {
                showMyDefaultInfo();
            }

            if (users.containsKey(rivalId)) {
                String nickName = users.get(rivalId).getNickName();
                // A rival with an empty nickname gets a random masked phone instead, while the
                // user's own nickname is shown as returned.
                loadAvatarAndName(rivalAvatarView, users.get(rivalId).getHeadUrl(), rivalNameView, TextUtils.isEmpty(nickName) ? PositionNames.randomMaskedPhone() : nickName);
            } else {
                showRivalDefaultInfo();
            }
        } else {
            showMyDefaultInfo();
            showRivalDefaultInfo();
        }
        startMatchAnimation(pkId, sheetId);
    }

    /**
     * Default own info: the placeholder avatar and the locally stored nickname.
     */
    private void showMyDefaultInfo() {
        loadAvatarAndName(myAvatarView, "", myNameView, UserManager2.getInstance().getNickname());
    }

    private void showRivalDefaultInfo() {
        loadAvatarAndName(rivalAvatarView, "", rivalNameView, PositionNames.randomMaskedPhone());
    }

    /**
     * An empty url shows only the default avatar placeholder; otherwise the url loads and the
     * placeholder is shown until the image arrives.
     */
    private void loadAvatarAndName(ImageView avatarView, String url, TextView nameView, String name) {
        if (TextUtils.isEmpty(url)) {
            GlideLoader.with(avatarView)
                    .placeholder(getResources().getDrawable(R.drawable.pk_avatar_default))
                    .apply(new ImageOptions().useDefaults())
                    .into(avatarView);
        } else {
            GlideLoader.with(avatarView)
                    .load(url)
                    .apply(new ImageOptions().useDefaults().placeholder(R.drawable.pk_avatar_default))
                    .into(avatarView);
        }
        nameView.setText(name);
    }

    /**
     * Returns the leading part of the ladder up to and including the entry whose id equals
     * positionId; for example, ids [a, b, c] with b give [a, b]. It returns null when there is no
     * ladder or no match, and subList is a view over the same list.
     */
    private List<JamEnrollPositionMeta> getPositionsUpTo(long positionId) {
        if (pkPositionInfo == null || CollectionUtil.isEmpty(pkPositionInfo.getPositionInfo())) {
            return null;
        }

        List<JamEnrollPositionMeta> jamEnrollPositionMetas = pkPositionInfo.getPositionInfo();
        for (int i = 0; i < jamEnrollPositionMetas.size(); i++) {
            if (jamEnrollPositionMetas.get(i).getPositionId() == positionId) {
                return pkPositionInfo.getPositionInfo().subList(0, i + 1);
            }
        }
        return null;
    }

    /**
     * Stops the ripple and, behind a loading dialog, requests both users' info with the ids joined
     * as "myId,rivalId", for example "12,34".
     */
    private void loadRivalUsers(final int pkId, final long positionId, final int sheetId, final PKUser me, final PKUser rival) {
        matchingRippleView.stopRippleAnimation();
        int myId = me.getUserId();
        int rivalId = rival.getUserId();
        mContextDelegate.showDialog(LoadingDataDialog.class);
        new PkUserInfoRequest(course, String.format("%s,%s", myId, rivalId)) {
            Map<Integer, BaseUserInfo> userMap = null;

            @Override
            protected void onSuccess(Map<Integer, BaseUserInfo> userMaps) {
                super.onSuccess(userMaps);
                this.userMap = userMaps;
                showMatchSuccess(pkId, positionId, sheetId, me, rival, userMap);
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                showMatchSuccess(pkId, positionId, sheetId, me, rival, userMap);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
            }
        }.call(getActivity());
    }

    /**
     * The two info panels slide in from opposite sides while the count-down animation file is
     * parsed, and the animation view is set up once parsing completes.
     */
    private void startMatchAnimation(final int pkId, final int sheetId) {
        AnimationHelper.playAnimation(myPKInfoView, AnimationUtils.loadAnimation(getBaseContext(), R.anim.pk_view_in_left_right));
        AnimationHelper.playAnimation(rivalPKInfoView, AnimationUtils.loadAnimation(getBaseContext(), R.anim.pk_view_in_right_left));
        pkCountDownAnimView.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {

            }

            // Only onPause of this callback acts. It unregisters the socket listener, opens the
            // question page with pkId, pkType and sheetId, and closes this page. If parsing fails,
            // nothing is set on the view and the page stays on the success layout.
            @Override
            public void onPause() {
                PkWebSocketClient.getInstance().removeListener(PKMatchActivity.this.matchListener);
                Router.getInstance().open(getActivity(), new RouteRequest.Builder()
                        .setUrl(String.format("/%s/pk/question", course))
                        .putParam("pkId", pkId)
                        .putParam("pkType", pkType)
                        .putParam("sheetId", sheetId)
                        .build());
                finish();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
        new SvgaParser(this).parse("pk_match_count_down.svga", new SvgaParser.ParseCallback() {
            @Override
            public void onComplete(SvgaVideoEntity videoItem) {
                SvgaDrawable drawable = new SvgaDrawable(videoItem);
                pkCountDownAnimView.setImageDrawable(drawable);
                pkCountDownAnimView.a();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Stops the level timer and the nickname roll and unregisters the socket listener before the
     * base teardown, so no further callbacks reach this activity.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeMessages(1);
        }
        PkWebSocketClient.getInstance().removeListener(matchListener);
        super.onDestroy();
    }

    /**
     * 展示匹配失败页
     */
    private void showMatchFail() {
        // Stops the ripple before hiding the matching container so its animation does not keep
        // running out of sight.
        matchingRippleView.stopRippleAnimation();
        matchingContainer.setVisibility(View.GONE);
        matchSuccContainer.setVisibility(View.GONE);
        matchFailContainer.setVisibility(View.VISIBLE);
        bgIconView.setVisibility(View.GONE);
        // The rematch button resets all containers to hidden and reruns startPkByType, so position
        // PK reloads the ladder before matching again.
        pkRematchView.setOnClickListener(v -> {
            initViews();
            // 再次匹配则重新获取
            startPkByType();
        });
    }

    /**
     * Lays the content under a transparent status bar with light status-bar mode turned off.
     */
    @Override
    protected void setStatusBar() {
        WindowUiUtils.setFullscreenLayout(this.getWindow());
        WindowUiUtils.setStatusBarColor(this.getWindow(), Color.TRANSPARENT);
        WindowUiUtils.disableLightStatusBar(this.getWindow());
    }
}
