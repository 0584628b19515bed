/*
 * Shows the outcome of one PK match. It checks the routed parameters and loads the result off the
 * main thread, along with the exercise report when an exercise id is given. It then renders a
 * layout chosen by the result status. While the result is pending (status 2001), it listens on the
 * shared PK web socket and reloads when a report-created message for the same pkId arrives with
 * status 1008. Buttons lead to solution pages, a rematch or the nested share fragment, which gets
 * its share data through an argument bundle, and analytics events are sent only for pkType 1 or 2.
 */
package com.vallenix.android.uni.feature.pk.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.ui.magic.MagicIntView;
import com.vallenix.android.module.pk.data.PKResult;
import com.vallenix.android.module.pk.data.PkInfo;
import com.vallenix.android.module.pk.data.PkRspInfo;
import com.vallenix.android.module.pk.socket.SocketMessage;
import com.vallenix.android.module.share.VallenixShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.util.ShareUtils;
import com.live.puzzle.R;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.HashMap;
import java.util.regex.Pattern;

import okhttp3.Response;

import unnamed.ApiRequests;
import unnamed.CourseManager;
import unnamed.DateTimeUtil;
import unnamed.CollectionUtil;
import unnamed.DialogSizeUtils;
import unnamed.ErrorAwareSubscriber;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.MainSchedulers;
import unnamed.PageNavigator;
import unnamed.PkResultRequest;
import unnamed.PkWebSocketClient;
import unnamed.PositionNames;
import unnamed.QuestionCache;
import unnamed.Router;
import unnamed.RouteRequest;
import unnamed.ShareConfigs;
import unnamed.ShareDispatcher;
import unnamed.ShareHelper;
import unnamed.ShareInfoLoader;
import unnamed.ShareListenerDelegate;
import unnamed.UmengStatistics;
import unnamed.StringUtils2;
import unnamed.SvgaDrawable;
import unnamed.SvgaParser;
import unnamed.SvgaVideoEntity;
import unnamed.TimeFormats;
import unnamed.WindowUiUtils;

