/*
 * Lists the merged live and upcoming daily interviews in the first tab of the training home. The
 * list comes from the arguments bundle, or from saved state when there are no arguments, and later
 * from updateList when the host reloads. Rows are styled by the type tag the host assigned.
 * Tapping a live row either opens the live list or enrolls through DailyEnrollRequest and opens
 * the list on success. A touch listener switches the host's pull-to-refresh on and off, and it
 * casts the activity, so the host must be InterviewTrainingCampActivity.
 */
package com.vallenix.android.uni.feature.interviewTraining.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.feature.interviewTraining.data.UserDailyInterview;
import com.vallenix.truman.fragment.BaseListFragment;
import com.live.puzzle.R;

import java.util.ArrayList;

import unnamed.DailyEnrollRequest;
import unnamed.DateTimeUtil;
import unnamed.InterviewTrainingNavigator;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

public class LiveDailyInterviewsFragment extends BaseListFragment {

    /**
     * Null when neither the arguments nor saved state held the list under "live.interviews".
     */
    private ArrayList<UserDailyInterview> interviews;
    private InterviewListAdapter adapter;
    /**
     * Y position of the previous touch event; it is used to tell whether a move goes down or up.
     */
    private int lastTouchY;

    /**
     * Arguments take priority, and saved state is read only when there are none; both use the keys
     * written by the host and by onSaveInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            restoreState(getArguments());
        } else if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The adapter is created only here, so any updateList call made before this point is a no-op.
     */
    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        adapter = new InterviewListAdapter(getActivity());
        adapter.replaceItems(interviews);
        listView.setDividerHeight(0);
        adapter.clearFooterViews();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Type 2 rows only show a toast. A type 1 row opens the live list if already enrolled,
        // enrolls if seats remain, and otherwise shows a toast; for example, not enrolled with
        // leftEnrollCount 0 gives the toast.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserDailyInterview data = adapter.getItem(position);
                if (data.getType() == 2) {
                    UiUtils.showToast("\u672a\u5230\u76f4\u64ad\u65f6\u95f4");
                } else if (data.getType() == 1) {
                    if (data.isHasEnrolled()) {
                        InterviewTrainingNavigator.openLiveList(getActivity(), keCoursePrefix, data.getId());
                    } else {
                        if (data.getLeftEnrollCount() > 0) {
                            enroll(data.getId());
                        } else {
                            UiUtils.showToast("\u76f4\u64ad\u5df2\u6ee1\u5458");
                        }
                    }
                }
            }
        });

        // Every item is supplied up front, so there is no paging footer.
        listView.removeLoadMoreView();

        // Let the host activity's pull-to-refresh work only while the list is at its top
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int y = (int) event.getY();
                // Only move events decide. Example: previous y 100 and current y 130 give offset
                // 30, so refresh is enabled when the first visible row's top is at 0.
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    int offset = y - lastTouchY;
                    // An empty list always allows the host to refresh; an upward drag or a list
                    // scrolled away from its top disables it.
                    if (listView.getCount() == 0) {
                        ((InterviewTrainingCampActivity) getActivity()).setRefreshEnabled(true);
                    } else if (offset > 0 && listView.getChildAt(0).getTop() == 0) {
                        ((InterviewTrainingCampActivity) getActivity()).setRefreshEnabled(true);
                    } else {
                        ((InterviewTrainingCampActivity) getActivity()).setRefreshEnabled(false);
                    }
                }
                // Updated on every event, including touch-down, so the first move is measured from
                // where the finger landed.
                lastTouchY = y;
                // Returning false leaves normal list scrolling and item clicks intact.
                return false;
            }
        });

        updateEmptyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys the host's bundle uses, so restoreState handles both sources.
        outState.putString("keCourseSetPrefix", keCoursePrefix);
        outState.putParcelableArrayList("live.interviews", interviews);
    }

    private void restoreState(Bundle state) {
        keCoursePrefix = state.getString("keCourseSetPrefix");
        interviews = state.getParcelableArrayList("live.interviews");
    }

    /**
     * Driven by the adapter's count rather than the field, so it follows updateList; it runs after
     * the first bind and after each update.
     */
    private void updateEmptyView() {
        if (adapter.getDataCount() == 0) {
            showMessage("\u6682\u65e0\u76f4\u64ad", false);
        } else {
            hideEmptyView();
        }
    }

    /**
     * Binds one interview per row from item_interview.
     */
    public static class InterviewListAdapter extends ViewListAdapter<UserDailyInterview> {

        public InterviewListAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.item_interview;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            // A new row is inflated on each call without a parent, and convertView is not reused.
            return inflater.inflate(R.layout.item_interview, null);
        }

        /**
         * For type 1 the label follows the same order as the tap handler: enrolled, then seats
         * left, then full. The row also shows the in-room count and an arrow; type 2 shows a gray
         * waiting row with the count hidden, and other types keep the inflated defaults.
         */
        @Override
        protected void bindItemView(int position, View view) {
            UserDailyInterview data = getItem(position);
            ImageView background = (ImageView) view.findViewById(R.id.background_view);
            ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
            TextView title = (TextView) view.findViewById(R.id.title_view);
            TextView enroll = (TextView) view.findViewById(R.id.enroll_view);
            TextView time = (TextView) view.findViewById(R.id.time_view);
            TextView inRoomCount = (TextView) view.findViewById(R.id.in_room_count_view);
            title.setText(data.getTitle());
            time.setText(DateTimeUtil.formatDateTimeRange(data.getStartTime(), data.getEndTime()));
            if (data.getType() == 1) {
                enroll.setVisibility(View.VISIBLE);
                if (data.isHasEnrolled()) {
                    enroll.setText("\u8fdb\u5165\u76f4\u64ad");
                    enroll.setTextColor(view.getResources().getColor(R.color.text_blue));
                } else {
                    if (data.getLeftEnrollCount() > 0) {
                        enroll.setText("\u62a5\u540d\u53c2\u52a0");
                        enroll.setTextColor(view.getResources().getColor(R.color.btn_text_yellow));
                    } else {
                        enroll.setText("\u76f4\u64ad\u5df2\u6ee1\u5458");
                        enroll.setTextColor(view.getResources().getColor(R.color.text_gray_light));
                    }
                }
                background.setImageResource(R.drawable.bg_interview_list_mask_blue);
                time.setTextColor(view.getResources().getColor(R.color.text_blue));
                inRoomCount.setVisibility(View.VISIBLE);
                // The count is followed by a fixed suffix string.
                inRoomCount.setText(data.getInRoomCount() + "\u4eba\u53c2\u4e0e");
                arrow.setVisibility(View.VISIBLE);
            } else if (data.getType() == 2) {
                enroll.setVisibility(View.VISIBLE);
                enroll.setText("\u7b49\u5f85\u76f4\u64ad");
                enroll.setTextColor(view.getResources().getColor(R.color.text_gray_light));
                background.setImageResource(R.drawable.bg_interview_list_gray);
                time.setTextColor(view.getResources().getColor(R.color.text_gray));
                inRoomCount.setVisibility(View.GONE);
                arrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The fragment's own pull-to-refresh is off; the host's container handles refreshing.
     */
    @Override
    protected boolean canPullRefresh() {
        return false;
    }

    private String keCoursePrefix;

    /**
     * Set by the host in updateContent; the listener stays unset until the host has attached it.
     */
    public void setRetryListener(InterviewTrainingCampActivity.RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    private InterviewTrainingCampActivity.RetryListener retryListener;

    /**
     * Shows a progress dialog around the request. A true result opens the enrolled live list, and
     * false shows a toast; a failure shows the server message and, for code -8, asks the host to
     * reload.
     */
    private void enroll(final long interviewId) {
        lifecycleDelegate.showDialog(ProgressDialogFragment.class);
        new DailyEnrollRequest(keCoursePrefix, interviewId) {
            @Override
            protected void onSuccess(Boolean success) {
                handleEnrollResult(success);
            }

            protected void handleEnrollResult(Boolean success) {
                // Base success handling runs before the dialog is dismissed.
                super.onSuccess(success);
                lifecycleDelegate.dismissDialog(ProgressDialogFragment.class);
                if (!success) {
                    UiUtils.showToast("\u62a5\u540d\u5931\u8d25");
                } else {
                    InterviewTrainingNavigator.openLiveList(getFbActivity(), keCoursePrefix, interviewId);
                }
            }

            @Override
            public void onFailed(int code, String string) {
                super.onFailed(code, string);
                lifecycleDelegate.dismissDialog(ProgressDialogFragment.class);
                UiUtils.showToast(string);
                if (code == -8) {
                    retryListener.onRetry();
                }
            }
        }.call(null);
    }

    /**
     * Clears and refills the adapter, then updates the empty message; it does nothing before
     * onViewsInflated.
     */
    public void updateList(ArrayList<UserDailyInterview> interviews) {
        if (adapter != null) {
            adapter.clearItems();
            adapter.replaceItems(interviews);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }
}
