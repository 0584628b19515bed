/*
 * Displays a teacher's profile. bindTeacher has Glide load the full-size avatar URL into the image
 * view, then sets the name, the brief and the trimmed detailed introduction, a rating bar and a
 * formatted score label.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.business.ke.data.Teacher;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.ui.RatingBar;
import com.live.puzzle.R;

import unnamed.AvatarUrlHelper;
import com.bumptech.glide.Glide;

public class TeacherIntroductionView extends FbLinearLayout {
    @ViewId(R.id.avatar_view)
    private ImageView avatarView;

    @ViewId(R.id.name_view)
    private TextView nameView;

    @ViewId(R.id.brief_intro_view)
    private TextView briefIntroView;

    @ViewId(R.id.detail_intro_view)
    private TextView detailIntroView;

    @ViewId(R.id.score_bar)
    private RatingBar scoreBar;

    @ViewId(R.id.score_text_view)
    private TextView scoreTextView;

    public TeacherIntroductionView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        inflater.inflate(2130968754, this, true);
        Injector.inject(this, this);
    }

    public void bindTeacher(Teacher teacher) {
        Glide.with(avatarView).load(AvatarUrlHelper.getAvatarUrl(teacher.getAvatar())).into(avatarView);
        nameView.setText(teacher.getName());
        briefIntroView.setText(teacher.getBrief());
        // Requires a non-null description, because it is trimmed directly.
        detailIntroView.setText(teacher.getDesc().trim());
        // The bar gets half the score while the label formats the raw score; for example, a score
        // of 8 puts 4 on the bar and 8 into the string.
        scoreBar.setScore(teacher.getScore() / 2);
        scoreTextView.setText(String.format(getResources().getString(2131428968), teacher.getScore()));
    }
}
