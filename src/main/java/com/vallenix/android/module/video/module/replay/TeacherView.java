/*
 * Compound layout card that shows one Teacher's name, brief, rating, description and round avatar.
 * init inflates the layout into this view and binds the fields. After that, bindTeacher can be
 * called to fill them from a Teacher.
 */
package com.vallenix.android.module.video.module.replay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.business.ke.data.Teacher;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.ui.RatingBar;

import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.R;

class TeacherView extends FbLinearLayout {
    @BindView(R.id.replays_teacher_name)
    TextView nameView;
    @BindView(R.id.replays_teacher_brief)
    TextView briefView;
    @BindView(R.id.replays_teacher_score_bar)
    RatingBar scoreBar;
    @BindView(R.id.replays_teacher_score_text)
    TextView scoreTextView;
    @BindView(R.id.replays_teacher_desc)
    TextView descTextView;
    @BindView(R.id.replays_teacher_avatar)
    ImageView avatarView;

    public TeacherView(Context context) {
        super(context);
    }

    public TeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeacherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        // Inflation must come before ButterKnife.bind, since the bound ids are looked up among the
        // children this call adds.
        inflater.inflate(R.layout.replays_teacher_view, this, true);
        ButterKnife.bind(this);
    }

    public void bindTeacher(Teacher teacher) {
        nameView.setText(teacher.getName());
        briefView.setText(teacher.getBrief());
        // The bar gets half the raw score while the text keeps the full value: a score of 8.6
        // draws 4.3 on the bar and reads "8.6分".
        scoreBar.setScore(teacher.getScore() / 2.0F);
        scoreTextView.setText(String.format("%.1f分", teacher.getScore()));
        // trim is called directly on getDesc, so a null description throws here.
        descTextView.setText(teacher.getDesc().trim());

        // Read from the current layout, in pixels as View.getWidth reports, and used for both
        // sides of the requested avatar, which is then cropped to a circle.
        int widthInDp = avatarView.getWidth();
        GlideLoader.with(getContext())
                .load(teacher.getAvatarUrl(widthInDp, widthInDp))
                .apply(new ImageOptions().circleCrop())
                .into(avatarView);
    }
}
