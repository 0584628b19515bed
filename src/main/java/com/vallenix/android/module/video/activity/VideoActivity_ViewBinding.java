/*
 * Connects a video activity to the views of its layout. The constructor stores the activity as
 * target and fills sixty-eight of its fields, each looked up under the given root view. unbind
 * sets those same fields, and then target, back to null. The live and offline bindings chain onto
 * both steps, so the base lookups always run first and the base clear runs inside their unbind. A
 * binding supports one unbind; a second call throws.
 */
package com.vallenix.android.module.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.video.view.KeynoteContainer;
import com.vallenix.android.module.video.view.VideoView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import unnamed.R;
import butterknife.internal.Utils;

/**
 * Implements Unbinder, whose unbind() is the one shown way to drop the references from the
 * activity and from this object to the bound views.
 */
public class VideoActivity_ViewBinding<T extends VideoActivity> implements Unbinder {
    /**
     * Protected so that subclass unbind methods can read it. It is non-null from construction
     * until the base unbind, which uses it as the already-cleared flag and then drops it.
     */
    protected T target;

    /**
     * Runs on the UI thread. Each lookup finds the view by id under the root and, for the typed
     * form, casts it. If the view is missing or the cast fails, the lookup throws with the quoted
     * field text, so a layout lacking any one of these views cannot be bound at all.
     */
    @UiThread
    public VideoActivity_ViewBinding(T t, View view) {
        this.target = t;
        // The quoted text serves only the failure message. Keeping it equal to the field name
        // makes a binding error point at the right field.
        t.playAreaWrapper = Utils.findRequiredViewAsType(view, R.id.play_area_wrapper, "field 'playAreaWrapper'", ViewGroup.class);
        t.playArea = Utils.findRequiredViewAsType(view, R.id.play_area, "field 'playArea'", ViewGroup.class);
        t.chatArea = Utils.findRequiredViewAsType(view, R.id.chat_area, "field 'chatArea'", ViewGroup.class);
        t.chatInputArea = Utils.findRequiredViewAsType(view, R.id.chat_input_area, "field 'chatInputArea'", ViewGroup.class);
        // Cast to the custom KeynoteContainer, so the layout element under this id must be that
        // class or a subclass of it.
        t.keynoteWrapperView = Utils.findRequiredViewAsType(view, R.id.keynote_wrapper, "field 'keynoteWrapperView'", KeynoteContainer.class);
        // Field names and ids differ here. videoContainer takes the id keynote_container, while
        // keynoteContainer on the next line takes keynote_inner_container. Renaming either id in
        // the layout must be matched here.
        t.videoContainer = Utils.findRequiredViewAsType(view, R.id.keynote_container, "field 'videoContainer'", ViewGroup.class);
        t.keynoteContainer = Utils.findRequiredViewAsType(view, R.id.keynote_inner_container, "field 'keynoteContainer'", ViewGroup.class);
        t.refreshKeynoteContainer = Utils.findRequiredViewAsType(view, R.id.refresh_keynote_container, "field 'refreshKeynoteContainer'", ViewGroup.class);
        t.coverContainer = Utils.findRequiredViewAsType(view, R.id.cover_page, "field 'coverContainer'", ViewGroup.class);
        // The untyped findRequiredView returns a plain View, so no type check is made for this
        // field; only its presence is required.
        t.keynoteReloadView = Utils.findRequiredView(view, R.id.keynote_reload, "field 'keynoteReloadView'");
        t.titleBarContainer = Utils.findRequiredView(view, R.id.title_bar, "field 'titleBarContainer'");
        t.titleBarLand = Utils.findRequiredViewAsType(view, R.id.title_bar_land, "field 'titleBarLand'", RelativeLayout.class);
        t.landBarTitle = Utils.findRequiredViewAsType(view, R.id.land_bar_title, "field 'landBarTitle'", TextView.class);
        t.landBarBackView = Utils.findRequiredView(view, R.id.land_bar_back, "field 'landBarBackView'");
        t.titleBarPort = Utils.findRequiredViewAsType(view, R.id.title_bar_port, "field 'titleBarPort'", RelativeLayout.class);
        t.bottomBar = Utils.findRequiredViewAsType(view, R.id.bottom_bar, "field 'bottomBar'", ViewGroup.class);
        t.backPortView = Utils.findRequiredView(view, R.id.back_port, "field 'backPortView'");
        t.barMaskView = Utils.findRequiredView(view, R.id.video_bar_mask, "field 'barMaskView'");
        t.coverEpisodeTitleView = Utils.findRequiredViewAsType(view, R.id.cover_episode_title, "field 'coverEpisodeTitleView'", TextView.class);
        t.coverLoadProgressView = Utils.findRequiredViewAsType(view, R.id.cover_load_progress, "field 'coverLoadProgressView'", ProgressBar.class);
        t.coverTeacherNameView = Utils.findRequiredViewAsType(view, R.id.cover_teacher_name, "field 'coverTeacherNameView'", TextView.class);
        t.coverEpisodeTimeView = Utils.findRequiredViewAsType(view, R.id.cover_episode_time, "field 'coverEpisodeTimeView'", TextView.class);
        t.keynoteView = Utils.findRequiredViewAsType(view, R.id.keynote_view, "field 'keynoteView'", ImageView.class);
        // These types tie the layout to the third-party SmartTabLayout and, on the next line, the
        // support ViewPager. Changing either widget class in the layout breaks binding at this
        // line.
        t.chatPortTabs = Utils.findRequiredViewAsType(view, R.id.chat_port_tabs, "field 'chatPortTabs'", SmartTabLayout.class);
        t.chatPortContainer = Utils.findRequiredViewAsType(view, R.id.chat_port_main_container, "field 'chatPortContainer'", ViewPager.class);
        t.chatInputView = Utils.findRequiredViewAsType(view, R.id.chat_input, "field 'chatInputView'", EditText.class);
        t.chatSwitchView = Utils.findRequiredViewAsType(view, R.id.play_chat_switch, "field 'chatSwitchView'", ImageView.class);
        t.landRightContainer = Utils.findRequiredViewAsType(view, R.id.right_container_land, "field 'landRightContainer'", ViewGroup.class);
        t.topTipContainer = Utils.findRequiredView(view, R.id.video_top_tip, "field 'topTipContainer'");
        t.topMessageLandView = Utils.findRequiredViewAsType(view, R.id.chat_top_message_land, "field 'topMessageLandView'", TextView.class);
        t.landGuideView = Utils.findRequiredView(view, R.id.land_play_guide, "field 'landGuideView'");
        t.portGuideView = Utils.findRequiredView(view, R.id.port_play_guide, "field 'portGuideView'");
        t.portFavoriteSwitch = Utils.findRequiredViewAsType(view, R.id.port_favorite_switch, "field 'portFavoriteSwitch'", ImageView.class);
        t.landFavoriteSwitch = Utils.findRequiredViewAsType(view, R.id.land_favorite_switch, "field 'landFavoriteSwitch'", ImageView.class);
        t.landLockSwitch = Utils.findRequiredViewAsType(view, R.id.land_lock_switch, "field 'landLockSwitch'", ImageView.class);
        t.playAreaMask = Utils.findRequiredView(view, R.id.play_area_mask, "field 'playAreaMask'");
        t.landBarMoreView = Utils.findRequiredView(view, R.id.land_bar_more, "field 'landBarMoreView'");
        t.moreMenu = Utils.findRequiredViewAsType(view, R.id.more_menu, "field 'moreMenu'", ViewGroup.class);
        t.brightnessBar = Utils.findRequiredViewAsType(view, R.id.more_menu_brightness_bar, "field 'brightnessBar'", SeekBar.class);
        t.controllerContainer = Utils.findRequiredViewAsType(view, R.id.controller_container, "field 'controllerContainer'", ViewGroup.class);
        t.controllerTipTextView = Utils.findRequiredViewAsType(view, R.id.controller_tip, "field 'controllerTipTextView'", TextView.class);
        t.controllerImageView = Utils.findRequiredViewAsType(view, R.id.controller_img, "field 'controllerImageView'", ImageView.class);
        // Cast only to ProgressBar, which a SeekBar also satisfies, so either widget in the layout
        // binds here. The field can use only ProgressBar methods.
        t.controllerProgressBar = Utils.findRequiredViewAsType(view, R.id.controller_seekbar, "field 'controllerProgressBar'", ProgressBar.class);
        t.questionBar = Utils.findRequiredViewAsType(view, R.id.video_question_bar, "field 'questionBar'", ViewGroup.class);
        t.questionOptionsContainer = Utils.findRequiredViewAsType(view, R.id.video_question_options, "field 'questionOptionsContainer'", LinearLayout.class);
        t.questionSubmitView = Utils.findRequiredView(view, R.id.video_question_submit, "field 'questionSubmitView'");
        t.questionSummaryContainer = Utils.findRequiredViewAsType(view, R.id.video_question_summary_container, "field 'questionSummaryContainer'", ViewGroup.class);
        t.questionSummaryWrapper = Utils.findRequiredViewAsType(view, R.id.video_question_summary_wrapper, "field 'questionSummaryWrapper'", ViewGroup.class);
        t.questionAnsweringView = Utils.findRequiredViewAsType(view, R.id.video_question_answering, "field 'questionAnsweringView'", TextView.class);
        t.questionUsersContainer = Utils.findRequiredViewAsType(view, R.id.video_question_users_container, "field 'questionUsersContainer'", ViewGroup.class);
        t.questionUsersView = Utils.findRequiredViewAsType(view, R.id.video_question_summary_users, "field 'questionUsersView'", TextView.class);
        t.questionRateView = Utils.findRequiredViewAsType(view, R.id.video_question_summary_rate, "field 'questionRateView'", TextView.class);
        t.questionAnswerContainer = Utils.findRequiredViewAsType(view, R.id.video_question_answers, "field 'questionAnswerContainer'", LinearLayout.class);
        // Both this field and videoTeacherView below are cast to the custom VideoView, so both ids
        // must hold that class.
        t.videoBigView = Utils.findRequiredViewAsType(view, R.id.video_big_view, "field 'videoBigView'", VideoView.class);
        // Landscape and portrait variants are separate views bound in one pass. Controls for both
        // orientations must therefore exist in the one layout, even when one set is hidden.
        t.videoCaptureSwitchLandView = Utils.findRequiredViewAsType(view, R.id.live_mic_video_land, "field 'videoCaptureSwitchLandView'", ImageView.class);
        t.videoCaptureSwitchPortView = Utils.findRequiredViewAsType(view, R.id.live_mic_video_port, "field 'videoCaptureSwitchPortView'", ImageView.class);
        t.videoBigSwitchLandView = Utils.findRequiredViewAsType(view, R.id.video_big_switch_land, "field 'videoBigSwitchLandView'", ImageView.class);
        t.videoBigSwitchPortView = Utils.findRequiredViewAsType(view, R.id.video_big_switch_port, "field 'videoBigSwitchPortView'", ImageView.class);
        t.teacherStatusLandArea = Utils.findRequiredViewAsType(view, R.id.mic_teacher_area_land, "field 'teacherStatusLandArea'", ViewGroup.class);
        t.videoTeacherStatusView = Utils.findRequiredViewAsType(view, R.id.mic_teacher_video_little_switch, "field 'videoTeacherStatusView'", ImageView.class);
        t.videoTeacherView = Utils.findRequiredViewAsType(view, R.id.video_teacher, "field 'videoTeacherView'", VideoView.class);
        t.teacherNameViewLand = Utils.findRequiredViewAsType(view, R.id.mic_teacher_name_land, "field 'teacherNameViewLand'", TextView.class);
        t.teacherOnlineViewLand = Utils.findRequiredViewAsType(view, R.id.mic_teacher_name_online_land, "field 'teacherOnlineViewLand'", TextView.class);
        t.studentMicAreaLand = Utils.findRequiredViewAsType(view, R.id.mic_student_area_land, "field 'studentMicAreaLand'", ViewGroup.class);
        t.studentNameViewLand = Utils.findRequiredViewAsType(view, R.id.mic_student_name_land, "field 'studentNameViewLand'", TextView.class);
        t.micQueueSwitchViewLand = Utils.findRequiredViewAsType(view, R.id.mic_queue_switch_land, "field 'micQueueSwitchViewLand'", ImageView.class);
        t.micQueueListLand = Utils.findRequiredViewAsType(view, R.id.mic_queue_land, "field 'micQueueListLand'", ListView.class);
        // Last lookup. The constructor returns only after all sixty-eight views above have been
        // found and cast.
        t.micQueueDividerLand = Utils.findRequiredView(view, R.id.mic_queue_land_divider, "field 'micQueueDividerLand'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second call finds target null and throws instead of passing silently. Because
        // subclasses call here first, this also keeps their own clears from running twice.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is cleared here, in the same order, so the activity
        // keeps no view reference after unbind. A field added to the constructor but left out here
        // would stay referenced.
        t.playAreaWrapper = null;
        t.playArea = null;
        t.chatArea = null;
        t.chatInputArea = null;
        t.keynoteWrapperView = null;
        t.videoContainer = null;
        t.keynoteContainer = null;
        t.refreshKeynoteContainer = null;
        t.coverContainer = null;
        t.keynoteReloadView = null;
        t.titleBarContainer = null;
        t.titleBarLand = null;
        t.landBarTitle = null;
        t.landBarBackView = null;
        t.titleBarPort = null;
        t.bottomBar = null;
        t.backPortView = null;
        t.barMaskView = null;
        t.coverEpisodeTitleView = null;
        t.coverLoadProgressView = null;
        t.coverTeacherNameView = null;
        t.coverEpisodeTimeView = null;
        t.keynoteView = null;
        t.chatPortTabs = null;
        t.chatPortContainer = null;
        t.chatInputView = null;
        t.chatSwitchView = null;
        t.landRightContainer = null;
        t.topTipContainer = null;
        t.topMessageLandView = null;
        t.landGuideView = null;
        t.portGuideView = null;
        t.portFavoriteSwitch = null;
        t.landFavoriteSwitch = null;
        t.landLockSwitch = null;
        t.playAreaMask = null;
        t.landBarMoreView = null;
        t.moreMenu = null;
        t.brightnessBar = null;
        t.controllerContainer = null;
        t.controllerTipTextView = null;
        t.controllerImageView = null;
        t.controllerProgressBar = null;
        t.questionBar = null;
        t.questionOptionsContainer = null;
        t.questionSubmitView = null;
        t.questionSummaryContainer = null;
        t.questionSummaryWrapper = null;
        t.questionAnsweringView = null;
        t.questionUsersContainer = null;
        t.questionUsersView = null;
        t.questionRateView = null;
        t.questionAnswerContainer = null;
        t.videoBigView = null;
        t.videoCaptureSwitchLandView = null;
        t.videoCaptureSwitchPortView = null;
        t.videoBigSwitchLandView = null;
        t.videoBigSwitchPortView = null;
        t.teacherStatusLandArea = null;
        t.videoTeacherStatusView = null;
        t.videoTeacherView = null;
        t.teacherNameViewLand = null;
        t.teacherOnlineViewLand = null;
        t.studentMicAreaLand = null;
        t.studentNameViewLand = null;
        t.micQueueSwitchViewLand = null;
        t.micQueueListLand = null;
        t.micQueueDividerLand = null;

        // Cleared last, so the check above sees null on any later call and this object stops
        // holding the activity. Subclasses must therefore read target before calling this method.
        this.target = null;
    }
}