@Route({"/{course}/pk/result"})
public class PKResultActivity extends BaseCourseActivity {
    // Chooses the analytics event ids (1 or 2) and the headline style (0 and 2 get the rank
    // sentence), and hides the score views when 0; a rematch sends 2 when this is 0.
    @RequestParam
    private int pkType;
    @RequestParam
    private int pkId;
    @RequestParam
    private int sheetId;
    @RequestParam
    private int exerciseId;
    @RequestParam
    private String token;
    // Must be positive to pass validation; 21 switches the page to wrong-question mode, and share
    // links always carry 21.
    @RequestParam
    private int from;
    @PathVariable
    private String course;
    @BindView(R.id.white_back_btn)
    ImageView whiteBackBtn;
    @BindView(R.id.pk_result_anim_view)
    SVGAImageView pkResultAnimView;
    @BindView(R.id.pk_result_view)
    ImageView pkResultView;
    @BindView(R.id.pk_info_view)
    TextView pkInfoView;
    @BindView(R.id.wait_result_tip_view)
    TextView waitResultTipView;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.my_avatar_view)
    ImageView myAvatarView;
    @BindView(R.id.my_name_view)
    TextView myNameView;
    @BindView(R.id.my_score_view)
    MagicIntView myScoreView;
    @BindView(R.id.my_right_count_view)
    TextView myRightCountView;
    @BindView(R.id.my_answer_time_view)
    TextView myAnswerTimeView;
    @BindView(R.id.my_pk_win_sign_view)
    ImageView myPKWinSignView;
    @BindView(R.id.rival_avatar_view)
    ImageView rivalAvatarView;
    @BindView(R.id.rival_name_view)
    TextView rivalNameView;
    @BindView(R.id.rival_score_view)
    MagicIntView rivalScoreView;
    @BindView(R.id.rival_right_count_view)
    TextView rivalRightCountView;
    @BindView(R.id.rival_answer_time_view)
    TextView rivalAnswerTimeView;
    @BindView(R.id.solution_bar)
    ConstraintLayout solutionBar;
    @BindView(R.id.solution_wrong_view)
    TextView solutionWrongView;
    @BindView(R.id.solution_all_view)
    TextView solutionAllView;
    @BindView(R.id.rival_pk_win_sign_view)
    ImageView rivalPKWinSignView;
    @BindView(R.id.share_btn)
    ImageView shareBtn;
    @BindView(R.id.action_btn)
    TextView actionBtn;
    @BindView(R.id.start_pk_btn)
    TextView startPKBtn;
    @BindView(R.id.empty_container)
    LinearLayout emptyContainer;
    @BindView(R.id.predict_wait_time_view)
    TextView predictWaitTimeView;
    // Written on the background thread in loadPkResult and read on the main thread after the
    // subscriber is notified; every reload replaces it.
    private PKResult pkResult;
    // Stays null when exerciseId is not positive or the status is 2004, and then both solution
    // buttons are disabled.
    private ExerciseReport exerciseReport;
    private PkWebSocketClient pkConnection;
    // Set only when startPkConnection runs, so it is null for results that never had status 2001.
    private PkWebSocketClient.PkSocketCallback pkListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pk_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A call with a non-positive pkId, sheetId or from shows a toast and closes before any
        // loading or view wiring starts.
        if (!this.hasValidParams()) {
            ToastUtils.showShort(R.string.illegal_call);
            this.finish();
        } else {
            this.whiteBackBtn.setOnClickListener(v -> this.onBackPressed());
            this.loadPkResult();
        }
    }

    // Every from value falls into the default branch, so validity depends only on pkId, sheetId
    // and from all being positive.
    private boolean hasValidParams() {
        switch(this.from) {
            default:
                return this.pkId > 0 && this.sheetId > 0 && this.from > 0;
        }
    }

    // Shows the loading dialog and runs the synchronous result request and the optional report
    // lookup inside a supplier, then delivers on the main thread. A false result or any error
    // shows the empty view. handlePkInfo calls this again, so it must stay safe to run more than
    // once per page.
    private void loadPkResult() {
        this.mContextDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
        ApiRequests.fromSupplier(() -> {
            this.pkResult = (PKResult)(new PkResultRequest(this.course, this.sheetId, this.token)).syncCall(this.getActivity());
            // The report is fetched only for a positive exerciseId and a status other than 2004;
            // setupSolutionButtons and wrong-question mode read it later.
            if (this.exerciseId > 0 && this.pkResult.getStatus() != 2004) {
                this.exerciseReport = QuestionCache.getInstance().getExerciseReport(CourseManager.getInstance().getCurrentCourseId(), this.exerciseId, this.token);
            }

            // The boolean tells the subscriber whether a result object arrived, which picks the
            // empty view or the status rendering.
            return this.pkResult != null;
        }).observeOn(MainSchedulers.mainThread()).subscribe(new ErrorAwareSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean ret) {
                this.handleResult(ret);
            }

            // Passes the value to the base subscriber first, then chooses between the empty view
            // and the status-driven rendering.
            public void handleResult(Boolean ret) {
                super.onNext(ret);
                if (!ret) {
                    PKResultActivity.this.showEmptyView();
                } else {
                    PKResultActivity.this.showResultByStatus();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The dialog is dismissed here too, because in Rx an error ends the stream without
                // calling onComplete.
                PKResultActivity.this.mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
                PKResultActivity.this.showEmptyView();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                PKResultActivity.this.mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
            }
        });
    }

    // Registers a callback on the shared client instance and then connects; work that touches
    // views is posted through runOnUiThread.
    private void startPkConnection() {
        this.pkConnection = PkWebSocketClient.getInstance();
        this.pkListener = new PkWebSocketClient.PkSocketCallback() {
            @Override
            public void onSocketOpen() {
            }

            @Override
            public void onSocketMessage(int messageType, PkRspInfo rspInfo) {
                // Only report-created messages are handled, and for that type the payload is cast
                // to PkInfo.
                if (messageType == SocketMessage.MSG_PK_REPORT_CREATE) {
                    PKResultActivity.this.runOnUiThread(() -> {
                        PKResultActivity.this.handlePkInfo((PkInfo)rspInfo);
                    });
                }

            }

            @Override
            public void onSocketClosing(int code, String reason) {
            }

            @Override
            public void onSocketClosed(int code, String reason) {
                // A closed socket is reconnected straight away, so the page keeps listening while
                // the result is pending.
                PKResultActivity.this.pkConnection.connect();
            }

            @Override
            public void onSocketFailure(Throwable t, @Nullable Response response) {
                // A socket failure switches the page to the empty view on the main thread.
                PKResultActivity.this.runOnUiThread(() -> {
                    PKResultActivity.this.showEmptyView();
                });
            }
        };
        this.pkConnection.addListener(this.pkListener);
        this.pkConnection.connect();
    }

    // Messages for other pkIds are ignored. For this pkId, status 1008 unregisters the listener
    // and reloads the result, and any other status shows the empty view. Example: pkId 7 with
    // status 1008 calls loadPkResult, while pkId 7 with status 1009 empties the page.
    private void handlePkInfo(PkInfo pkInfo) {
        if (pkInfo.pkId == this.pkId) {
            if (pkInfo.status != 1008) {
                this.showEmptyView();
            } else {
                // The listener is removed before reloading because a still-pending reload runs
                // startPkConnection again, which registers a fresh listener.
                this.pkConnection.removeListener(this.pkListener);
                this.loadPkResult();
            }
        }

    }

    // Status 2001 renders the waiting layout and opens the socket, 2002 to 2005 render a finished
    // result, and any other status shows the empty view. The page-view label is the same for 2001
    // and unknown codes, and differs for finished results.
    private void showResultByStatus() {
        switch(this.pkResult.getStatus()) {
            case 2001:
                this.logPageView("未展示结果");
                this.renderResultViews();
                this.startPkConnection();
                break;
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                this.logPageView("展示结果");
                this.renderResultViews();
                break;
            default:
                this.logPageView("未展示结果");
                this.showEmptyView();
        }

    }

    // Sets the status image and headline, then fills player info, share and action buttons, the
    // rematch button and finally the wrong-question overrides. The last step must run after the
    // others because it replaces their text and listeners.
    private void renderResultViews() {
        this.emptyContainer.setVisibility(View.GONE);
        this.scrollView.setVisibility(View.VISIBLE);
        this.pkInfoView.setVisibility(View.VISIBLE);
        // Status 2002 marks the local player as winner and plays the star animation.
        if (this.pkResult.getStatus() == 2002) {
            this.myPKWinSignView.setVisibility(View.VISIBLE);
            this.rivalPKWinSignView.setVisibility(View.GONE);
            this.pkResultView.setImageResource(R.drawable.pk_win);
            this.playResultAnim();
            // pkType 0 and 2 get a sentence filled with the position name and new rank. Example:
            // position name A and rank 5 fill the two placeholders in that order. Other types get
            // a fixed string resource.
            if (this.pkType != 2 && this.pkType != 0) {
                this.pkInfoView.setText(this.getString(R.string.pk_result_win));
            } else {
                this.pkInfoView.setText(String.format("击败对手，在%s排名中升至%d名！", this.getPositionName(), this.pkResult.getMyNewRank()));
            }
        } else if (this.pkResult.getStatus() != 2003 && this.pkResult.getStatus() != 2004) {
            // Reached for statuses other than 2002, 2003 and 2004. Status 2005 shows a draw with
            // the animation, and 2001 shows a ready image whose headline is hidden but still takes
            // its space.
            if (this.pkResult.getStatus() == 2005) {
                this.pkResultView.setImageResource(R.drawable.pk_result_draw);
                this.playResultAnim();
                if (this.pkType != 2 && this.pkType != 0) {
                    this.pkInfoView.setText(this.getString(R.string.pk_result_draw));
                } else {
                    this.pkInfoView.setText(String.format("激战之后，在%s排名中保持在%d名！", this.getPositionName(), this.pkResult.getMyNewRank()));
                }
            } else if (this.pkResult.getStatus() == 2001) {
                this.pkResultView.setImageResource(R.drawable.pk_ready);
                this.pkInfoView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Statuses 2003 and 2004 land here: the rival gets the win sign and no animation
            // plays. For pkType other than 0 and 2, 2003 uses a different lose string from 2004.
            this.myPKWinSignView.setVisibility(View.GONE);
            this.rivalPKWinSignView.setVisibility(View.VISIBLE);
            this.pkResultView.setImageResource(R.drawable.pk_lose);
            if (this.pkType != 2 && this.pkType != 0) {
                this.pkInfoView.setText(this.pkResult.getStatus() == 2003 ? this.getString(R.string.pk_result_lose_within_30) : this.getString(R.string.pk_result_lose));
            } else {
                this.pkInfoView.setText(String.format("惜败，在%s排名中降至%d名！", this.getPositionName(), this.pkResult.getMyNewRank()));
            }
        }

        this.fillPlayerInfo();
        // While pending, the share button is gone and the action button opens all solutions (mode
        // 0) instead of sharing.
        if (this.pkResult.getStatus() == 2001) {
            this.shareBtn.setVisibility(View.GONE);
            this.actionBtn.setText("先看一下题目解析");
            this.actionBtn.setOnClickListener(v -> {
                this.logClick("全部解析");
                this.openSolutionPage(this.exerciseId, 0, 0, this.from, this.token);
            });
            this.solutionBar.setVisibility(View.GONE);
        } else {
            this.shareBtn.setVisibility(View.VISIBLE);
            this.shareBtn.setOnClickListener(v -> {
                this.share();
            });
            // Finished results bind the configured share text to the action button, which logs its
            // own event and then opens the same share sheet as the share button.
            ShareConfigs.getDefault().bindShareText(this.actionBtn);
            this.actionBtn.setOnClickListener(v -> {
                UmengStatistics.onEventWithId(10010815L, new Object[0]);
                this.share();
            });
            this.solutionBar.setVisibility(View.VISIBLE);
            this.setupSolutionButtons();
        }

        this.startPKBtn.setOnClickListener(v -> {
            this.logClick("再来一局");
            // The rematch route falls back to pkType 2 when this page had pkType 0. The listener
            // is removed before finishing so the shared client stops calling back into this page.
            Router.getInstance().navigate(this.getActivity(), (new RouteRequest.Builder()).setUrl(String.format("/%s/pk/match", this.course)).putParam("pkType", this.pkType != 0 ? this.pkType : 2).build());
            PkWebSocketClient.getInstance().removeListener(this.pkListener);
            this.finish();
        });
        this.setupWrongQuestionMode();
    }

    // Only from 21 changes anything. Share and the solution bar become INVISIBLE, keeping their
    // space. The new buttons fire the solution bar's own click handlers through callOnClick, so
    // they depend on setupSolutionButtons having set them. When the report is null or has no wrong
    // questions, the all-solutions handler runs.
    private void setupWrongQuestionMode() {
        if (this.from == 21) {
            this.shareBtn.setVisibility(View.INVISIBLE);
            this.solutionBar.setVisibility(View.INVISIBLE);
            this.actionBtn.setText(R.string.pk_source_wrong);
            this.actionBtn.setOnClickListener(v -> {
                if (this.exerciseReport != null && this.exerciseReport.hasWrongQuestion()) {
                    this.solutionWrongView.callOnClick();
                } else {
                    this.solutionAllView.callOnClick();
                }

                UmengStatistics.onEventWithId(10010817L, new Object[]{"type", "错题解析"});
            });
            this.startPKBtn.setText(R.string.pk_repractice);
            this.startPKBtn.setOnClickListener(v -> {
                this.solutionAllView.callOnClick();
                UmengStatistics.onEventWithId(10010817L, new Object[]{"type", "全部解析"});
            });
        }

    }

    // Builds a deep link back to this route with from fixed at 21, so a shared result opens in
    // wrong-question mode, and the token is left out. Example: course c, pkId 7, pkType 2,
    // exerciseId 3 and sheetId 9 give /c/pk/result?pkId=7&pkType=2&exerciseId=3&sheetId=9&from=21.
    private void share() {
        this.logClick("分享");
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setJumpText("查看PK战绩");
        StringBuilder builder = new StringBuilder(String.format("/%s/pk/result", this.course));
        builder.append("?pkId=").append(this.pkId).append("&pkType=").append(this.pkType).append("&exerciseId=").append(this.exerciseId).append("&sheetId=").append(this.sheetId).append("&from=").append(21);
        shareInfo.setNativeUrl(builder.toString());
        shareInfo.setImageUrl(this.pkResult.getShareUrl());
        // The fragment reads these keys back in createShareParams, so the names and types must
        // match. exerciseId is stored as a long and read with getLong, and sheetId goes under
        // sheet_id.
        Bundle args = new Bundle();
        args.putSerializable(ShareInfo.class.getName(), shareInfo);
        args.putInt(PKResultShareFragment.PK_TYPE_KEY, this.pkType);
        args.putString("coursePrefix", this.course);
        args.putInt("sheet_id", this.sheetId);
        args.putLong("exerciseId", this.exerciseId);
        this.mContextDelegate.showFragment(PKResultShareFragment.class, args);
    }

    // Parses a bundled animation asynchronously and starts it once parsed; a parse error is
    // ignored, which leaves only the static result image.
    private void playResultAnim() {
        (new SvgaParser(this)).parse("pk_result_star.svga", new SvgaParser.ParseCallback() {
            @Override
            public void onComplete(SvgaVideoEntity videoItem) {
                SvgaDrawable drawable = new SvgaDrawable(videoItem);
                PKResultActivity.this.pkResultAnimView.setImageDrawable(drawable);
                PKResultActivity.this.pkResultAnimView.a();
            }

            @Override
            public void onError() {
            }
        });
    }

    // Avatars are center-cropped and show a default placeholder until loaded, and an empty rival
    // nick is replaced by PositionNames.randomMaskedPhone().
    private void fillPlayerInfo() {
        GlideLoader.with(this.myAvatarView).load(this.pkResult.getMyHeadUrl()).apply((new ImageOptions()).centerCrop().placeholder(R.drawable.default_avatar)).into(this.myAvatarView);
        this.myNameView.setText(this.pkResult.getMyNick());
        this.myScoreView.setValue(this.pkResult.getMyScore(), true);
        GlideLoader.with(this.rivalAvatarView).load(this.pkResult.getRivalHeadUrl()).apply((new ImageOptions()).centerCrop().placeholder(R.drawable.default_avatar)).into(this.rivalAvatarView);
        this.rivalNameView.setText(TextUtils.isEmpty(this.pkResult.getRivalNick()) ? PositionNames.randomMaskedPhone() : this.pkResult.getRivalNick());
        // A pending result hides counts and times and shows a dash pair as the rival score. It
        // shows the predicted wait from TimeFormats.formatDuration, and that same string is
        // logged.
        if (this.pkResult.getStatus() == 2001) {
            this.myRightCountView.setVisibility(View.GONE);
            this.myAnswerTimeView.setVisibility(View.GONE);
            this.rivalScoreView.setText("— —");
            this.rivalRightCountView.setVisibility(View.GONE);
            this.rivalAnswerTimeView.setVisibility(View.GONE);
            this.predictWaitTimeView.setVisibility(View.VISIBLE);
            String waitTime = TimeFormats.formatDuration(this.pkResult.getWaitTime());
            this.logWaitTime(waitTime);
            this.predictWaitTimeView.setText(String.format("预计等待时间%s", waitTime));
            this.waitResultTipView.setVisibility(View.VISIBLE);
        } else {
            this.myRightCountView.setVisibility(View.VISIBLE);
            // Used times are formatted by DateTimeUtil.formatMinutesSeconds, and correct counts
            // are printed as they are.
            this.myRightCountView.setText(String.format("答对题数：%s", this.pkResult.getMyCorrectCount()));
            this.myAnswerTimeView.setVisibility(View.VISIBLE);
            this.myAnswerTimeView.setText(String.format("答题时间：%s", DateTimeUtil.formatMinutesSeconds(this.pkResult.getMyUseTime())));
            this.rivalScoreView.setValue(this.pkResult.getRivalScore(), true);
            this.rivalRightCountView.setVisibility(View.VISIBLE);
            this.rivalRightCountView.setText(String.format("答对题数：%s", this.pkResult.getRivalCorrectCount()));
            this.rivalAnswerTimeView.setVisibility(View.VISIBLE);
            this.rivalAnswerTimeView.setText(String.format("答题时间：%s", DateTimeUtil.formatMinutesSeconds(this.pkResult.getRivalUseTime())));
            this.predictWaitTimeView.setVisibility(View.GONE);
            this.waitResultTipView.setVisibility(View.GONE);
        }

        // pkType 0 hides both scores whatever the status, which overrides the setValue calls
        // above.
        this.myScoreView.setVisibility(this.pkType == 0 ? View.GONE : View.VISIBLE);
        this.rivalScoreView.setVisibility(this.pkType == 0 ? View.GONE : View.VISIBLE);
    }

    // A trailing all-digit meta is skipped in favour of the one before it.
    private String getPositionName() {
        // Returns an empty string when there is no position or no metas, and a single meta is
        // returned as it is. Example: metas named A, B, 12 give B, and A, B give B. The pattern
        // also matches an empty name, so an empty last name falls back to the one before it.
        String positionName = "";
        if (this.pkResult.getPkPosition() != null && !CollectionUtil.isEmpty(this.pkResult.getPkPosition().getMetas())) {
            int len = this.pkResult.getPkPosition().getMetas().size();
            if (len == 1) {
                positionName = this.pkResult.getPkPosition().getMetas().get(0).getPositionName();
            } else if (Pattern.compile("[0-9]*").matcher(this.pkResult.getPkPosition().getMetas().get(len - 1).getPositionName()).matches()) {
                positionName = this.pkResult.getPkPosition().getMetas().get(len - 2).getPositionName();
            } else {
                positionName = this.pkResult.getPkPosition().getMetas().get(len - 1).getPositionName();
            }
        }

        return positionName;
    }

    // Forwards to the navigator with the current course id. Callers here pass exerciseMode 0, and
    // mode 1 from the wrong-question button or 0 for all solutions.
    protected void openSolutionPage(int exerciseId, int exerciseMode, int mode, int from, String token) {
        PageNavigator.openSolution(this.getActivity(), CourseManager.getInstance().getCurrentCourseId(), exerciseId, exerciseMode, mode, from, token);
    }

    // Without a report, both buttons are disabled and greyed and get no listener. With a report,
    // both get listeners, and the wrong-question button is enabled only when the report has wrong
    // questions.
    private void setupSolutionButtons() {
        if (this.exerciseReport == null) {
            this.solutionWrongView.setEnabled(false);
            this.solutionWrongView.setTextColor(this.getResources().getColor(R.color.text_white_dark));
            this.solutionAllView.setEnabled(false);
            this.solutionAllView.setTextColor(this.getResources().getColor(R.color.text_white_dark));
        } else {
            this.solutionWrongView.setEnabled(this.exerciseReport.hasWrongQuestion());
            this.solutionWrongView.setOnClickListener(v -> {
                this.logClick("错题解析");
                this.openSolutionPage(this.exerciseId, 0, 1, this.from, this.token);
            });
            this.solutionAllView.setOnClickListener(v -> {
                this.logClick("全部解析");
                this.openSolutionPage(this.exerciseId, 0, 0, this.from, this.token);
            });
        }

    }

    // Only swaps the scroll area for the empty container; views outside the scroll area keep their
    // last state.
    private void showEmptyView() {
        this.scrollView.setVisibility(View.GONE);
        this.emptyContainer.setVisibility(View.VISIBLE);
    }

    // Only pkType 1 and 2 are logged, so other types produce no event; logClick and logWaitTime
    // follow the same rule.
    private void logPageView(String statusName) {
        if (this.pkType == 1) {
            this.logEvent("10010807", "随机pk结果页展示", statusName);
        } else if (this.pkType == 2) {
            this.logEvent("10010808", "职位pk结果页展示", statusName);
        }

    }

    private void logClick(String name) {
        if (this.pkType == 1) {
            this.logEvent("10010809", "随机pk结果页点击", name);
        } else if (this.pkType == 2) {
            this.logEvent("10010810", "职位pk结果页点击", name);
        }

    }

    private void logWaitTime(String waitTime) {
        if (this.pkType == 1) {
            this.logEvent("10010813", "随机pk提交后预计等待时间", waitTime);
        } else if (this.pkType == 2) {
            this.logEvent("10010814", "职位pk提交后预计等待时间", waitTime);
        }

    }

    // An empty value sends a plain event; otherwise the value goes in a one-entry map under the
    // given key.
    private void logEvent(String eventId, String key, String value) {
        if (StringUtils2.isEmpty(value)) {
            UmengStatistics.getInstance().onEvent(this, eventId);
        } else {
            HashMap<String, String> infoMap = new HashMap<>();
            infoMap.put(key, value);
            UmengStatistics.getInstance().onEventWithMap(this, eventId, infoMap);
        }

    }

    @Override
    protected void setStatusBar() {
        // Lets the content run under the status bar and sets the bar color to 0, which is fully
        // transparent.
        WindowUiUtils.setFullscreenLayout(this.getWindow());
        WindowUiUtils.setStatusBarColor(this.getWindow(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton client returned by getInstance, so it stops delivering
        // messages to this finished page.
        PkWebSocketClient.getInstance().removeListener(this.pkListener);
    }

    // Share sheet for this result. All share data comes from the activity's argument bundle, and
    // pkType only chooses which event records a share error.
    public static class PKResultShareFragment extends VallenixShareFragment {
        public static String PK_TYPE_KEY = "key.pk.type";
        private int pkType;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Defaults to 0 when the key is missing, and 0 logs errors under the second event,
            // like pkType 2.
            this.pkType = this.getArguments().getInt(PK_TYPE_KEY, 0);
        }

        @Override
        protected int[] getShareTargets() {
            return ShareConfigs.getDefault().getItemOrder();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            DialogSizeUtils.sizeDialogToScreen(this.getActivity(), dialog, false);
            return dialog;
        }

        @Override
        protected ShareDispatcher.ShareListener createShareListener(int shareTarget) {
            // Wraps the base listener so its own error handling runs before the share channel name
            // for the code is logged.
            return new ShareListenerDelegate(super.createShareListener(shareTarget)) {
                @Override
                public void onErrorCode(int code, String msg) {
                    super.onErrorCode(code, msg);
                    HashMap<String, String> infoMap = new HashMap<>();
                    if (PKResultShareFragment.this.pkType == 1) {
                        infoMap.put("随机pk分享渠道", ShareHelper.shareNames.get(code));
                        UmengStatistics.getInstance().onEventWithMap(PKResultShareFragment.this.getActivity(), "10010811", infoMap);
                    } else {
                        infoMap.put("职位pk分享渠道", ShareHelper.shareNames.get(code));
                        UmengStatistics.getInstance().onEventWithMap(PKResultShareFragment.this.getActivity(), "10010812", infoMap);
                    }

                }
            };
        }

        @Override
        protected ShareDispatcher.ShareInfoProvider createShareParams(int InApp) {
            ShareInfo shareInfo = (ShareInfo)this.getArguments().getSerializable(ShareInfo.class.getName());
            shareInfo.setImageUrl(ShareUtils.appendShowQr(shareInfo.getImageUrl(), true));
            return InApp == 5 && !TextUtils.isEmpty(shareInfo.getNativeUrl()) ? new ShareInfoLoader() {
                @Override
                protected ShareInfo buildShareInfo() throws Exception {
                    String coursePrefix = PKResultShareFragment.this.getArguments().getString("coursePrefix");
                    ShareUtils.RequestBody body = (new ShareUtils.RequestBody(3)).add("exerciseId", PKResultShareFragment.this.getArguments().getLong("exerciseId")).add("sheetId", PKResultShareFragment.this.getArguments().getInt("sheet_id"));
                    ShareUtils.attachShareToken(coursePrefix, shareInfo, body);
                    shareInfo.setImageUrl(ShareUtils.appendShowQr(shareInfo.getImageUrl(), false));
                    return shareInfo;
                }
            } : super.createShareParams(InApp);
        }
    }
}
