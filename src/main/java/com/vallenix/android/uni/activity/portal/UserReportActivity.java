/*
 * Shows the user's report for the current course. A cached report is read first, and a loader with
 * id 7 supplies it or fetches a fresh one. After loading, the timestamp, the title bar's share
 * action, the forecast view and the header tip are filled. When a cached report existed at
 * creation, a meta request merges its result into the report. The nested share fragment fetches
 * share info once and reuses it.
 */
package com.vallenix.android.uni.activity.portal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.common.ui.magic.MagicScrollView;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.vallenix.android.uni.data.protal.SimpleUserReportMeta;
import com.vallenix.android.uni.ui.HeaderTipView;
import com.vallenix.android.uni.ui.report.UserReportForecastView;

import unnamed.CourseApiUrls;
import unnamed.CourseManager;
import unnamed.ComponentContext;
import unnamed.DataLoaderCallback;
import unnamed.DateFormatUtils;
import unnamed.DefaultApplication;
import unnamed.ExposureItem;
import unnamed.AppLogger;
import unnamed.QuestionCache;
import unnamed.QuizUtils;
import unnamed.ShareDispatcher;
import unnamed.ShareHelper;
import unnamed.ShareInfoRequest;
import unnamed.UserManager2;
import unnamed.UserReportMetaRequest;

public class UserReportActivity extends BaseCourseActivity {

    @ViewId(R.id.title_bar)
    private TitleBar titleBar;
    @ViewId(R.id.scroll_view)
    private MagicScrollView scrollView;
    @ViewId(R.id.tip_view)
    private HeaderTipView headerTipView;
    @ViewId(R.id.forecast_view)
    private UserReportForecastView forecastView;
    @ViewId(R.id.timestamp_view)
    private TextView timestampView;

