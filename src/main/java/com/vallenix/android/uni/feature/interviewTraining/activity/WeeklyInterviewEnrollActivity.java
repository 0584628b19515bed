/*
 * Shows one weekly interview-training schedule as a grid and lets the user enroll in a single
 * daily session from it. onCreate loads the weekly interview through WeeklyInterviewDetailRequest,
 * and render() then fills the header counts and builds a grid with one row per period group
 * falling in the displayed week and one column per weekday. Tapping a cell posts a SelectedSlot to
 * a Handler, which opens EnrollConfirmDialog. The dialog's button click comes back as a
 * "DIALOG_BUTTON_CLICKED" broadcast, which triggers submitEnroll(). Every enroll result reloads
 * the weekly interview, so the grid is rebuilt from fresh counts.
 */
package com.vallenix.android.uni.feature.interviewTraining.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.interviewTraining.data.DailyInterview;
import com.vallenix.android.uni.feature.interviewTraining.data.UserDailyInterview;
import com.vallenix.android.uni.feature.interviewTraining.data.UserWeeklyInterview;
import com.vallenix.android.uni.feature.interviewTraining.ui.LiveInfoItemView;
import com.vallenix.android.uni.feature.interviewTraining.ui.VerticalPeriodView;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.BroadcastRegistry;
import unnamed.DailyEnrollRequest;
import unnamed.DateTimeUtil;
import unnamed.DialogButtonClickIntent;
import unnamed.UiUtils;
import unnamed.UmengStatistics;
import unnamed.WeeklyInterviewDetailRequest;

/**
 * The kePrefix path segment is bound to the kePrefix field and passed to both requests;
 * weeklyInterviewId comes from a request parameter.
 */
@Route("/{kePrefix}/interview/training/enroll")
public class WeeklyInterviewEnrollActivity extends BaseActivity {
    private static String[] weekdayNames = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private boolean enrolled;
    private boolean hasCurrentWeekGroup;
    /**
     * Set once by initWeekDays() and never cleared, so days, weekStartMillis and weekEndMillis are
     * computed once per activity instance and stay fixed across reloads.
     */
    private boolean daysInitialized;
    /**
     * Start of days[0] at local midnight, in epoch milliseconds; isInWeek() treats it as an
     * inclusive lower bound.
     */
    private long weekStartMillis;
    /**
     * weekStartMillis plus seven days; isInWeek() treats it as an inclusive upper bound.
     */
    private long weekEndMillis;
    private TextView[] dateViews;
    /**
     * The cell the user last tapped. The handler sets it and submitEnroll() reads it. It survives
     * grid rebuilds, so addSlotRow() can restyle the same cell after a reload, and it is cleared
     * only when the server reports the session full.
     */
    private WeeklyInterviewEnrollActivity.SelectedSlot selectedSlot;
    /**
     * Created in onCreate on the UI thread, so click messages are handled on the main looper.
     */
    private Handler handler;
    /**
     * Seven consecutive dates starting from the calendar that DateTimeUtil.getDateOfWeekOffset(1)
     * returns; index i lines up with column i of slotViews and with the i-th date label.
     */
    private DayDate[] days;
    // Rows are the period groups, columns the seven weekdays.
    private LiveInfoItemView[][] slotViews;
    private UserWeeklyInterview weeklyInterview;
    @ViewId(2131821345)
    private TextView weeklyLivePeriodView;
    @ViewId(2131821346)
    private TextView enrolledNumberView;
    @ViewId(2131821348)
    private TextView availableEnrollCountView;
    @ViewId(2131821023)
    private ViewGroup emptyContainer;
    @ViewId(2131821347)
    private ViewGroup enrollStatusBar;
    @ViewId(2131821350)
    private ViewGroup livePeriodContainer;
    @ViewId(2131821359)
    private ViewGroup liveInfoContainer;
    @ViewId(2131821352)
    private TextView mondayDate;
    @ViewId(2131821353)
    private TextView tuesDayDate;
    @ViewId(2131821354)
    private TextView wednesdayDate;
    @ViewId(2131821355)
    private TextView thursdayDate;
    @ViewId(2131821356)
    private TextView fridayDate;
    @ViewId(2131821357)
    private TextView saturdayDate;
    @ViewId(2131821358)
    private TextView sundayDate;
    @ViewId(com.google.android.gms.R.id.main_container)
    private ScrollView mainContainer;
    @RequestParam
    private long weeklyInterviewId;
    @PathVariable
    private String kePrefix;

