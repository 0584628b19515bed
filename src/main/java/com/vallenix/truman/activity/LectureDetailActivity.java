/*
 * Shows one lecture's detail page, reached through three route patterns, and drives enrollment or
 * payment for it. onStart calls loadLecture. The first successful load makes initContent build the
 * detail, bottom and member-hint views, add the fragment, wire the buttons and create the message
 * handler; later loads only refresh the two views. The buy button branches on login state, the
 * offline flag and the need for user info. It leads to a pay screen, an offline qualification
 * check, or a free enrollment task that reports progress through handler messages 1 to 3. Pay
 * results return through onActivityResult with request code 1, and broadcasts from dialogs and
 * user-info screens continue the flow.
 */
package com.vallenix.truman.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.easemob.helpdeskdemo.ui.ChatActivity;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.module.pay.activity.PayActivity;
import com.vallenix.android.module.pay.data.LectureUserInfo;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.truman.fragment.LectureDetailFragment;
import com.vallenix.truman.ui.adapter.LectureDetailBottomView;
import com.vallenix.truman.ui.adapter.LectureDetailMemberHintView;
import com.vallenix.truman.ui.adapter.LectureDetailView;
import com.vallenix.truman.ui.container.StickyLayout;
import com.live.puzzle.R;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.LoginGuard;
import unnamed.UserManager2;
import unnamed.LectureRequest;
import unnamed.TikuCourseSetManager;
import unnamed.AppRuntime;
import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.Statistics2;
import unnamed.UiUtils;
import unnamed.FreePayRequest;
import unnamed.OfflineQualifiedRequest;
import unnamed.SubmitUserInfoRequest;
import unnamed.ShareInfoLoader;
import unnamed.ShareDispatcher;
import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.Router;
import unnamed.AppSessionManager;
import unnamed.LectureShareInfoRequest;
import unnamed.ServerUrls;
import unnamed.UmengStatistics;
import unnamed.PageNavigator;

@Route({"/{kePrefix}/lecture/detail/{lectureId}", "/web/coursedetail/{kePrefix}/{lectureId}", "/#/lecturedetail/{kePrefix}/{lectureId}"})
public class LectureDetailActivity extends BaseActivity implements StickyLayout.OnHeaderDismissListener, StickyLayout.OnHeaderShowListener {
    private static List<String> pendingLectureKeys = new ArrayList();
    @ViewId(R.id.btn_toTop)
    private Button btnGoToTop;
    // Created only in initContent, yet the go-to-top listeners, the sticky layout and onHeaderShow
    // all call it, so those paths rely on initContent having run first.
    LectureDetailFragment detailFragment;
    // Becomes true once initContent passes its id check. loadLecture uses it to choose between
    // building the page and refreshing it, and to skip the loading dialog on reloads.
    private boolean detailShown = false;
    private LectureDetailBottomView bottomView;
    private LectureDetailView detailView;
    // Source tag passed on to the pay screens. A value of "banner" picks a different buy
    // statistics event. It is also written to saved state.
    @RequestParam
    private String from;
    @ViewId(R.id.lecture_detail_bottom)
    private ViewGroup lectureBuyInfoContainer;
    @ViewId(R.id.lecture_detail_info_view)
    private ViewGroup lectureInfoContainer;
    // onCreate replaces it from saved state when present, and a value of zero there ends the
    // activity through illegalCall.
    @PathVariable
    private long lectureId;
    @ViewId(R.id.lecture_detail_member_hint_view)
    private LectureDetailMemberHintView memberHintView;
    @PathVariable
    private String kePrefix;
    // Keeps loadLecture from starting a second LectureRequest while one is running; onFinish
    // clears it.
    private boolean loadingInProgress = false;
    // Created by initHandler from initContent. EnrollFreeLectureTask posts to it from its worker
    // thread, so a free enrollment needs initContent to have run.
    private Handler messageHandler;
    private StickyLayout stickyLayout;
    @ViewId(2131820784)
    private TitleBar titleBar;
    // Replaced as a whole by each successful LectureRequest or by saved state; most handlers below
    // read it without a null check and assume a lecture is loaded.
    private Lecture lecture;
    // Filled by the user.update and user.submit broadcasts and sent with SubmitUserInfoRequest.
    private LectureUserInfo userInfo;

