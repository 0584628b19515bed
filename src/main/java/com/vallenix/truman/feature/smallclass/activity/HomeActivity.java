/*
 * Builds the small-class home screen for one lecture. Each time the activity resumes, it loads
 * several server results on a background thread and stores them in fields, then fills a header of
 * user statistics and a column of cards. The AsyncTask in loadData sets extraInfo, personalInfo,
 * summaryResult, userReport, exerciseResult and episodeStateResult in that order and returns a
 * status code. onPostExecute sends 1 to showContent, -10 to a toast and finish, and any other code
 * to an error view. showContent reads those fields, clears stateArea, then appends the optional
 * tab, the exercise card and the live card in that order.
 */
package com.vallenix.truman.feature.smallclass.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.vallenix.truman.api.EpisodeExtraInfoApi;
import com.vallenix.truman.data.EpisodeExtraInfo;
import com.vallenix.truman.feature.smallclass.HomeCardView;
import com.vallenix.truman.feature.smallclass.HomeTabView;
import com.vallenix.truman.feature.smallclass.api.EpisodeStateApi;
import com.vallenix.truman.feature.smallclass.api.ExerciseStateApi;
import com.vallenix.truman.feature.smallclass.api.GetSmallClassPersonalInfoApi;
import com.vallenix.truman.feature.smallclass.api.SmallClassSummaryApi;
import com.vallenix.truman.feature.smallclass.data.ExerciseState;
import com.vallenix.truman.feature.smallclass.data.SmallClassPersonalInfo;
import com.live.puzzle.R;

import java.util.List;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.CourseManager;
import unnamed.QuestionCache;
import unnamed.SmallClassNavigator;
import unnamed.DateTimeUtil;
import unnamed.UiUtils;

/**
 * The placeholders in the route fill kePrefix and lectureId. lecture arrives as a request
 * parameter, and onCreate requires it to be non-null.
 */
@Route({"/{kePrefix}/lecture/{lectureId}/smallclass/home"})
public class HomeActivity extends BaseActivity {
    @ViewId(R.id.title_bar)
    private TitleBar titleBar;

    @ViewId(R.id.como_createphoneapp_photofix_tip_area)
    private ViewGroup tipArea;

    @ViewId(R.id.state_area)
    private LinearLayout stateArea;

    @ViewId(R.id.number)
    private TextView numberView;
    @ViewId(R.id.score)
    private TextView scoreView;
    @ViewId(R.id.question_num)
    private TextView questionNumView;
    @ViewId(R.id.question_rate)
    private TextView questionRateView;

    @PathVariable
    private String kePrefix;
    @PathVariable
    private long lectureId;

    @RequestParam
    private Lecture lecture;

