/*
 * Binds one enrolled-jam row: its title, its time text, and an enter card. The card's color and
 * click handling depend on a status derived from the entry's stored status and its nextTime.
 * computeEnterStatus runs once at bind time to pick the color and again on every click, so a tap
 * acts on the state at that moment.
 */
package com.vallenix.android.essay.feature.jam.list;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.essay.feature.jam.data.JamEnrollMeta;
import com.vallenix.android.essay.feature.jam.data.RunningJam;

import unnamed.ResultCallback;
import unnamed.R;
import unnamed.StringUtils2;

public class JamViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.jam_detail_title)
    TextView title;
    @BindView(R.id.jam_detail_time)
    TextView time;
    @BindView(R.id.jam_enter_exam)
    TextView enterText;
    @BindView(R.id.jam_enter_exam_card)
    CardView enterCard;


    public JamViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(JamEnrollMeta meta, ResultCallback<JamEnrollMeta, Boolean> onClick) {
        title.setText(meta.getSubject());
        String timeText = "";
        if (!StringUtils2.isEmpty(meta.getTimeInfo())) {
            timeText = meta.getTimeInfo();
        }
        time.setText(timeText);

        int status = computeEnterStatus(meta);
        // Only 13 and 20 count as enterable and get the blue card. Every other status gets the
        // grey card with the same label.
        if (status == RunningJam.STATUS_ENTER_EXAM_AHEAD || status == RunningJam.STATUS_EXAM_IN_PROGRESS) {
            enterCard.setCardBackgroundColor(itemView.getResources().getColor(R.color.new_text_blue));
            enterText.setText("进入考试");
        } else {
            enterCard.setCardBackgroundColor(Color.parseColor("#D4DAE4"));
            enterText.setText("进入考试");
        }
        // Recomputes instead of reusing the bind-time status, because the clock may have passed
        // nextTime since the row was bound. Taps in any state other than 13 or 20 are ignored.
        enterCard.setOnClickListener(v -> {
            int tmpStatus = computeEnterStatus(meta);
            if (tmpStatus == RunningJam.STATUS_ENTER_EXAM_AHEAD || tmpStatus == RunningJam.STATUS_EXAM_IN_PROGRESS) {
                onClick.call(meta);
            }
        });
    }

    /**
     * While nextTime is still ahead, returns the stored status unchanged. Once nextTime has
     * passed, 11 or 12 advance to 13, 13 or 20 become 20, and any other status stays. Example:
     * status 12 with nextTime one minute ahead gives 12, a grey card that ignores taps; a minute
     * later the same entry gives 13, a blue card that opens the jam.
     */
    private int computeEnterStatus(JamEnrollMeta meta) {
        int status = 0;
        if ((meta.getNextTime() > System.currentTimeMillis())) {
            status = meta.getStatus();
        } else {
            switch (meta.getStatus()) {
                case RunningJam.STATUS_ENROLLED:
                case RunningJam.STATUS_LOAD_DATA_ENABLE:
                    status = RunningJam.STATUS_ENTER_EXAM_AHEAD;
                    return status;
                case RunningJam.STATUS_ENTER_EXAM_AHEAD:
                case RunningJam.STATUS_EXAM_IN_PROGRESS:
                    status = RunningJam.STATUS_EXAM_IN_PROGRESS;
                    return status;
                default:
                    status = meta.getStatus();
            }
        }
        return status;
    }

}
