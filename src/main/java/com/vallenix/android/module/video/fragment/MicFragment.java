/*
 * Shows a room's microphone panel: the teacher's name with an online colour, the student currently
 * on the mic, and up to four other queued users. Both onStart and updateRoomInfo call refresh.
 * refresh runs only after onViewsInflated, before onDestroy and once a room exists, then calls the
 * subclass hook, teacher info and student mic in that order.
 */
package com.vallenix.android.module.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.Speaker;
import com.vallenix.android.module.video.data.UserInfo;
import com.vallenix.android.module.video.view.VideoMicTimeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MicQueueAdapter;
import unnamed.R;

public class MicFragment extends BaseFragment {

    /**
     * Assigned by updateRoomInfo in this class, so the first onStart refresh does nothing if no
     * room has arrived yet.
     */
    protected RoomInfo room;
    private boolean viewReady = false;
    private boolean destroyed = false;

    /**
     * Created on the first non-empty queue and reused afterwards.
     */
    protected MicQueueAdapter micQueueAdapter;
    @BindView(R.id.mic_count)
    TextView micCountView;
    @BindView(R.id.mic_teacher_online)
    TextView teacherOnlineView;
    @BindView(R.id.mic_teacher_name)
    TextView teacherNameView;
    @BindView(R.id.mic_student_name)
    TextView studentMicNameView;
    @BindView(R.id.mic_queue)
    ListView micQueueListView;
    @BindView(R.id.mic_student_area)
    ViewGroup studentMicArea;
    @BindView(R.id.mic_student_time)
    VideoMicTimeView timeView;


    private static final String className = MicFragment.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mic_list, container, false);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();

        viewReady = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    public void updateRoomInfo(RoomInfo room) {
        // A room passed before onViewsInflated is dropped, not kept, so the caller must send it
        // again once views exist.
        if (room == null || destroyed || !viewReady) {
            return;
        }
        this.room = room;
        refresh();
    }

    protected void refresh() {
        if (destroyed || !viewReady || room == null) {
            return;
        }
        updateExtra();
        updateTeacherInfo();
        updateStudentMic();
    }

    /**
     * Returns the bound timer view; null before binding and after unbind.
     */
    public VideoMicTimeView getTimeView() {
        return timeView;
    }

    /**
     * Empty hook that refresh runs first, for subclasses.
     */
    protected void updateExtra() {

    }

    /**
     * Only the label's colour reflects online state; its text is left as laid out.
     */
    private void updateTeacherInfo() {
        teacherNameView.setText(room.getTeacherName());
        if (room.isTeacherOnline()) {
            // 老师在线
            teacherOnlineView.setTextColor(getResources().getColor(R.color.blue_default));
        } else {
            // 老师离线
            teacherOnlineView.setTextColor(getResources().getColor(R.color.text_black_light));
        }
    }

    /**
     * An empty queue hides the whole student area and leaves the queue list untouched; a current
     * user id of 0 hides only the name.
     */
    protected void updateStudentMic() {
        if (room.getMicQueueSize() == 0) {
            // 无人上麦
            studentMicArea.setVisibility(View.GONE);
        } else {
            // 有同学上麦
            studentMicArea.setVisibility(View.VISIBLE);
            int micCurrUserId = room.getMicCurrUserId();
            if (micCurrUserId == 0) {
                studentMicNameView.setVisibility(View.GONE);
            } else {
                studentMicNameView.setVisibility(View.VISIBLE);
                studentMicNameView.setText(room.getMicNickname(micCurrUserId));
            }

            // 刷新麦序
            updateMicQueue();
        }
    }

    /**
     * Collects at most four users and skips the one on the mic. Example: queue A (current), B, C,
     * D, E, F gives B, C, D, E. The size check runs before adding, and i always equals the list
     * size, so add(i++, ...) appends.
     */
    private void updateMicQueue() {
        if (room.getMicQueueSize() == 0) {
            micQueueListView.setVisibility(View.GONE);
        } else {
            micQueueListView.setVisibility(View.VISIBLE);
            int i = 0;
            List<UserInfo> micQueueList = new ArrayList<UserInfo>();
            for (Speaker speaker : room.getMicQueue()) {
                if (speaker.userInfo.getUid() == room.getMicCurrUserId()) {
                    continue;
                }
                if (micQueueList.size() >= 4) {
                    break;
                }
                micQueueList.add(i++, speaker.userInfo);
            }

            if (micQueueAdapter == null) {
                micQueueAdapter = new MicQueueAdapter(getActivity());
            }
            // setAdapter is called only when the list holds a different adapter, not on every
            // refresh.
            if (micQueueListView.getAdapter() != micQueueAdapter) {
                micQueueListView.setAdapter(micQueueAdapter);
            }
            micQueueAdapter.replaceItems(micQueueList);
            micQueueAdapter.notifyDataSetChanged();
        }
    }
}
