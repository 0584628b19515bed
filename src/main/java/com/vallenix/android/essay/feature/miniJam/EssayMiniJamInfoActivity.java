/*
 * Entry screen for the mini jam. It requests a front page (title and description) and a status
 * record, combines them with zip, and then chooses what to do from the status code. Some codes
 * keep this screen open, with an optional next-start time. Others open the report or the exercise
 * and finish. Missing, invalid or unknown data shows an error view. Success and failure both end
 * in the same dispatch and description steps, and the description falls back to string resources
 * when the front page or its fields are empty.
 */
package com.vallenix.android.essay.feature.miniJam;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.essay.feature.miniJam.data.MiniJamFrontPage;
import com.vallenix.android.essay.feature.miniJam.data.MiniJamInfo;
import com.vallenix.android.essay.feature.smartcheck.ui.EssaySmartCheckHistoryFragment;
import com.vallenix.android.router.annotation.Route;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiRequests;
import unnamed.ApiUrls;
import io.reactivex.Observable;
import unnamed.DateTimeUtils;
import unnamed.EssayRouter;
import unnamed.ErrorAwareSubscriber;
import unnamed.IoSchedulers;
import unnamed.MainSchedulers;
import unnamed.R;
import unnamed.Statistics2;
import unnamed.UiUtils;
import unnamed.WindowUiUtils;

@Route(value = "/shenlun/miniJam/latest", priority = 1)
public class EssayMiniJamInfoActivity extends BaseActivity {