    // Enrolls the user in a free lecture on a worker thread. It posts 1 before the request and 2
    // after it returns, or 3 after a caught failure, and the UI work runs in messageHandler's
    // callback.
    public class EnrollFreeLectureTask extends AsyncTask<Void, Void, Void> {
        public EnrollFreeLectureTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Posted before the blocking call so the order dialog is up while the request
                // runs.
                LectureDetailActivity.this.messageHandler.sendEmptyMessage(1);

                // syncCall blocks this worker thread; reaching the next statement means the
                // request returned without throwing.
                new FreePayRequest(LectureDetailActivity.this.kePrefix, LectureDetailActivity.this.lecture.getId())
                        .syncCall(LectureDetailActivity.this.getActivity());
                LectureDetailActivity.this.messageHandler.sendEmptyMessage(2);
                return null;
            } catch (ApiCallException e) {
                e.printStackTrace();
            } catch (CancelException e) {
                e.printStackTrace();
            }
            // Reached only when the call threw ApiCallException or CancelException. Any other
            // exception escapes the task, and no message 3 is sent.
            LectureDetailActivity.this.messageHandler.sendEmptyMessage(3);
            return null;
        }
    }

    // Yes/no prompt before opening customer service chat. Its button click comes back as a
    // DIALOG_BUTTON_CLICKED broadcast that onBroadcast matches by this class.
    public static class ConsultConfirmDialog extends FbAlertDialogFragment {
        protected CharSequence getNegativeButtonLabel() {
            return getNoLabel();
        }

        protected String getTitle() {
            return getString(R.string.consult_confirm_text);
        }

        protected CharSequence getPositiveButtonLabel() {
            return getYesLabel();
        }

        protected String getYesLabel() {
            return getString(R.string.yes);
        }

        protected String getNoLabel() {
            return getString(R.string.no);
        }
    }

    // Shown by checkOfflineAndPay when the qualification request answers false for an offline
    // lecture.
    public static class DisablePayOfflineDialog extends FbAlertDialogFragment {
        protected String getTitle() {
            return "本课程仅开放\n星课笔试系统班用户购买";
        }

        protected CharSequence getNegativeButtonLabel() {
            return getNegativeLabelText();
        }

        protected String getNegativeLabelText() {
            return "";
        }
    }

    // Shown by loadLecture only while the page has not been built yet; both onSuccess and onFinish
    // dismiss it.
    public static class LoadingDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.loading);
        }
    }

    // Pay failure dialog built from a custom layout; the recharge and cancel buttons share one
    // listener that only dismisses.
    public static class PayErrorDialog extends FbDialogFragment {
        protected Dialog innerCreateDialog(Bundle savedInstanceState) {
            Dialog rootDialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
            View rootView = LayoutInflater.from(getFbActivity()).inflate(R.layout.dialog_pay_fail, null);
            rootDialog.setContentView(rootView);
            // The same cancelable flag goes to the inner Dialog and to the fragment so both treat
            // back presses alike.
            rootDialog.setCancelable(isCancelable());
            setCancelable(isCancelable());
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View v) {
                    PayErrorDialog.this.dismiss();
                }
            };
            rootView.findViewById(R.id.lecture_pay_error_recharge_btn).setOnClickListener(listener);
            rootView.findViewById(R.id.lecture_pay_error_cancel_btn).setOnClickListener(listener);
            return rootDialog;
        }
    }

    // Pay success dialog. It reads the lecture from the "lecture" argument; without one, the
    // inflated layout shows but neither button gets a listener.
    public static class PaySuccDialog extends FbDialogFragment {
        private Lecture lecture;

        protected Dialog innerCreateDialog(Bundle savedInstanceState) {
            Dialog rootDialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
            View rootView = LayoutInflater.from(getFbActivity()).inflate(R.layout.dialog_pay_succ, null);
            rootDialog.setContentView(rootView);
            rootDialog.setCancelable(isCancelable());
            setCancelable(isCancelable());
            if (getArguments() != null) {
                this.lecture = (Lecture) getArguments().getParcelable("lecture");
            }
            if (this.lecture != null) {
                TextView desc = (TextView) rootView.findViewById(R.id.lecture_pay_success_desc);
                TextView goEpisodeListBtn = (TextView) rootView.findViewById(R.id.lecture_pay_success_see_episode_btn);
                goEpisodeListBtn.setText(getString(R.string.lecture_pay_success_btn));
                // The address note is visible only for lectures that collect a delivery address.
                if (this.lecture.isHasAddress()) {
                    desc.setVisibility(View.VISIBLE);
                    desc.setText(getString(R.string.lecture_pay_has_address));
                } else {
                    desc.setVisibility(View.GONE);
                }
                goEpisodeListBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PaySuccDialog.this.dismiss();
                        // The activity registers for this action and answers it by opening the
                        // episode list.
                        AppRuntime.getInstance().sendAction("goto.episode.list");
                    }
                });
                rootView.findViewById(R.id.lecture_pay_success_cancel_btn).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PaySuccDialog.this.dismiss();
                    }
                });
            }
            return rootDialog;
        }
    }

    // Share sheet for a lecture. It asks the server for share content for the chosen platform and
    // falls back to content built from the lecture itself.
    public static class ShareLectureFragment extends ShareFragment {
        @Override
        protected ShareDispatcher.ShareInfoProvider createShareParams(final int sharePlatform) {
            return new ShareInfoLoader() {
                @Override
                protected ShareInfo buildShareInfo() {
                    // The reference only carries the result out of the try/catch; with no fragment
                    // arguments it stays empty and null is returned.
                    AtomicReference<ShareInfo> shareInfo = new AtomicReference();
                    if (ShareLectureFragment.this.getArguments() != null) {
                        Lecture lecture = (Lecture) ShareLectureFragment.this.getArguments().getParcelable("lecture");
                        try {
                            // Blocking request keyed by the "KE_PREFIX" argument and the lecture
                            // id; any exception leads to the local fallback.
                            shareInfo.set((ShareInfo) new LectureShareInfoRequest(ShareLectureFragment.this.getArguments().getString("KE_PREFIX"), lecture.getId()).syncCall(null));
                        } catch (Exception e) {
                            // Fallback: the title is a fixed prefix plus the lecture title, the
                            // description is the brief, the jump URL is the lecture's web detail
                            // page, and the text is the title followed by that URL.
                            ShareInfo info = new ShareInfo();
                            String title = "\u300c\u661f\u8bfe\u300d" + lecture.getTitle();
                            info.setTitle(title);
                            info.setDescription(lecture.getBrief());
                            String leacutreDetailWebUrl = ServerUrls.getLectureDetailUrl(ShareLectureFragment.this.getArguments().getString("KE_PREFIX"), lecture.getId());
                            info.setJumpUrl(leacutreDetailWebUrl);
                            info.setText(title + leacutreDetailWebUrl);
                            shareInfo.set(info);
                        }
                    }
                    return shareInfo.get();
                }
            };
        }
    }

    // Needs messageHandler, so it is reached only after initContent, from the buy button or a
    // successful user-info submit.
    private void enrollFreeLecture() {
        new EnrollFreeLectureTask().execute(new Void[0]);
    }

    // A non-zero price or a lecture with an address goes to the pay screen; otherwise enrollment
    // is free. Example: price 0.0 without an address enrolls directly, while price 0.0 with an
    // address still opens the pay screen. Request code 1 sends the result back to
    // onActivityResult.
    private void enrollOrPay() {
        if (this.lecture.getPayPrice() != 0.0f || this.lecture.isHasAddress()) {
            PageNavigator.openLecturePay(getActivity(), this.kePrefix, this.lecture, this.from, 1);
        } else {
            enrollFreeLecture();
        }
    }

    // Builds the page from the current lecture. An id of zero or less shows a toast and finishes,
    // leaving detailShown false and nothing wired.
    private void initContent() {
        if (this.lecture.getId() <= 0) {
            UiUtils.showToast(getActivity(), getString(R.string.illegal_call));
            finish();
            return;
        }
        this.detailShown = true;
        this.detailView = new LectureDetailView(getActivity());
        this.bottomView = new LectureDetailBottomView(getActivity());
        this.lectureInfoContainer.addView(this.detailView);
        this.lectureBuyInfoContainer.addView(this.bottomView);
        this.detailView.updateLecture(this.lecture);
        this.bottomView.updateLecture(this.lecture, this.kePrefix);
        updateMemberHint(this.lecture);
        this.detailFragment = LectureDetailFragment.newInstance(this.kePrefix, this.lecture);
        // commitAllowingStateLoss keeps the add from throwing when a request completes after the
        // activity state has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.lecture_detail_fragment_container, this.detailFragment).commitAllowingStateLoss();
        // Tourists get a feature dialog and stop. Logged-in users go on to the offline check, the
        // pay screen with user info, or enrollOrPay. Anyone else is sent to login.
        this.bottomView.getBuyBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (UserManager2.getInstance().isTourist()) {
                    LoginGuard.showTouristFeatureDialog(LectureDetailActivity.this.getActivity(), true);
                    return;
                }
                if ("banner".equals(LectureDetailActivity.this.from)) {
                    UmengStatistics.getInstance().onEvent(LectureDetailActivity.this.getActivity(), "fb_banner_buy");
                } else {
                    UmengStatistics.getInstance().onEvent(LectureDetailActivity.this.getActivity(), "fb_lecture_buy");
                }
                // Free lectures log an extra event on top of the buy event above.
                if (LectureDetailActivity.this.lecture.getPayPrice() == 0.0f) {
                    UmengStatistics.getInstance().onEvent(LectureDetailActivity.this.getActivity(), "fb_lecture_buy_free");
                }
                if (UserManager2.getInstance().isLoggedIn()) {
                    if (LectureDetailActivity.this.lecture.isOffline()) {
                        LectureDetailActivity.this.checkOfflineAndPay();
                    } else if (LectureDetailActivity.this.lecture.isHasUserContentInfo()) {
                        PageNavigator.openLecturePayWithInfo(LectureDetailActivity.this.getActivity(), LectureDetailActivity.this.kePrefix, LectureDetailActivity.this.lecture, LectureDetailActivity.this.lecture.isHasUserContentInfo(), LectureDetailActivity.this.from, 1);
                    } else {
                        LectureDetailActivity.this.enrollOrPay();
                    }
                } else {
                    // NEW_TASK with CLEAR_TASK empties the back stack so login becomes the root,
                    // and this page finishes.
                    Router.getInstance().open(LectureDetailActivity.this.getActivity(), "/login", 0, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    LectureDetailActivity.this.finish();
                }
            }
        });
        // Created here, before any buy click can start EnrollFreeLectureTask and post to it.
        initHandler();
        this.detailView.getConsultButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LectureDetailActivity.this.mContextDelegate.showDialog(ConsultConfirmDialog.class);
            }
        });
        // The layout hands touches to the fragment and reports header dismiss and show to this
        // activity, which toggles the go-to-top button.
        this.stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout_target);
        this.stickyLayout.setOnGiveUpTouchEventListener(this.detailFragment);
        this.stickyLayout.setOnHeaderDismissListener(this);
        this.stickyLayout.setOnHeaderShowListener(this);
        // Scrolls the selected tab's list to the top, animates the header from its current height
        // back to its original height over 500 ms, and hides the button.
        this.btnGoToTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (LectureDetailActivity.this.detailFragment.isDescTabSelected()) {
                    LectureDetailActivity.this.detailFragment.scrollDescTo(0);
                }
                if (LectureDetailActivity.this.detailFragment.isEpisodeTabSelected()) {
                    LectureDetailActivity.this.detailFragment.scrollEpisodesTo(0);
                }
                if (LectureDetailActivity.this.detailFragment.isTeacherTabSelected()) {
                    LectureDetailActivity.this.detailFragment.scrollTeachersTo(0);
                }
                LectureDetailActivity.this.stickyLayout.smoothSetHeaderHeight(LectureDetailActivity.this.stickyLayout.getHeaderHeight(), LectureDetailActivity.this.stickyLayout.getmOriginalHeaderHeight(), 500L);
                v.setVisibility(View.GONE);
            }
        });
        // On the description tab the event is rewritten as ACTION_DOWN and forwarded before
        // scrolling. Returning true consumes the touch, so the click listener does not fire for
        // that tab; other tabs return false and the click listener handles them.
        this.btnGoToTop.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (LectureDetailActivity.this.detailFragment.isDescTabSelected()) {
                    event.setAction(MotionEvent.ACTION_DOWN);
                    LectureDetailActivity.this.detailFragment.dispatchDescTouch(event);
                    LectureDetailActivity.this.detailFragment.scrollDescTo(0);
                    LectureDetailActivity.this.stickyLayout.smoothSetHeaderHeight(LectureDetailActivity.this.stickyLayout.getHeaderHeight(), LectureDetailActivity.this.stickyLayout.getmOriginalHeaderHeight(), 500L);
                    v.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
    }

    // The hint shows only when the first discount exists, is not available to this user and has a
    // jump path. Example: an empty discount list, or a first discount with isUserAvailable true,
    // hides the view.
    private void updateMemberHint(Lecture lecture) {
        if (ObjectUtils.isEmpty(lecture.getDiscounts()) || lecture.getDiscounts().get(0).isUserAvailable() || ObjectUtils.isEmpty(lecture.getDiscounts().get(0).getJumpPath())) {
            this.memberHintView.setVisibility(View.GONE);
            return;
        }
        this.memberHintView.setVisibility(View.VISIBLE);
        this.memberHintView.bindLecture(lecture);
        Statistics2.onEventWithId(20015001L, new Object[]{"course", TikuCourseSetManager.getInstance().currentPrefix()});
    }

    protected int getLayoutId() {
        return R.layout.fb_activity_lecture_detail;
    }

    // Only request code 1 from the pay screens is handled. -1 is RESULT_OK and counts as success,
    // 10 means a pay error, and any other result, such as a cancel, changes nothing.
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            if (-1 == resultCode) {
                onPaySuccess();
            } else if (10 == resultCode) {
                showPayError();
            }
        }
    }

    // Shared by a paid return and handler message 2. It marks the lecture paid, refreshes the buy
    // area, shows the success dialog with the lecture, broadcasts buy.success and flags the
    // session for refresh.
    public void onPaySuccess() {
        this.lecture.setPaid(true);
        this.bottomView.updateLecture(this.lecture, this.kePrefix);
        Bundle bundle = new Bundle();
        if (this.lecture != null) {
            bundle.putParcelable("lecture", this.lecture);
        }
        this.mContextDelegate.showDialog(PaySuccDialog.class, bundle);
        trackBuySuccess();
        ((AppSessionManager) AppSessionManager.getInstance()).setNeedRefresh(true);
    }

    private void showPayError() {
        this.mContextDelegate.showDialog(PayErrorDialog.class);
    }

    // The first load shows a dialog and builds the page; later loads, such as on return from a pay
    // screen, refresh the two views in place.
    private void loadLecture() {
        if (!this.loadingInProgress) {
            this.loadingInProgress = true;
            if (!this.detailShown) {
                this.mContextDelegate.showDialog(LoadingDialog.class);
            }
            new LectureRequest(this.kePrefix, this.lectureId) {
                protected void onSuccess(Lecture data) {
                    super.onSuccess(data);
                    LectureDetailActivity.this.lecture = data;
                    if (LectureDetailActivity.this.detailShown) {
                        LectureDetailActivity.this.detailView.updateLecture(data);
                        LectureDetailActivity.this.bottomView.updateLecture(data, LectureDetailActivity.this.kePrefix);
                    } else {
                        LectureDetailActivity.this.initContent();
                        LectureDetailActivity.this.mContextDelegate.dismissDialog(LoadingDialog.class);
                    }
                    // A buy-limit hint is shown as a toast only when a limit is present and not
                    // disabled.
                    if (!data.isBuyLimitDisable() && data.getBuyLimit() != null) {
                        UiUtils.showToast(data.getBuyLimit().getHint());
                    }
                }

                // Clears the in-progress flag so a later onStart can load again, and dismisses the
                // loading dialog for the case where onSuccess did not run.
                protected void onFinish() {
                    super.onFinish();
                    LectureDetailActivity.this.loadingInProgress = false;
                    LectureDetailActivity.this.mContextDelegate.dismissDialog(LoadingDialog.class);
                }
            }.call(getActivity());
        }
    }

    // Broadcasts buy.success only when a lecture is set.
    private void trackBuySuccess() {
        if (this.lecture != null) {
            AppSessionManager.getInstance().sendAction("buy.success");
        }
    }

    // Saves the id, source tag and lecture; onCreate reads back the id and the lecture.
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("lecture_id", this.lectureId);
        outState.putString("from", this.from);
        outState.putParcelable("lecture", this.lecture);
    }

    // Restores the id and returns through illegalCall on zero before the title bar is wired. A
    // restored lecture builds the page at once, so the loadLecture in the following onStart
    // refreshes it instead of building it again.
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("lecture_id")) {
            this.lectureId = savedInstanceState.getLong("lecture_id");
        }
        if (this.lectureId == 0) {
            illegalCall();
            return;
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("lecture")) {
            this.lecture = (Lecture) savedInstanceState.getParcelable("lecture");
            if (this.lecture != null) {
                initContent();
            }
        }
        this.titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            public void onRightClick() {
                LectureDetailActivity.this.showShare();
            }
        });
    }

    // Does nothing until a lecture is loaded; the bundle keys are the ones ShareLectureFragment
    // reads.
    private void showShare() {
        if (this.lecture != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("lecture", this.lecture);
            bundle.putString("KE_PREFIX", this.kePrefix);
            getContextDelegate().showDialog(ShareLectureFragment.class, bundle);
        }
    }

    // The handler uses the looper of the thread running initContent, the UI thread, so its
    // callbacks may touch dialogs even though messages arrive from a worker thread.
    private void initHandler() {
        // 1: order started, 2: order succeeded, 3: order failed
        this.messageHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        LectureDetailActivity.this.mContextDelegate.showDialog(PayActivity.GenOrderDialog.class);
                        return true;
                    case 2:
                        LectureDetailActivity.this.mContextDelegate.dismissDialog(PayActivity.GenOrderDialog.class);
                        // A free enrollment ends in the same success path as a paid return.
                        LectureDetailActivity.this.onPaySuccess();
                        return true;
                    case 3:
                        LectureDetailActivity.this.mContextDelegate.dismissDialog(PayActivity.GenOrderDialog.class);
                        LectureDetailActivity.this.showPayError();
                        return true;
                    // Unknown codes return false and are left unhandled.
                    default:
                        return false;
                }
            }
        });
    }

    // Logs a page-view event on every resume.
    protected void onResume() {
        super.onResume();
        UmengStatistics.getInstance().onEvent(getActivity(), "lecture_detail");
    }

    // Loading on every start also refreshes the lecture when the user comes back from the pay
    // screens.
    protected void onStart() {
        super.onStart();
        loadLecture();
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Subscribes this activity to the five actions that onBroadcast dispatches on.
        return super.onCreateBroadcastConfig().addReceiver("user.submit", this).addReceiver("user.update", this).addReceiver("DIALOG_CANCELED", this).addReceiver("DIALOG_BUTTON_CLICKED", this).addReceiver("goto.episode.list", this);
    }

    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent dialogButtonClickIntent = new DialogButtonClickIntent(intent);
            // Acts only on clicks from a ConsultConfirmDialog shown by this activity. It builds
            // tracking info from the title, the price as text and a detail page address made of
            // the prefix and id, then opens the chat.
            if (dialogButtonClickIntent.isShownBy(this, ConsultConfirmDialog.class)) {
                BuglyLog.w("LectureDetailActivity", "enter customer service");
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_lecture_customer_service");
                // The price becomes text through float concatenation, so 99 turns into "99.0".
                ChatActivity.TrackInfo trackInfo = new ChatActivity.TrackInfo(this.lecture.getTitle(), "" + this.lecture.getPayPrice());
                trackInfo.item_url = String.format("http://courses.example/web/coursedetail/%s/%s", new Object[]{this.kePrefix, Long.valueOf(this.lecture.getId())});
                PageNavigator.openKefuChatWithKey(getActivity(), this.kePrefix, trackInfo);
            }
        } else if ("user.update".equals(intent.getAction())) {
            // An update only stores the info for a later submit.
            this.userInfo = (LectureUserInfo) intent.getParcelableExtra("userinfo");
        } else if ("user.submit".equals(intent.getAction())) {
            // Same price-or-address test as enrollOrPay. Paid or address lectures open the pay
            // screen with info; free ones first submit the user info, then enroll.
            this.userInfo = (LectureUserInfo) intent.getParcelableExtra("userinfo");
            if (this.lecture.getPayPrice() != 0.0f || this.lecture.isHasAddress()) {
                PageNavigator.openLecturePayWithInfo(getActivity(), this.kePrefix, this.lecture, this.lecture.isHasUserContentInfo(), this.from, 1);
            } else {
                submitUserInfo();
            }
        } else if ("goto.episode.list".equals(intent.getAction())) {
            // Sent by the success dialog's episode button.
            PageNavigator.openLectureEpisodeList(getActivity(), this.kePrefix, this.lecture);
            UmengStatistics.getInstance().onEvent(getActivity(), "fb_lecture_buy_success_episode_list");
        }
    }

    // Sends the stored user info for the lecture; success continues into free enrollment, and
    // failure shows the server's error text in a toast.
    private void submitUserInfo() {
        new SubmitUserInfoRequest(this.kePrefix, this.lecture.getId(), this.userInfo) {
            protected void onSuccess(Integer data) {
                super.onSuccess(data);
                LectureDetailActivity.this.enrollFreeLecture();
            }

            public void onFailed(int errorCode, String errorInfo) {
                super.onFailed(errorCode, errorInfo);
                UiUtils.showToast("上传个人信息失败：" + errorInfo);
            }
        }.call(this);
    }

    @Override
    public void onHeaderDismiss() {
        // The header has collapsed, so the go-to-top button becomes reachable.
        this.btnGoToTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHeaderShow() {
        // With the header back, the button hides and the description list returns to the top.
        this.btnGoToTop.setVisibility(View.GONE);
        this.detailFragment.scrollDescTo(0);
    }

    // Checks offline purchase qualification on a worker thread behind a loading dialog. A failed
    // request shows a load error, a true answer opens the pay screen with info, and a false answer
    // shows DisablePayOfflineDialog.
    private void checkOfflineAndPay() {
        this.mContextDelegate.showDialog(LoadingDataDialog.class);
        new AsyncTask<Void, Void, Boolean>() {
            Boolean offlineResult;

            protected Boolean doInBackground(Void... params) {
                try {
                    this.offlineResult = (Boolean) new OfflineQualifiedRequest(LectureDetailActivity.this.kePrefix).syncCall(LectureDetailActivity.this.getActivity());
                    // A null answer counts as failure, so onPostExecute unboxes offlineResult only
                    // when it holds a value.
                    if (this.offlineResult == null) {
                        return Boolean.valueOf(false);
                    }
                    return Boolean.valueOf(true);
                } catch (CancelException e) {
                    e.printStackTrace();
                } catch (ApiCallException e) {
                    e.printStackTrace();
                }
                return Boolean.valueOf(false);
            }

            // Runs on the UI thread after the request and always dismisses the loading dialog
            // first.
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                LectureDetailActivity.this.mContextDelegate.dismissDialog(LoadingDataDialog.class);
                if (!result) {
                    UiUtils.showToast(R.string.load_data_fail);
                } else if (this.offlineResult) {
                    PageNavigator.openLecturePayWithInfo(LectureDetailActivity.this.getActivity(), LectureDetailActivity.this.kePrefix, LectureDetailActivity.this.lecture, LectureDetailActivity.this.lecture.isHasUserContentInfo(), LectureDetailActivity.this.from, 1);
                } else {
                    LectureDetailActivity.this.mContextDelegate.showDialog(DisablePayOfflineDialog.class);
                }
            }
        }.execute(new Void[0]);
    }
}
