/*
 * Fills the lecture header with the title, a day range from the start and end times, and the
 * class-hour count. For teach channel -1 it also shows the offline tag and an address container.
 * Visibility is set in both branches, so updateLecture can be called again for another lecture.
 * getConsultButton exposes the consult button for a caller to wire up.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.business.ke.data.LectureOfflineInfo;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

import unnamed.DateTimeUtil;

public class LectureDetailView extends FbLinearLayout {

    private final static Object TAG = "LectureDetailView";

    @ViewId(R.id.lecture_title)
    private TextView titleView;

    @ViewId(R.id.tag_xianxia)
    private ImageView tagXianXia;

    @ViewId(R.id.time)
    private TextView timeView;

    @ViewId(R.id.episode_count)
    private TextView episodeCountView;

    @ViewId(R.id.lecture_ask)
    private Button consultButton;

    @ViewId(R.id.address_container)
    private ViewGroup addressContainer;

    @ViewId(R.id.address)
    private TextView address;

    public LectureDetailView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.v_lecture_detail, this, true);
        Injector.inject(this, this);
    }

    public void updateLecture(Lecture lecture) {
        titleView.setText(lecture.getTitle());
        String dayRange = DateTimeUtil.formatDayRange(lecture.getStartTime(), lecture.getEndTime());
        timeView.setText(dayRange);
        // episode_count is formatted with getClassHours as its only argument.
        episodeCountView.setText(getResources().getString(
                R.string.episode_count,
                lecture.getClassHours()));

        // 线下课
        if (lecture.getTeachChannel() == -1) {
            // The container and tag are shown even when getOffline() returns null.
            addressContainer.setVisibility(View.VISIBLE);
            tagXianXia.setVisibility(View.VISIBLE);
            LectureOfflineInfo info = lecture.getOffline();
            // Without offline info the address text keeps whatever it held before, such as a value
            // from an earlier call.
            if (info != null) {
                // Province and city are joined by a single space.
                String addressStr = info.getProvince() + " " + info.getCity();
                address.setText(addressStr);
            }
        } else {
            addressContainer.setVisibility(View.GONE);
            tagXianXia.setVisibility(View.GONE);
        }
    }

    public Button getConsultButton() {
        return consultButton;
    }

}
