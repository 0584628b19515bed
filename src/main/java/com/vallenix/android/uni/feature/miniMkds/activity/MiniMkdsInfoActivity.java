/*
 * Loads the current mini mock exam info when the screen opens and routes the user according to its
 * status. onCreate hides the content area, then loadInfo sends a MiniMkdsInfoRequest while a
 * loading dialog is shown, and the success callback passes the result to dispatchStatus.
 * dispatchStatus then does one of three things: it reveals this screen, with or without a
 * start-time line; it shows an error view; or it opens the report, question or instruction screen
 * and finishes itself so it does not stay in the back stack.
 */
package com.vallenix.android.uni.feature.miniMkds.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.feature.miniMkds.data.MiniMkdsInfo;
import com.live.puzzle.R;

import unnamed.ApiCallException;
import unnamed.CourseManager;
import unnamed.DateTimeUtil;
import unnamed.EventLogger;
import unnamed.MiniMkdsInfoRequest;
import unnamed.MiniMkdsNavigator;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.TipManager;
import unnamed.UiUtils;

@Route({"/{course}/miniJam/latest"})
public class MiniMkdsInfoActivity extends BaseActivity {

    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.content_container)
    RelativeLayout contentContainer;
    @BindView(R.id.time_tip_view)
    TextView timeTipView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mini_mkds_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadInfo, because the request callbacks use the bound views
        // and the container has to start hidden.
        initViews();
        loadInfo();
    }

    private void initViews() {
        backBtn.setOnClickListener(v -> onBackPressed());
        contentContainer.setVisibility(View.GONE);
    }

    private void loadInfo() {
        // The dialog is dismissed in onFinish rather than in the success or failure callbacks, so
        // both outcomes share one dismissal.
        mContextDelegate.showDialog(LoadingDataDialog.class);
        new MiniMkdsInfoRequest() {
            @Override
            protected void onSuccess(MiniMkdsInfo data) {
                onInfoSuccess(data);
            }

            protected void onInfoSuccess(MiniMkdsInfo mkdsInfo) {
                // Inside the anonymous request, super refers to the request's own onSuccess, so
                // the base handling runs before the status is dispatched.
                super.onSuccess(mkdsInfo);
                dispatchStatus(mkdsInfo);

            }

            @Override
            protected void onFailed(ApiCallException exception) {
                super.onFailed(exception);
                showLoadError();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
            }
        }.call(getActivity());
    }

    private void dispatchStatus(MiniMkdsInfo phase) {
        // A null result is handled like a failed load.
        if (phase == null) {
            showLoadError();
            return;
        }
        // The course id comes from the current course held by CourseManager, not from the route
        // path.
        int courseId = CourseManager.getInstance().getCurrentCourseId();

        switch (phase.getStatus()) {
            case 0:
                showLoadError();
                break;
            // Status 222 is the only case that fills the start-time text; status 111 shows the
            // container with that text hidden.
            case 222:
                contentContainer.setVisibility(View.VISIBLE);
                timeTipView.setVisibility(View.VISIBLE);
                timeTipView.setText(String.format("下场小模考开始时间：%s", DateTimeUtil.formatDateTimeMinutes(phase.getStartTime())));
                break;
            case 111:
                EventLogger.logEventWithId(10012602, "进入小模考页面状态", "暂无模考");
                contentContainer.setVisibility(View.VISIBLE);
                timeTipView.setVisibility(View.GONE);
                break;
            // Both statuses open the report and close this screen.
            case 333:
            case 666:
                EventLogger.logEventWithId(10012602, "进入小模考页面状态", "进入报告");
                MiniMkdsNavigator.openReport(this, courseId, phase.getExerciseId());
                finish();
                break;
            case 555:
                // If the guide has already been shown, go straight to the exercise; otherwise the
                // instruction screen receives the same info and opens the exercise itself after
                // the guide.
                if (TipManager.getInstance().hasMiniMkdsGuide()) {
                    EventLogger.logEventWithId(10012602, "进入小模考页面状态", "进入练习");
                    MiniMkdsNavigator.openQuestion(this, courseId, phase.getExerciseId(),
                            20);
                } else {
                    openInstruction(courseId, phase);
                }
                finish();
                break;
            case 444:
                // Without a sheet there is no form to build, so the error view is shown and,
                // unlike the other navigation cases, this screen stays open.
                if (phase.getSheetVO() == null) {
                    showLoadError();
                    break;
                }
                if (TipManager.getInstance().hasMiniMkdsGuide()) {
                    EventLogger.logEventWithId(10012602, "进入小模考页面状态", "进入练习");
                    MiniMkdsNavigator.openQuestionWithForm(this, courseId,
                            CreateExerciseApi.CreateExerciseForm.genCommonForm(phase.getSheetVO().getId(), phase.getSheetVO().getType()),
                            20);
                } else {
                    openInstruction(courseId, phase);
                }
                finish();
                break;
            default:
                showLoadError();
                break;
        }


    }

    // Passes the course id and the whole info object as route params, which
    // MiniMkdsInstructionActivity reads back into its @RequestParam fields of the same names.
    private void openInstruction(int courseId, MiniMkdsInfo phase) {
        Router.getInstance().route(this, new RouteRequest.Builder()
                .setUrl("/miniMkds/instruction")
                .putParam("courseId", courseId)
                .putParam("miniMkdsInfo", phase)
                .build());
    }

    // Puts an empty view with a load-failure message into the content container.
    private void showLoadError() {
        UiUtils.showEmptyView((ViewGroup) contentContainer, (CharSequence) "请求数据失败");
    }
}
