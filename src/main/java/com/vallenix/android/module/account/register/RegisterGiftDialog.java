/*
 * Shows a dialog that cannot be cancelled and offers the new user a gift lecture. The dialog shows
 * a two-colour title, the lecture title, and one avatar-and-name row per teacher. The lecture
 * comes in through the constructor and is read only in onCreate, so it must be non-null before the
 * dialog is shown. The only way to close the dialog is the start view.
 */
package com.vallenix.android.module.account.register;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.business.ke.data.Teacher;

import unnamed.BaseDialog;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.R;

public class RegisterGiftDialog extends BaseDialog {
    @BindView(R.id.register_gift_top)
    ImageView topBgView;

    @BindView(R.id.register_gift_title)
    TextView titleView;

    @BindView(R.id.lecture_title)
    TextView lectureTitleView;

    @BindView(R.id.lecture_teacher_container)
    LinearLayout teacherContainer;

    @BindView(R.id.register_gift_start)
    View startView;

    Lecture lecture;

    public RegisterGiftDialog(Context context, DialogManager dialogManager, DialogListener listener,
                                Lecture lecture) {
        super(context, dialogManager, listener);
        this.lecture = lecture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps do nothing, so the start view's click listener is the only
        // way out.
        setCancelable(false);
        getContext().getResources();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with no parent, so any layout params on its root are dropped;
        // setContentView gives the view its window parent.
        View contentView = inflater.inflate(R.layout.register_gift_dialog, null);
        setContentView(contentView);
        // Binding must follow setContentView and come before any use of the fields below, which
        // stay null until it runs.
        ButterKnife.bind(this, contentView);

        SpannableString spannableString = new SpannableString("恭喜你获得新人专属课程大礼包");
        // Characters from index 5 to the end are drawn in opaque 0xffffe742, and the first five
        // keep the default colour. With EXCLUSIVE_INCLUSIVE, text added at the end would also pick
        // up the colour.
        spannableString.setSpan(new ForegroundColorSpan(0xffffe742), 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(spannableString);
        lectureTitleView.setText(lecture.getTitle());
        // Adds one row per teacher. An empty list leaves the container empty. Each row is inflated
        // without a parent, so it gets the container's default LinearLayout params.
        for (Teacher teacher : lecture.getTeachers()) {
            View itemView = inflater.inflate(R.layout.register_gift_lecture_teacher_item, null);
            // Asks for a 320x320 avatar and circle-crops it into the row's image view.
            GlideLoader.with(getContext()).load(teacher.getAvatarUrl(320,320)).apply(new ImageOptions()
                    .circleCrop()).into((ImageView) itemView.findViewById(R.id.lecture_teacher_avatar));
            ((TextView) itemView.findViewById(R.id.lecture_teacher_name)).setText(teacher.getName());
            teacherContainer.addView(itemView);
        }
        startView.setOnClickListener(view -> dismiss());
    }

}