    // Holds the load in flight so that a new loadData can cancel the previous one. With AsyncTask,
    // a cancelled task gets onCancelled instead of onPostExecute, so a stale load never renders.
    private AsyncTask loadTask;
    // These fields are written by doInBackground and read on the main thread by showContent and
    // the card builders. extraInfo and personalInfo are optional and are only overwritten when
    // their call returns a non-null result.
    private ExerciseStateApi.ApiResult exerciseResult;
    private EpisodeStateApi.ApiResult episodeStateResult;
    private SimpleUserReport userReport;
    private SmallClassSummaryApi.ApiResult summaryResult;
    private EpisodeExtraInfo extraInfo;
    private SmallClassPersonalInfo personalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every request and every navigation uses lecture.getId(), so without a lecture nothing
        // can be loaded; the title bar is set up only in the valid case.
        if (lecture == null) {
            illegalCall();
        } else {
            initTitleBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches and rebuilds the cards each time the
        // activity returns to the foreground.
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smallclass_home;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitleBar() {
        titleBar.setTitle("笔试系统小班");
    }

    private void loadData() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        // The dialog is dismissed only in onPostExecute. If an older task is cancelled, the newer
        // task's completion closes the dialog.
        mContextDelegate.showDialog(ModelLoadingDialog.class);
        loadTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    // A null result from the extra-info or personal-info call is not fatal; the
                    // load continues. A null personalInfo later turns on the remind marker in
                    // addHomeTab.
                    EpisodeExtraInfoApi.ApiResult episodeResult = new EpisodeExtraInfoApi(kePrefix, lecture.getId()).syncCall(getActivity());
                    if (episodeResult != null) {
                        extraInfo = episodeResult.getData();
                    }

                    GetSmallClassPersonalInfoApi.ApiResult personalResult = new GetSmallClassPersonalInfoApi(kePrefix, lecture.getId(), 1).syncCall(getActivity());
                    if (personalResult != null) {
                        personalInfo = personalResult.getData();
                    }

                    // The summary is required. Without it the task stops with -1 and the error
                    // view is shown.
                    summaryResult = new SmallClassSummaryApi(kePrefix, lecture.getId()).syncCall(getActivity());
                    if (summaryResult == null) {
                        return -1;
                    }

                    String prefix = CourseManager.getInstance().getCurrentPrefix();
                    int currentCourseId = CourseManager.getInstance().getCurrentCourseId();
                    // A course prefix that differs from the current one in CourseManager gives
                    // -10, which onPostExecute turns into a toast and closes the screen.
                    if (!summaryResult.apeCoursePrefix.equals(prefix)) {
                        return -10;
                    }

                    // The report is fetched only after the prefix check passes, so the header
                    // statistics belong to the current course id.
                    userReport = QuestionCache.getInstance().fetchUserReport(currentCourseId);
                    if (userReport == null) {
                        return -1;
                    }

                    // Only the first element of the list is used. A null or empty list, or a first
                    // element without a summary, ends the load with -1.
                    List<ExerciseStateApi.ApiResult> exerciseResults = new ExerciseStateApi(lecture.getId()).syncCall(getActivity());
                    if (exerciseResults == null || exerciseResults.size() == 0) {
                        return -1;
                    }

                    exerciseResult = exerciseResults.get(0);
                    if (exerciseResult == null || exerciseResult.summary == null) {
                        return -1;
                    }

                    // A non-null episodeStateResult is what lets addLiveCard read its lists
                    // without a null check.
                    episodeStateResult = new EpisodeStateApi(kePrefix, lecture.getId()).syncCall(getActivity());
                    if (episodeStateResult == null) {
                        return -1;
                    }

                    // Status codes: 1 means all required data loaded, -1 means some required
                    // result was missing, -10 means the course did not match, and -20 means an API
                    // or cancel exception was caught.
                    return 1;
                } catch (ApiCallException e) {
                    e.printStackTrace();
                } catch (CancelException e) {
                    e.printStackTrace();
                }