    private SimpleUserReport userReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers each exposure item of the forecast view as a scroll listener before any report
        // is shown.
        attachMagics();
        // Read before the loader starts, so that getCachedData can hand it back.
        userReport = QuestionCache.getInstance().getCachedUserReport(getCourseId());
        loadReport(savedInstanceState);
        // Only runs when a cache existed at creation. applyMeta later writes into whatever report
        // the field holds when the response arrives.
        if (null != userReport) {
            // 有report的时候, 去加载MetaReport
            decodeReportMeta();
        }
    }

    private void attachMagics() {
        for (ExposureItem magic : forecastView.getMagics()) {
            scrollView.addListener(magic);
        }
    }

    private void loadReport(Bundle savedInstanceState) {
        // setUserReport stores the loaded report in the field, and onPostLoad shows whatever the
        // field holds.
        getSupportLoaderManager().initLoader(7, savedInstanceState, new DataLoaderCallback() {
            @Override
            protected void onDataLoaded(Object data) {
                setUserReport((SimpleUserReport) data);
            }

            @Override
            protected Object getCachedData() {
                return getCachedReport();
            }

            @Override
            protected Object loadData() throws Exception {
                return fetchReport();
            }

            @Override
            protected ComponentContext getContext() {
                return mContextDelegate;
            }

            @Override
            protected Class<? extends FbDialogFragment> getDialogClass() {
                return null;
            }

            @Override
            protected void onReloadStart() {
                mContextDelegate.showDialog(LoadingDataDialog.class);
            }

            @Override
            protected void onLoading(boolean loading) {
                // The loading flag is ignored: every call schedules the loading dialog to be
                // dismissed.
                mContextDelegate.dismissDialogLater(LoadingDataDialog.class);
            }

            protected SimpleUserReport getCachedReport() {
                return userReport;
            }

            protected SimpleUserReport fetchReport() throws Exception {
                return QuestionCache.getInstance().fetchUserReport(UserReportActivity.this.getCourseId());
            }

            protected void setUserReport(SimpleUserReport report) {
                userReport = report;
            }

            @Override
            protected void onPostLoad() {
                showReport(userReport);
            }

        });
    }

    private void showReport(SimpleUserReport report) {
        // Built from the report's update time. If the user has a quiz, its name is added on a
        // second line.
        String timestamp = getString(R.string.user_report_timestamp, DateFormatUtils.formatDotDateTime(
                report.getUpdatedTime()));
        Quiz quiz = UserManager2.getInstance().getUser().getQuiz();
        if (null != quiz) {
            timestamp = timestamp + "\n" + getString(R.string.user_report_timestamp2, quiz.getName());
        }
        timestampView.setText(timestamp);
        // The right-hand action is on only when the report has a forecast score, and tapping it
        // opens the share fragment.
        titleBar.setRightTextMode(report.hasForecastScore());
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                mContextDelegate.showFragment(UserReportShareFragment.class);
            }
        });

        forecastView.bindReport(report);
        updateHeaderTip();

        // Posted so it runs after the new content is laid out and the tip has a height. A visible
        // tip is scrolled past by exactly that height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (headerTipView.getVisibility() == View.VISIBLE) {
                    scrollView.scrollTo(0, headerTipView.getHeight());
                } else {
                    scrollView.notifyScrolled();
                }
            }
        });

    }

    private void updateHeaderTip() {
        Quiz quiz = UserManager2.getInstance().getUser().getQuiz();
        // A quiz with id 0 counts as no quiz. The tip is also hidden when the built label is
        // empty.
        boolean quizEnabled = null != quiz && quiz.getId() != 0;
        if (!quizEnabled) {
            headerTipView.setVisibility(View.GONE);
        } else {
            CourseWithConfig c = CourseManager.getInstance().getCourseById(getCourseId());
            String headerTip = QuizUtils.buildQuizDateLabel(getActivity(), quiz, c);
            if (TextUtils.isEmpty(headerTip)) {
                headerTipView.setVisibility(View.GONE);
            } else {
                headerTipView.setTipText(headerTip);
                headerTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void decodeReportMeta() {
        try {
            // getUserIdOrThrow can throw before any request is made. The exception is logged, and
            // the report keeps no meta.
            new UserReportMetaRequest(getCourseId(), UserManager2.getInstance().getUserIdOrThrow()) {
                @Override
                protected void afterDecode(SimpleUserReportMeta meta) {
                    applyMeta(meta);
                }

                protected void applyMeta(SimpleUserReportMeta meta) {
                    // Runs the superclass's afterDecode first, then copies the meta into the
                    // report if one is present.
                    super.afterDecode(meta);
                    if (null != userReport) {
                        userReport.set(meta);
                    }
                }

            }.call(getActivity());
        } catch (DefaultApplication e) {
            AppLogger.error(this, e);
        }
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // The timestamp's text and background colours follow the current theme.
        getThemePlugin()
                .applyTextColor(timestampView, R.color.text_feedback)
                .applyBackground(timestampView, R.color.bg_user_report_timestamp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_report;
    }


    public static class UserReportShareFragment extends ShareFragment {

        private ShareInfo shareInfo;

        @Override
        protected ShareDispatcher.ShareInfoProvider createShareParams(final int shareType) {
            // The first call fetches share info synchronously and sets its image URL from the
            // course id and shared id; later calls return the cached object. Returns null when the
            // fragment is not hosted by a UserReportActivity and nothing is cached.
            return ShareHelper.wrapHandler(() -> {
                if (null != shareInfo) {
                    return shareInfo;
                } else if (!(getActivity() instanceof UserReportActivity)) {
                    return null;
                }
                int courseId = ((UserReportActivity) getActivity()).getCourseId();
                shareInfo = (ShareInfo) ShareInfoRequest.createForType(courseId).syncCall(getFbActivity());
                shareInfo.setImageUrl(CourseApiUrls.getShareUrl(courseId, shareInfo.getSharedId()));
                return shareInfo;
            }, shareType);
        }
    }

    public static class LoadingDataDialog extends ProgressDialogFragment {

    }
}