    @BindView(R.id.time_tip)
    TextView timeTipView;
    @BindView(R.id.mini_jam_desc_title_view)
    TextView descTitleView;
    @BindView(R.id.mini_jam_desc_content_view)
    TextView descContentView;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Both fields are set only in onNext, so after a failed first load both stay null.
     */
    private MiniJamInfo miniJamInfo;
    private MiniJamFrontPage frontPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    /**
     * Runs once per creation, from onCreate.
     */
    private void loadData() {
        // The dialog stays up until both requests finish; onComplete or onError dismisses it.
        mContextDelegate.showDialog(LoadingDataDialog.class);
        // zip emits only after both sources have emitted, and a failure in either goes to onError
        // with neither field set. Results are keyed by class name so that storeResults can take
        // each one out again with a cast.
        Observable.zip(createFrontPageSource(), createInfoSource(), (frontPage, info) -> {
            Map<String, BaseData> map = new HashMap<>();
            map.put(MiniJamFrontPage.class.getName(), frontPage);
            map.put(MiniJamInfo.class.getName(), info);
            return map;
        })
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber<Map<String, BaseData>>() {
                    @Override
                    public void onNext(Map<String, BaseData> resultsMap) {
                        storeResults(resultsMap);
                    }

                    public void storeResults(Map<String, BaseData> resultsMap) {
                        frontPage = (MiniJamFrontPage) resultsMap.get(MiniJamFrontPage.class.getName());
                        miniJamInfo = (MiniJamInfo) resultsMap.get(MiniJamInfo.class.getName());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mContextDelegate.dismissDialog(LoadingDataDialog.class);
                        dispatchStatus();
                        showDescription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure runs the same steps: with miniJamInfo null, dispatchStatus shows
                        // the error view and the description falls back to its default strings.
                        super.onError(e);
                        mContextDelegate.dismissDialog(LoadingDataDialog.class);
                        dispatchStatus();
                        showDescription();
                    }
                });
    }

    private Observable<MiniJamFrontPage> createFrontPageSource() {
        return ApiRequests.fromSupplier(
                () -> ApiRequests.requestObjectFlagged(ApiUrls.getMiniJamFrontPageUrl(), null, MiniJamFrontPage.class, false));
    }

    private Observable<MiniJamInfo> createInfoSource() {
        return ApiRequests.fromSupplier(
                () -> ApiRequests.requestObjectFlagged(ApiUrls.getMiniJamStatusUrl(), null, MiniJamInfo.class, false));
    }

    /**
     * Routes on the status code. The 333/666, 444 and 555 branches each check the ids they need,
     * show the error view if any is zero or negative, and otherwise open the next screen and
     * finish this one.
     */
    private void dispatchStatus() {
        if (miniJamInfo == null) {
            showLoadError();
            return;
        }
        switch (miniJamInfo.getStatus()) {
            // 111 logs that there is currently no mock exam and keeps the description visible
            // without a time tip.
            case 111:
                Statistics2.onEventWithId(10021202L, new Object[]{"status", "暂无模考"});
                scrollView.setVisibility(View.VISIBLE);
                timeTipView.setVisibility(View.GONE);
                break;
            // 222 shows the next mini mock exam's start time, formatted by DateTimeUtils, above
            // the description.
            case 222:
                scrollView.setVisibility(View.VISIBLE);
                timeTipView.setVisibility(View.VISIBLE);
                timeTipView.setText(String.format("下场小模考开始时间：%s", DateTimeUtils.formatDateTime(miniJamInfo.getStartTime())));
                break;
            // 333 and 666 both open the report, using exerciseId and paperId.
            case 333:
            case 666:
                Statistics2.onEventWithId(10021202L, new Object[]{"status", "进入报告"});
                if (miniJamInfo.getPaperId() <= 0 || miniJamInfo.getExerciseId() <= 0) {
                    showLoadError();
                    break;
                }
                EssayRouter.openReport(getActivity(), miniJamInfo.getExerciseId(), miniJamInfo.getPaperId(), EssaySmartCheckHistoryFragment.typeMiniJam, "exercise_submit", "type.mini.jam");
                finish();
                break;
            // 444 opens the exercise by sheetId with exerciseId 0, while 555 opens it by
            // exerciseId with sheetId 0. frontPage is set whenever miniJamInfo is, because both
            // come from the same zipped result.
            case 444:
                Statistics2.onEventWithId(10021202L, new Object[]{"status", "进入练习"});
                if (miniJamInfo.getSheetId() <= 0 || miniJamInfo.getPaperId() <= 0) {
                    showLoadError();
                    break;
                }
                EssayRouter.openMiniJamExercise(getActivity(), miniJamInfo.getPaperId(), 0, miniJamInfo.getSheetId(), EssaySmartCheckHistoryFragment.typeMiniJam, "mini.jam", frontPage.getTitle(), frontPage.getContent());
                finish();
                break;
            case 555:
                Statistics2.onEventWithId(10021202L, new Object[]{"status", "进入练习"});
                if (miniJamInfo.getPaperId() <= 0 || miniJamInfo.getExerciseId() <= 0) {
                    showLoadError();
                    break;
                }
                EssayRouter.openMiniJamExercise(getActivity(), miniJamInfo.getPaperId(), miniJamInfo.getExerciseId(), 0, EssaySmartCheckHistoryFragment.typeMiniJam, "mini.jam", frontPage.getTitle(), frontPage.getContent());
                finish();
                break;
            // 0 and any code not listed show the error view.
            case 0:
            default:
                showLoadError();
                break;
        }
    }

    /**
     * Each text falls back on its own: a front page with a title but empty content shows its own
     * title and the default content.
     */
    private void showDescription() {
        if (frontPage == null || StringUtils.isEmpty(frontPage.getTitle())) {
            descTitleView.setText(getResources().getString(R.string.mini_jam_desc_default_title));
        } else {
            descTitleView.setText(frontPage.getTitle());
        }
        if (frontPage == null || StringUtils.isEmpty(frontPage.getContent())) {
            descContentView.setText(getResources().getString(R.string.mini_jam_desc_default_content));
        } else {
            descContentView.setText(frontPage.getContent());
        }
    }

    private void showLoadError() {
        // The message reads "request for data failed" and is shown as an empty view inside the
        // content container.
        UiUtils.showEmptyView((ViewGroup) contentContainer, "请求数据失败");
    }

    @Override
    protected void setStatusBar() {
        // Lays the window out full screen behind a transparent status bar, with light status-bar
        // icons turned off.
        WindowUiUtils.setFullscreenLayout(getWindow());
        WindowUiUtils.setStatusBarColor(getWindow(), android.R.color.transparent);
        WindowUiUtils.disableLightStatusBar(getWindow());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.essay_mini_jam_info_activity;
    }
}