                // Reached only after ApiCallException or CancelException is caught. Any other
                // exception propagates out of doInBackground.
                return -20;
            }

            @Override
            protected void onPostExecute(Integer result) {
                mContextDelegate.dismissDialog(ModelLoadingDialog.class);
                // result is unboxed here; doInBackground returns a non-null code on every path
                // that reaches this method.
                if (1 == result) {
                    showContent();
                } else if (-10 == result) {
                    UiUtils.showToast("请在首页练习标签下切换到课程对应的题库后再进入小班课程");
                    finish();
                } else {
                    showNetworkError();
                }
            }
        }.execute();
    }

    private void showNetworkError(){
        UiUtils.showEmptyView(tipArea, "网络错误");
        tipArea.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        tipArea.setVisibility(View.GONE);
        numberView.setText(String.format("我的学号：%s", this.summaryResult.studentNumber));

        double score = userReport.getForecastScore();
        // Scores of zero or below show as 0, and others are rounded. For example, 72.5 shows as 73
        // and -3 shows as 0.
        scoreView.setText("" + (score <= 0 ? 0 : (int)Math.round(score)));

        questionNumView.setText("" + userReport.getAnswerCount());

        // The rate is correct answers over answered questions, scaled to percent and rounded. For
        // example, 7 correct of 9 gives 77.78, which shows as 78%. With no answers it shows 0 and
        // the division is skipped.
        int correctRate = userReport.getAnswerCount() > 0 ? (Math.round(userReport.getCorrectCount() * 1.0f / userReport.getAnswerCount() * 100)) : 0;
        questionRateView.setText(String.format("%s%%", correctRate));

        // 添加状态卡片
        stateArea.removeAllViews();
        // removeAllViews just above keeps repeated resumes from stacking duplicate cards. The
        // order of these three calls is the order of the cards on screen.
        addHomeTab();
        addExerciseCard();
        addLiveCard();
    }

    private void addHomeTab() {
        // The tab appears only when the extra info reports user content info.
        if (extraInfo == null || !extraInfo.isHasUserContentInfo()) {
            return;
        }

        HomeTabView tabView = new HomeTabView(getBaseContext());
        // The remind marker is visible exactly when no personal info was loaded.
        tabView.setIcon(R.drawable.home_tab_icon_creativecollege)
                .setTitle(getString(R.string.como_creativecollege_title))
                .setRemindVisible(personalInfo == null);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // personalInfo is passed as loaded and may be null.
                SmallClassNavigator.openCompleteInfo(getActivity(), kePrefix, lecture.getId(), personalInfo);
            }
        });

        stateArea.addView(tabView);

        // Layout params are read only after addView because the LinearLayout supplies them on add.
        // The view has none before that, so the cast would get null. Margins here are 10dp on the
        // left, top and right, and 0 at the bottom.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
        int margin = UiUtils.dpToPx(10);
        layoutParams.setMargins(margin, margin, margin, 0);
    }

    private void addExerciseCard() {
        final HomeCardView cardView = new HomeCardView(getBaseContext());
        // The card is added before the data check, so an empty card would still appear. loadData
        // already rejects a null summary, so after a successful load the check passes.
        stateArea.addView(cardView);

        if (exerciseResult == null || exerciseResult.summary == null) {
            return;
        }

        cardView.setIcon(R.drawable.home_ic_exercise)
                .setTitle("我的练习")
                .setMoreVisible(false);
        cardView.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmallClassNavigator.openExerciseList(getActivity(), kePrefix, lecture);
            }
        });

        ExerciseState state = exerciseResult.summary;
        View contentView;
        int margin = UiUtils.dpToPx(15);

        // 无历史数据
        if (!state.isHaveHistoryExercise() && state.getTotalExerciseCount() == 0) {
            // There are three states. With no history and a total of zero, a placeholder is shown
            // and the button is disabled. With zero or fewer exercises left, a done placeholder is
            // shown and the button stays enabled for viewing details. Otherwise an unfinished
            // summary is shown with a complete-now action.
            contentView = createPlaceholderView(getString(R.string.como_smallclass_exercise_noexercise_title), getString(R.string.como_smallclass_exercise_noexercise_content));
            cardView.getContentArea().addView(contentView);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            layoutParams.setMargins(margin, margin, margin, margin);

            cardView.setAction(false, "查看详情");
            cardView.getButton().setEnabled(false);
        }

        // 完成所有题目
        else if (state.getExerciseLeftCount() <= 0) {
            contentView = createPlaceholderView(getString(R.string.como_smallclass_exercise_done_exercise_title), getString(R.string.como_smallclass_exercise_done_exercise_message));
            cardView.getContentArea().addView(contentView);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            layoutParams.setMargins(margin, margin, margin, margin);

            cardView.setAction(false, "查看详情");
            cardView.getButton().setEnabled(true);
        }

        else {
            // The view is inflated with a null parent, so addView gives it default parameters, and
            // the margin code below edits those.
            TextView contentLabel = (TextView) LayoutInflater.from(getBaseContext()).inflate(R.layout.create_phone_app_home_card_list_content_unfinish_view, null);
            String line1Title = String.format("%s次课程练习待完成", exerciseResult.summary.getExerciseLeftCount());
            String line2Title = String.format("考试科目：%s", exerciseResult.summary.getTitle());
            String line3Title = String.format("截止时间：%s    %s", DateTimeUtil.formatYearMonthDay(exerciseResult.summary.getEndTime()), DateTimeUtil.formatTimeOnly(exerciseResult.summary.getEndTime()));

            SpannableString spannableString = new SpannableString(line1Title + "\n" + line2Title + "\n" + line3Title);
            // The start index is the total length minus the last line's length, so only the
            // deadline line is coloured.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_default)), spannableString.length() - line3Title.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String firstReplaceText = "" + exerciseResult.summary.getExerciseLeftCount();
            // line1Title begins with the left count, so the span covers just its digits. For
            // example, 12 exercises left colours indices 0 to 2.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_default)), 0, firstReplaceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentLabel.setText(spannableString);
            cardView.getContentArea().addView(contentLabel);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLabel.getLayoutParams();
            layoutParams.setMargins(margin, margin, margin, margin);

            cardView.setAction(false, "立即完成");
            cardView.getButton().setEnabled(true);
        }

        // The outer card margins match the tab: 10dp on the left, top and right, and none at the
        // bottom.
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        int margin2 = UiUtils.dpToPx(10);
        layoutParams2.setMargins(margin2, margin2, margin2, 0);
    }

    // Inflated without a parent, so callers must add the view to a container before reading its
    // layout params as MarginLayoutParams.
    private View createPlaceholderView(String title, String content) {
        View placeholderView = LayoutInflater.from(getBaseContext()).inflate(R.layout.creativecollege_smallclass_home_two_line_text_view, null);
        ((TextView) placeholderView.findViewById(R.id.line1_text_view)).setText(title);
        ((TextView) placeholderView.findViewById(R.id.line2_text_view)).setText(content);
        return placeholderView;
    }

    private void addLiveCard() {
        final HomeCardView cardView = new HomeCardView(getBaseContext());
        stateArea.addView(cardView);

        cardView.setIcon(R.drawable.home_ic_live)
                .setTitle("我的直播课")
                .setMoreVisible(false);
        // The action label and button are set up the same way whatever episode data exists.
        cardView.setAction(false, "立即完成");
        cardView.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmallClassNavigator.openLectureEpisodeList(getActivity(), kePrefix, lecture);
            }
        });

        LinearLayout contentArea = cardView.getContentArea();
        int margin = UiUtils.dpToPx(15);
        LayoutInflater layoutInflater = LayoutInflater.from(getBaseContext());

        // 1. 未看视频课
        View videoLessonView;
        // The first block shows the unwatched-video summary when that list has items, and a
        // placeholder otherwise.
        if (episodeStateResult.unwatchedEpisodes != null && episodeStateResult.unwatchedEpisodes.size() > 0) {
            videoLessonView = layoutInflater.inflate(R.layout.create_phone_app_home_card_list_content_unfinish_view, null);
            String line1Title = String.format("有%s节视频课程未观看", episodeStateResult.unwatchedEpisodes.size());
            String line2Title = String.format("课程名称：%s", episodeStateResult.unwatchedEpisodes.get(0).getTitle());
            // Only the first title is shown, and a trailing marker is appended when there is more
            // than one unwatched episode.
            if (episodeStateResult.unwatchedEpisodes.size() > 1) {
                line2Title = line2Title + "等";
            }

            SpannableString spannableString = new SpannableString(line1Title + "\n" + line2Title);
            // The count starts after the single leading character of line1Title, so the span runs
            // from 1 to 1 plus its digit count. For example, 3 unwatched colours index 1 only.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_default)),
                    1, 1 + ("" + episodeStateResult.unwatchedEpisodes.size()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView contentLabel = (TextView) videoLessonView;
            contentLabel.setText(spannableString);
        } else {
            videoLessonView = createPlaceholderView("暂无未观看视频课", "题课结合有助于迅速提分哦，快去练习真题吧~");
        }
        contentArea.addView(videoLessonView);

        ViewGroup.MarginLayoutParams videoLessonLayoutParams = (ViewGroup.MarginLayoutParams) videoLessonView.getLayoutParams();
        videoLessonLayoutParams.setMargins(margin, margin, margin, margin);

        // 2. 分隔线
        View dividerView = layoutInflater.inflate(R.layout.card_divider_with_margin_view, null);
        // The divider is indented only on the left, by the same 15dp as the content blocks.
        contentArea.addView(dividerView);

        ViewGroup.MarginLayoutParams dividerLayoutParams = (ViewGroup.MarginLayoutParams) dividerView.getLayoutParams();
        dividerLayoutParams.setMargins(margin, 0, 0, 0);

        // 3. 最新直播课
        View interactiveAnalysisView;
        // The second block describes only the first entry of latestLivingEpisodes and colours its
        // start-time line.
        if (episodeStateResult.latestLivingEpisodes != null && episodeStateResult.latestLivingEpisodes.size() > 0) {
            interactiveAnalysisView = layoutInflater.inflate(R.layout.create_phone_app_home_card_list_content_unfinish_view, null);
            Episode episode = episodeStateResult.latestLivingEpisodes.get(0);
            String line1Title = String.format("最新直播课：%s", episode.getTitle());
            String line2Title = String.format("直播时间：%s    %s", DateTimeUtil.formatYearMonthDay(episode.getStartTime()), DateTimeUtil.formatTimeOnly(episode.getStartTime()));

            SpannableString spannableString = new SpannableString(line1Title + "\n" + line2Title);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_default)), spannableString.length() - line2Title.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView contentLabel = (TextView) interactiveAnalysisView;
            contentLabel.setText(spannableString);
        } else {
            interactiveAnalysisView = createPlaceholderView("暂无最新的直播课", "反复观看直播课，做到温故知新~");
        }
        contentArea.addView(interactiveAnalysisView);

        ViewGroup.MarginLayoutParams interactiveAnalysisLayoutParams = (ViewGroup.MarginLayoutParams) interactiveAnalysisView.getLayoutParams();
        interactiveAnalysisLayoutParams.setMargins(margin, margin, margin, margin);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        int margin2 = UiUtils.dpToPx(10);
        // As the last card, it gets a doubled bottom margin (20dp) so it does not end flush with
        // the screen edge.
        layoutParams.setMargins(margin2, margin2, margin2, margin2 * 2);
    }
}