    public WeeklyInterviewEnrollActivity() {
        this.enrolled = false;
        this.hasCurrentWeekGroup = false;
        this.daysInitialized = false;
    }

    @Override
    protected int getLayoutId() {
        return 2130968731;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or non-positive id stops setup here, so no handler is created and nothing is
        // loaded.
        if (this.weeklyInterviewId <= 0L) {
            this.illegalCall();
        } else {
            // The handler must exist before any slot click listener can fire, because the
            // listeners post to it.
            this.initHandler();
            this.loadWeeklyInterview();
        }

    }

    private void initHandler() {
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Stores the tapped slot before the limit check, so it stays selected even when
                // the toast blocks the dialog.
                WeeklyInterviewEnrollActivity.this.selectedSlot = (WeeklyInterviewEnrollActivity.SelectedSlot)msg.obj;
                // A limit of zero means no cap: the check is skipped and the confirm dialog always
                // opens. Otherwise, for example with limit 3 and 3 already enrolled, the user only
                // gets a toast.
                if (WeeklyInterviewEnrollActivity.this.weeklyInterview.getEnrollLimit() != 0 && WeeklyInterviewEnrollActivity.this.weeklyInterview.getEnrolledCount() >= WeeklyInterviewEnrollActivity.this.weeklyInterview.getEnrollLimit()) {
                    UiUtils.showToast("报名次数已满");
                } else {
                    // The interview is passed under "interview.daily", the key EnrollConfirmDialog
                    // reads in its onCreate.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("interview.daily", WeeklyInterviewEnrollActivity.this.selectedSlot.getInterview());
                    WeeklyInterviewEnrollActivity.this.mContextDelegate.showDialog(WeeklyInterviewEnrollActivity.EnrollConfirmDialog.class, bundle);
                }

            }
        };
    }

    private void loadWeeklyInterview() {
        // The loading dialog is shown here and dismissed in onFinish, so it closes after both
        // success and failure.
        this.mContextDelegate.showDialog(WeeklyInterviewEnrollActivity.LoadingDialog.class);
        (new WeeklyInterviewDetailRequest(this.kePrefix, this.weeklyInterviewId) {
            @Override
            protected void onSuccess(UserWeeklyInterview newWeeklyInterview) {
                super.onSuccess(newWeeklyInterview);
                // A successful reload replaces the whole model; render() then redraws the header
                // and the grid from it.
                WeeklyInterviewEnrollActivity.this.weeklyInterview = newWeeklyInterview;
                WeeklyInterviewEnrollActivity.this.render();
            }

            @Override
            protected void onFailed(ApiCallException exception) {
                super.onFailed(exception);
                // On failure the grid is hidden and only the empty view with its message remains.
                WeeklyInterviewEnrollActivity.this.mainContainer.setVisibility(View.GONE);
                WeeklyInterviewEnrollActivity.this.emptyContainer.setVisibility(View.VISIBLE);
                UiUtils.showEmptyView(WeeklyInterviewEnrollActivity.this.emptyContainer, "无法获取报名信息，请退出重试");
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                WeeklyInterviewEnrollActivity.this.mContextDelegate.dismissDialog(WeeklyInterviewEnrollActivity.LoadingDialog.class);
            }
        }).call(this.getActivity());
    }

    private void render() {
        if (this.weeklyInterview == null) {
            // A successful response with a null body only shows a toast and leaves whatever was
            // drawn before.
            UiUtils.showToast(this.getString(com.live.puzzle.R.string.tip_load_failed_server_error));
        } else {
            this.showLivePeriod();
            this.showEnrolledNumber();
            this.showAvailableCount();
            this.showSlots();
        }
    }

    private void showLivePeriod() {
        this.weeklyLivePeriodView.setVisibility(View.VISIBLE);
        this.weeklyLivePeriodView.setText(DateTimeUtil.formatDateSpan(this.weeklyInterview.getStartTime(), this.weeklyInterview.getEndTime()));
    }

    private void showEnrolledNumber() {
        this.enrolledNumberView.setVisibility(View.VISIBLE);
        ForegroundColorSpan numSpan = new ForegroundColorSpan(this.getResources().getColor(com.live.puzzle.R.color.btn_text_yellow));
        // The formatted resource string gets the total attendee count, and the span below colours
        // that number.
        SpannableStringBuilder builder = new SpannableStringBuilder(this.getString(2131428270, new Object[]{this.weeklyInterview.getTotalAttendNum()}));
        // The colour covers offset 2 up to 2 plus the number of digits in the count. For example,
        // 1234 attendees colours offsets 2 to 6, exclusive.
        builder.setSpan(numSpan, 2, String.valueOf(this.weeklyInterview.getTotalAttendNum()).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.enrolledNumberView.setText(builder);
    }

    private void showAvailableCount() {
        // With no enroll limit the counter is made INVISIBLE rather than GONE, so it still takes
        // up its space in the layout.
        if (this.weeklyInterview.getEnrollLimit() == 0) {
            this.availableEnrollCountView.setVisibility(View.INVISIBLE);
        } else {
            // The remaining count is clamped at zero for display. For example, limit 3 with 4
            // enrolled gives -1, which is shown as 0.
            int availableCount = this.weeklyInterview.getEnrollLimit() - this.weeklyInterview.getEnrolledCount();
            String availableText = String.format("可报名%s次", new Object[]{Integer.valueOf(availableCount < 0 ? 0 : availableCount)});
            ForegroundColorSpan countSpan = new ForegroundColorSpan(this.getResources().getColor(com.live.puzzle.R.color.text_blue));
            SpannableStringBuilder builder = new SpannableStringBuilder(availableText);
            // The text is three characters of prefix, the number, and one trailing character. The
            // span runs from 3 to length-1, so for "可报名5次" (length 5) it colours only offset 3,
            // the digit.
            builder.setSpan(countSpan, 3, availableText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.availableEnrollCountView.setText(builder);
            this.availableEnrollCountView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the grid only if at least one period group starts inside the displayed week;
     * otherwise it shows a toast and leaves the containers as they are.
     */
    private void showSlots() {
        if (this.weeklyInterview == null) {
            UiUtils.showToast(this.getString(2131428273));
        } else if (this.weeklyInterview.getDailyInterviewGroups() != null && !this.weeklyInterview.getDailyInterviewGroups().isEmpty()) {
            // The first in-week group is enough to decide that the grid is needed, so the scan
            // stops there.
            for (UserWeeklyInterview.UserDailyInterviewGroup group : this.weeklyInterview.getDailyInterviewGroups()) {
                if (this.isInWeek(group.getStartTime())) {
                    this.hasCurrentWeekGroup = true;
                    break;
                }
            }

            if (!this.hasCurrentWeekGroup) {
                UiUtils.showToast("本期无报名课程");
            } else {
                // When enrolled is true the grid is not rebuilt and only the status bar is
                // disabled.
                if (this.enrolled) {
                    this.enrollStatusBar.setEnabled(false);
                } else {
                    this.initWeekDays();
                    this.fillDateLabels();
                    // Both containers are emptied first, because every reload calls this method
                    // again and would otherwise append duplicate rows.
                    this.livePeriodContainer.removeAllViews();
                    this.liveInfoContainer.removeAllViews();
                    // Sorts the model's own list in place by ascending start time, so the rows
                    // appear in chronological order. Equal start times compare as 1.
                    Collections.sort(this.weeklyInterview.getDailyInterviewGroups(), new Comparator<UserWeeklyInterview.UserDailyInterviewGroup>() {
                        @Override
                        public int compare(UserWeeklyInterview.UserDailyInterviewGroup lhs, UserWeeklyInterview.UserDailyInterviewGroup rhs) {
                            return lhs.getStartTime() - rhs.getStartTime() >= 0L ? 1 : -1;
                        }
                    });
                    int row = 0;
                    // The array has as many rows as there are groups in total, but only in-week
                    // groups fill a row. Rows are filled from the top in sorted order, so with
                    // five groups of which three are in the week, rows 0 to 2 are set and rows 3
                    // and 4 stay null.
                    this.slotViews = (LiveInfoItemView[][])Array.newInstance(LiveInfoItemView.class, new int[]{this.weeklyInterview.getDailyInterviewGroups().size(), 7});

                    for (UserWeeklyInterview.UserDailyInterviewGroup group : this.weeklyInterview.getDailyInterviewGroups()) {
                        if (this.isInWeek(group.getStartTime())) {
                            // The period label and its row are each followed by a divider, so the
                            // left label column and the right grid stay vertically aligned entry
                            // for entry.
                            this.addPeriodView(group);
                            this.addDivider(this.livePeriodContainer);
                            this.addSlotRow(row, group.getDailyInterviews());
                            this.addDivider(this.liveInfoContainer);
                            ++row;
                        }
                    }

                }
            }
        } else {
            this.hasCurrentWeekGroup = false;
            UiUtils.showToast("本期无报名课程");
        }
    }

    private void addPeriodView(UserWeeklyInterview.UserDailyInterviewGroup group) {
        VerticalPeriodView periodView = new VerticalPeriodView(this.getActivity());
        periodView.setPeriod(group.getStartTime(), group.getEndTime());
        this.livePeriodContainer.addView(periodView);
    }

    /**
     * Builds one row of seven cells for a group and attaches a click listener only to cells whose
     * interview falls on the date shown in that column.
     */
    private void addSlotRow(final int groupIndex, final List<UserDailyInterview> dailyInterviews) {
        LinearLayout rowLayout = new LinearLayout(this.getActivity());

        for(int column = 0; column < 7; ++column) {
            LiveInfoItemView itemView = new LiveInfoItemView(this.getActivity());
            // Every cell starts disabled with no listener, so a weekday with no matching interview
            // stays inert.
            itemView.setEnabled(false);
            rowLayout.addView(itemView);
            LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams)itemView.getLayoutParams();
            // All seven cells get weight 1, so they share the row width equally.
            itemLayoutParams.weight = 1.0F;
            itemView.setLayoutParams(itemLayoutParams);
            this.slotViews[groupIndex][column] = itemView;
        }

        // If two interviews in a group map to the same weekday, the later one in list order
        // updates the same cell and replaces its click listener.
        for(int index = 0; index < dailyInterviews.size(); ++index) {
            long startTime = dailyInterviews.get(index).getStartTime();
            // weekdayIndex is taken to be 1-based here, and after subtracting 1 it indexes both
            // days and the slotViews columns. A value outside 1..7 would index past the arrays.
            int weekdayIndex = DateTimeUtil.weekdayIndex(startTime) - 1;
            final int dayIndex = weekdayIndex;
            // The date check keeps an interview from another week off the grid even when its
            // weekday matches. A cell is made clickable only when updateEnrollState also returns
            // true for the interview.
            if (this.isSameDate(DateTimeUtil.toWeeklyDate(startTime), this.days[weekdayIndex]) && this.slotViews[groupIndex][weekdayIndex].updateEnrollState(dailyInterviews.get(index))) {
                // After a reload the rebuilt cell that matches the stored selection gets the
                // selected look again, so the highlight survives the refresh.
                if (this.selectedSlot != null && this.selectedSlot.getDayIndex() == weekdayIndex && this.selectedSlot.getGroupIndex() == groupIndex) {
                    this.slotViews[groupIndex][weekdayIndex].applyDefaultStyle();
                }

                // The index is captured as a final copy, because the listener runs later and needs
                // this interview's position in the list.
                final int interviewIndex = index;
                this.slotViews[groupIndex][weekdayIndex].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The previously selected cell, possibly in another row, goes back to its
                        // enrolled styling before the new cell is highlighted, so at most one cell
                        // looks selected.
                        if (WeeklyInterviewEnrollActivity.this.selectedSlot != null) {
                            WeeklyInterviewEnrollActivity.this.slotViews[WeeklyInterviewEnrollActivity.this.selectedSlot.getGroupIndex()][WeeklyInterviewEnrollActivity.this.selectedSlot.getDayIndex()].updateEnrolledStyle(WeeklyInterviewEnrollActivity.this.selectedSlot.getInterview());
                        }

                        WeeklyInterviewEnrollActivity.this.slotViews[groupIndex][dayIndex].applyDefaultStyle();
                        UserDailyInterview interview = dailyInterviews.get(interviewIndex);
                        // The selection is sent through the handler rather than stored directly;
                        // the handler then stores it and decides whether to open the confirm
                        // dialog.
                        Message msg = WeeklyInterviewEnrollActivity.this.handler.obtainMessage(0, new WeeklyInterviewEnrollActivity.SelectedSlot(interview, groupIndex, dayIndex));
                        WeeklyInterviewEnrollActivity.this.handler.sendMessage(msg);
                    }
                });
            }
        }

        // The row must be added to its LinearLayout parent before getLayoutParams() returns
        // non-null params, which are then resized to 40dp tall and full width.
        this.liveInfoContainer.addView(rowLayout);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams rowLayoutParams = rowLayout.getLayoutParams();
        rowLayoutParams.height = UiUtils.dpToPx(40);
        rowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rowLayout.setLayoutParams(rowLayoutParams);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Adds a 1dp full-width grey line. It is added before the params are read for the same reason
     * as the slot rows.
     */
    private void addDivider(ViewGroup container) {
        View dividerView = new View(this.getActivity());
        container.addView(dividerView);
        ViewGroup.LayoutParams params = dividerView.getLayoutParams();
        params.height = UiUtils.dpToPx(1);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dividerView.setLayoutParams(params);
        dividerView.setBackgroundColor(this.getResources().getColor(com.live.puzzle.R.color.divider_gray));
    }

    /**
     * Compares the year, month and day fields only. Both values must use the same month base for
     * dates to match.
     */
    private boolean isSameDate(DayDate date1, DayDate date2) {
        return date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1.getDay() == date2.getDay();
    }

    private boolean isInWeek(long time) {
        // Makes sure the week bounds are computed before the first comparison, since the grid
        // check in showSlots runs before showSlots initialises them itself.
        this.initWeekDays();
        // Both ends are inclusive, so an instant exactly seven days after weekStartMillis also
        // counts as inside the week.
        return time >= this.weekStartMillis && time <= this.weekEndMillis;
    }

    private void initWeekDays() {
        if (!this.daysInitialized) {
            this.days = new DayDate[7];
            // days[0] takes its date before the time is cleared, and the following loop steps
            // forward one calendar day at a time from this same instance.
            Calendar calendar = DateTimeUtil.getDateOfWeekOffset(1);
            this.days[0] = new DayDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            this.weekStartMillis = calendar.getTimeInMillis();
            // 604800000 ms is 7 × 24 × 60 × 60 × 1000, exactly seven days.
            this.weekEndMillis = this.weekStartMillis + 604800000L;

            for(int index = 1; index < 7; ++index) {
                // Calendar.add rolls across month and year ends. For example, stepping from the
                // 30th of a 30-day month gives the 1st of the next month.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                this.days[index] = new DayDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }

            this.daysInitialized = true;
        }

    }

    /**
     * Maps the seven date labels in Monday-to-Sunday order onto days[0..6] and shows only the day
     * of the month in each. It must run after initWeekDays().
     */
    private void fillDateLabels() {
        this.dateViews = new TextView[7];
        this.dateViews[0] = this.mondayDate;
        this.dateViews[1] = this.tuesDayDate;
        this.dateViews[2] = this.wednesdayDate;
        this.dateViews[3] = this.thursdayDate;
        this.dateViews[4] = this.fridayDate;
        this.dateViews[5] = this.saturdayDate;
        this.dateViews[6] = this.sundayDate;

        for(int index = 0; index < 7; ++index) {
            this.dateViews[index].setText(String.valueOf(this.days[index].getDay()));
        }

    }

    /**
     * Sends the enroll request for the selected interview. The call order is: slot tap, handler,
     * EnrollConfirmDialog, broadcast, then this method.
     */
    private void submitEnroll() {
        if (this.selectedSlot == null) {
            UiUtils.showToast("请选择上课时间");
        } else {
            this.mContextDelegate.showDialog(WeeklyInterviewEnrollActivity.EnrollDialog.class);
            (new DailyEnrollRequest(this.kePrefix, this.selectedSlot.getInterviewId()) {
                @Override
                protected void onSuccess(Boolean succeeded) {
                    super.onSuccess(succeeded);
                    // Reloads in every success callback, whether or not the server accepted the
                    // enrollment, so the counts and cell states come from the server again.
                    WeeklyInterviewEnrollActivity.this.loadWeeklyInterview();
                    if (succeeded.booleanValue()) {
                        UmengStatistics.getInstance().onEvent(WeeklyInterviewEnrollActivity.this.getActivity(), "fb_interview_guidance_apply_success");
                        // Marks the in-memory interview as enrolled. The reload started above will
                        // replace the model when it returns.
                        WeeklyInterviewEnrollActivity.this.selectedSlot.getInterview().setHasEnrolled(true);
                    } else {
                        UmengStatistics.getInstance().onEvent(WeeklyInterviewEnrollActivity.this.getActivity(), "fb_interview_guidance_apply_fail");
                        UiUtils.showToast(WeeklyInterviewEnrollActivity.this.getString(2131428265));
                    }

                }

                @Override
                public void onFailed(int errCode, String msg) {
                    super.onFailed(errCode, msg);
                    UmengStatistics.getInstance().onEvent(WeeklyInterviewEnrollActivity.this.getActivity(), "fb_interview_guidance_apply_fail");
                    UiUtils.showToast(msg);
                    // Error code -5 is the only case handled beyond the toast. It sets the slot's
                    // remaining count to zero, redraws that one cell, and clears the selection, so
                    // the next submit asks the user to pick a time again.
                    if (errCode == -5) {
                        UmengStatistics.getInstance().onEvent(WeeklyInterviewEnrollActivity.this.getActivity(), "fb_interview_guidance_apply_full");
                        WeeklyInterviewEnrollActivity.this.selectedSlot.getInterview().setLeftEnrollCount(0);
                        WeeklyInterviewEnrollActivity.this.slotViews[WeeklyInterviewEnrollActivity.this.selectedSlot.getGroupIndex()][WeeklyInterviewEnrollActivity.this.selectedSlot.getDayIndex()].updateEnrollState(WeeklyInterviewEnrollActivity.this.selectedSlot.getInterview());
                        WeeklyInterviewEnrollActivity.this.selectedSlot = null;
                    }

                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                    // The progress dialog shown before the request is closed here for every
                    // outcome.
                    WeeklyInterviewEnrollActivity.this.mContextDelegate.dismissDialog(WeeklyInterviewEnrollActivity.EnrollDialog.class);
                }
            }).call(this.getActivity());
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UmengStatistics.getInstance().onEvent(this.getActivity(), "fb_interview_guidance_apply_back");
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Subscribes to dialog button broadcasts; onBroadcast filters them down to the confirm
        // dialog.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent clickIntent = new DialogButtonClickIntent(intent);
            // Only clicks from EnrollConfirmDialog shown by this activity trigger a submit. The
            // intent's button is not inspected here.
            if (clickIntent.isShownBy(this, WeeklyInterviewEnrollActivity.EnrollConfirmDialog.class)) {
                this.submitEnroll();
            }
        }

    }

    /**
     * Alert dialog that reads a DailyInterview under "interview.daily" and builds its title from
     * that interview's date, title and time range.
     */
    public static class EnrollSuccessDialog extends FbAlertDialogFragment {
        private DailyInterview enrolledInterview;

        public EnrollSuccessDialog() {
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return this.getCancelText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return this.getConfirmText();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.enrolledInterview = (DailyInterview)this.getArguments().getParcelable("interview.daily");
            // Falls back to the saved state when the arguments hold no interview.
            // onSaveInstanceState below writes under the same key.
            if (this.enrolledInterview == null && savedInstanceState != null) {
                this.enrolledInterview = (DailyInterview)savedInstanceState.getParcelable("interview.daily");
            }

        }

        @Override
        protected String getTitle() {
            return String.format("已成功报名%s%s, 上课时间为: %s", new Object[]{DateTimeUtil.formatDate(this.enrolledInterview.getStartTime()), this.enrolledInterview.getTitle(), DateTimeUtil.formatDateRange(this.enrolledInterview.getStartTime(), this.enrolledInterview.getEndTime())});
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putParcelable("interview.daily", this.enrolledInterview);
        }

        protected String getConfirmText() {
            return this.getString(com.live.puzzle.R.string.confirm);
        }

        protected String getCancelText() {
            // Returning null as the cancel text makes the negative label null.
            return null;
        }
    }

    /**
     * Confirmation dialog for one daily session. It reads the UserDailyInterview the handler put
     * under "interview.daily", and its title names the weekday and date of that session.
     */
    public static class EnrollConfirmDialog extends FbAlertDialogFragment {
        private UserDailyInterview interview;

        public EnrollConfirmDialog() {
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return this.getCancelText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return this.getConfirmText();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.interview = (UserDailyInterview)this.getArguments().getParcelable("interview.daily");
        }

        @Override
        protected String getTitle() {
            return String.format("确定报名%s的课程?", new Object[]{DateTimeUtil.formatWeekdayDate(this.interview.getStartTime())});
        }

        protected String getConfirmText() {
            return this.getString(com.live.puzzle.R.string.confirm);
        }

        protected String getCancelText() {
            return this.getString(com.live.puzzle.R.string.cancel);
        }
    }

    /**
     * Progress dialog shown while the enroll request runs, then dismissed in that request's
     * onFinish.
     */
    public static class EnrollDialog extends FbProgressDialogFragment {
        public EnrollDialog() {
        }

        @Override
        protected String getLoadingMessage() {
            return this.getString(2131428459);
        }
    }

    /**
     * Progress dialog shown while the weekly interview loads, then dismissed in that request's
     * onFinish.
     */
    public static class LoadingDialog extends ProgressDialogFragment {
        public LoadingDialog() {
        }

        @Override
        protected String getLoadingMessage() {
            return this.getString(com.live.puzzle.R.string.loading);
        }
    }

    /**
     * Calendar date without time, used for the displayed week. Here month comes from
     * Calendar.MONTH, which is zero-based.
     */
    public static class DayDate {
        private int year;
        private int month;
        private int day;

        public DayDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return this.year;
        }

        public int getMonth() {
            return this.month;
        }

        public int getDay() {
            return this.day;
        }
    }

    /**
     * The tapped interview together with its grid position: groupIndex is the slotViews row and
     * dayIndex the column. This lets the activity restyle or refresh exactly that cell later.
     */
    public static class SelectedSlot {
        UserDailyInterview interview;
        int groupIndex;
        int dayIndex;

        public SelectedSlot(UserDailyInterview interview, int groupIndex, int dayIndex) {
            this.interview = interview;
            this.groupIndex = groupIndex;
            this.dayIndex = dayIndex;
        }

        public UserDailyInterview getInterview() {
            return this.interview;
        }

        public long getInterviewId() {
            return this.interview.getId();
        }

        public int getDayIndex() {
            return this.dayIndex;
        }

        public int getGroupIndex() {
            return this.groupIndex;
        }
    }
}
