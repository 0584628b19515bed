/*
 * Renders one lecture row. bindLecture fills in the title, with an optional live icon and
 * highlighted ranges, along with the class-hour count, an offline tag, up to three teacher chips
 * that open that teacher's episodes, a date range, and a swipe menu whose pin and hide actions
 * depend on the lecture's pinned and hidden flags. init inflates the layout and injects the
 * @ViewId fields, and this must happen before bindLecture reads any of those fields.
 * getSwipeActionMenu gives callers the swipe view, and setSwipeEnable turns swiping on or off
 * through a second field bound to the same view id.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.business.ke.data.LectureHighlight;
import com.vallenix.android.business.ke.data.Teacher;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

import java.util.HashMap;
import java.util.List;

import unnamed.AppSessionManager;
import unnamed.AvatarUrlHelper;
import unnamed.CollectionUtil;
import unnamed.DateTimeUtil;
import com.bumptech.glide.Glide;
import unnamed.LiveIconSpan;
import unnamed.PageNavigator;

public class MyLectureItemView extends FbLinearLayout {
    private Context context;
    private static HashMap<Integer, Integer> colorIds = new HashMap<Integer, Integer>();
    private static HashMap<Integer, Integer> labelIds = new HashMap<Integer, Integer>();
    @ViewId(R.id.title_view)
    private TextView titleView;
    @ViewId(R.id.episode_count_view)
    private TextView episodeCountView;
    @ViewId(R.id.tagXianXia)
    private ImageView tagXianXia;

    @ViewId(R.id.teacher_1)
    private ViewGroup teacher1;
    @ViewId(R.id.teacher_avatar_1)
    private ImageView teacherAvatar1;
    @ViewId(R.id.teacher_name_1)
    private TextView teacherName1;
    private ViewGroup teacherContainers[];
    private ImageView teacherAvatars[];
    private TextView teacherNames[];

    /**
     * Created the first time a lecture with live episodes is bound, then kept, so later binds of
     * this view reuse the same span instance.
     */
    private ImageSpan liveSpan;

    @ViewId(R.id.teacher_2)
    private ViewGroup teacher2;
    @ViewId(R.id.teacher_avatar_2)
    private ImageView teacherAvatar2;
    @ViewId(R.id.teacher_name_2)
    private TextView teacherName2;

    @ViewId(R.id.teacher_3)
    private ViewGroup teacher3;
    @ViewId(R.id.teacher_avatar_3)
    private ImageView teacherAvatar3;
    @ViewId(R.id.teacher_name_3)
    private TextView teacherName3;
    @ViewId(R.id.swipe_layout)
    private SwipeLayout swipeActionMenu;
    @ViewId(R.id.lecture_time)
    private TextView lectureTime;
    @ViewId(R.id.pinned_sign_view)
    private ImageView pinnedSignView;

    /**
     * Injected from the same view id as swipeActionMenu; setSwipeEnable works only through this
     * field.
     */
    @ViewId(R.id.swipe_layout)
    SwipeLayout swipeLayout;

    @ViewId(R.id.stick_to_top_container)
    private ViewGroup stickToTopContainer;
    @ViewId(R.id.hide_lecture_container)
    private ViewGroup hideLectureContainer;

    @ViewId(R.id.stick_to_top_label)
    private TextView stickToTopLabelView;

    @ViewId(R.id.hide_lecture_label)
    private TextView hideLectureLabelView;

    static {
        colorIds.put(0, R.color.green_default);
        colorIds.put(1, R.color.main_color);
        colorIds.put(2, 2131689982);
        colorIds.put(3, 2131689809);

        labelIds.put(0, 2131428358);
        labelIds.put(1, 2131428359);
        labelIds.put(2, 2131428357);
        labelIds.put(3, 2131428356);
    }

    public MyLectureItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        // Inflates with attachToRoot true, so the children become part of this view; injection
        // runs afterwards so the @ViewId fields can find them.
        inflater.inflate(2130969201, this, true);
        Injector.inject(this, this);
    }

    /**
     * Rebinds every part of the row from lecture and resets visibility on each piece, so nothing
     * from an earlier bind stays visible. source is only captured for the teacher click listeners.
     * lecture, its title and its teacher list are used without null checks.
     */
    public void bindLecture(final Lecture lecture, final String source) {

        if(lecture.isHasLiveEpisodes()) {
            // A placeholder '*' is appended and then covered by the icon span. For example, the
            // title "Math" (length 4) becomes "Math*", with the span over index 4 to 5, which is
            // the asterisk.
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    lecture.getTitle() + "*");
            if (liveSpan == null) {
                liveSpan = new LiveIconSpan(getContext(),
                        2130838831);
            }
            int start = lecture.getTitle().length();
            builder.setSpan(liveSpan, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(builder);
        }else {
            titleView.setText(lecture.getTitle());
        }

        if (lecture.getHighlights() != null && !CollectionUtil.isEmpty(lecture.getHighlights().getTitle())) {
            LectureHighlight.Highlight[] highlights = lecture.getHighlights().getTitle();
            // Highlights are layered on the text set above, so the live icon survives. Their start
            // and end offsets index into the title, and the title keeps its positions because the
            // icon comes after it.
            SpannableStringBuilder spannable = new SpannableStringBuilder(titleView.getText());
            for(LectureHighlight.Highlight highlight: highlights) {
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_yellow)),
                        highlight.getStart(), highlight.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(spannable);
        }else {
            titleView.setText(titleView.getText());
        }
        episodeCountView.setText(String.format(getResources().getString(2131428343),
                lecture.getClassHours()));

        // offline lecture
        if(lecture.getTeachChannel() == -1){
            tagXianXia.setVisibility(VISIBLE);
        }else {
            tagXianXia.setVisibility(GONE);
        }

        // Rebuilt on every bind from the injected fields so the loop below can address the three
        // slots by index.
        teacherContainers = new ViewGroup[] { teacher1, teacher2, teacher3 };
        teacherAvatars = new ImageView[] { teacherAvatar1, teacherAvatar2, teacherAvatar3 };
        teacherNames = new TextView[] { teacherName1, teacherName2, teacherName3 };

        // All slots are hidden first, so binding a lecture with fewer teachers than the previous
        // one leaves no stale chips.
        for (ViewGroup teacherContainer : teacherContainers) {
            teacherContainer.setVisibility(View.GONE);
        }

        List<Teacher> teachers = lecture.getTeachers();
        // Caps the count at three. Five teachers give 3, two give 2 and leave slot three hidden,
        // and an empty list shows none.
        int teacherCount = teachers.size() < 3 ? teachers.size() : 3;
        for (int i = 0; i < teacherCount; i++) {
            teacherContainers[i].setVisibility(View.VISIBLE);
            Glide.with(teacherAvatars[i]).load(AvatarUrlHelper.getSmallAvatarUrl(teachers.get(i).getAvatar())).into(teacherAvatars[i]);
            teacherNames[i].setText(teachers.get(i).getName());
            // A final local gives each anonymous listener its own teacher, independent of the loop
            // variable.
            final Teacher teacher = teachers.get(i);
            teacherContainers[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PageNavigator
                            .openTeacherEpisodes(AppSessionManager.getInstance().getActivity(), source,
                                    teacher);
                }
            });
        }

        lectureTime.setText(DateTimeUtil.formatDayRange(lecture.getStartTime(), lecture.getEndTime()));

        // Defaults are restored before branching, because only the last branch hides the menu and
        // only the first shows the pin sign.
        pinnedSignView.setVisibility(GONE);
        swipeActionMenu.setVisibility(View.VISIBLE);

        // Pinned only: pin sign plus the stick-to-top action alone. Hidden only: the hide action
        // alone. Neither: both actions, each with a different label string. Both: handled by the
        // last branch.
        if (lecture.isPinned() && !lecture.isHidden()) {

            pinnedSignView.setVisibility(VISIBLE);
            stickToTopContainer.setVisibility(VISIBLE);
            hideLectureContainer.setVisibility(GONE);
            stickToTopLabelView.setText(getResources().getString(2131428368));

        } else if (!lecture.isPinned() && lecture.isHidden()) {

            stickToTopContainer.setVisibility(GONE);
            hideLectureContainer.setVisibility(VISIBLE);
            hideLectureLabelView.setText(getResources().getString(2131428338));

        } else if (!lecture.isPinned() && !lecture.isHidden()) {

            stickToTopContainer.setVisibility(VISIBLE);
            stickToTopLabelView.setText(getResources().getString(2131428360));
            hideLectureContainer.setVisibility(VISIBLE);
            hideLectureLabelView.setText(getResources().getString(2131428345));

        } else { // both pinned and hidden: no swipe actions
            swipeActionMenu.setVisibility(View.GONE);
        }
    }

    /**
     * bindLecture never changes this setting, so it persists across rebinds of the row.
     */
    public void setSwipeEnable(boolean enable) {
        swipeLayout.setSwipeEnabled(enable);
    }

    public SwipeLayout getSwipeActionMenu() {
        return swipeActionMenu;
    }
}
