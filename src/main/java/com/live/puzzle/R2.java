/*
 * Names Android resource ids as int constants and groups them by resource type into six nested
 * classes: id, integer, string, drawable, attr and bool. The nested classes serve only as
 * namespaces, so R2.id.title and R2.attr.title are separate constants with separate values. Each
 * field carries the support annotation for its type, which lets lint report a value passed to a
 * parameter that expects another resource type. Every field is static final and set from a
 * literal, so each is a compile-time constant: it can be a switch case label or an annotation
 * argument, and javac copies its value into the class files of the code that reads it, so those
 * callers must be recompiled if a value here changes. All values in one nested class share their
 * upper 16 bits, and no two classes share those bits. Within a class the lower 16 bits rise by one
 * per field in declaration order, with a single jump in the id class.
 */
package com.live.puzzle;
import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

/**
 * R2 declares no fields or methods of its own; it only groups the nested classes. Reading a
 * constant below does not initialize R2 or the nested class, because Java resolves constant
 * variables at compile time, so no class loading or static setup sits on the path of code that
 * uses these ids. No value anywhere in R2 is 0, the value Resources.getIdentifier returns when it
 * finds no match, so a 0 held by calling code never equals one of these constants.
 */
public final class R2 {
  /**
   * View ids, of the kind passed to View.findViewById; each value has the upper half 0x7f0c. The
   * class holds 108 fields: five at 0x7f0c0001 to 0x7f0c0005 and 103 at 0x7f0c0146 to 0x7f0c01ac.
   * Because they are compile-time constants, they can be case labels when one click handler
   * switches on View.getId(). The compiler rejects two case labels with equal values, which cannot
   * happen with these fields, since no two in the class share a value.
   */
  public static final class id {
    /**
     * Fields are ordered by the ASCII codes of their names: uppercase letters sort before the
     * underscore, and the underscore sorts before lowercase letters. That is why ALT and the
     * BaseQuickAdapter_ names open the class, and why tvWeeklyRank precedes tv_dialog_msg further
     * down. Values grow with that order, so this first field holds the smallest id of the class,
     * 0x7f0c0001.
     */
    @IdRes
    public static final int ALT = 0x7f0c0001;
    @IdRes
    public static final int BaseQuickAdapter_databinding_support = 0x7f0c0002;
    @IdRes
    public static final int BaseQuickAdapter_dragging_support = 0x7f0c0003;
    @IdRes
    public static final int BaseQuickAdapter_swiping_support = 0x7f0c0004;
    /**
     * BaseQuickAdapter_viewholder_support, 0x7f0c0005, ends the low run. The next field,
     * submenuarrow, is 0x7f0c0146, a step of 0x141 (321) rather than one. Code that derives one id
     * by adding an offset to another cannot reach across this point, and no field in the class
     * holds a value between these two.
     */
    @IdRes
    public static final int BaseQuickAdapter_viewholder_support = 0x7f0c0005;
    /**
     * From submenuarrow on, each id is one above the field before it. It runs from 0x7f0c0146
     * here, through 0x7f0c0147 for submit_area, up to 0x7f0c01ac for wrap_content, which makes 103
     * ids (0x1ac minus 0x146 plus one).
     */
    @IdRes
    public static final int submenuarrow = 0x7f0c0146;
    @IdRes
    public static final int submit_area = 0x7f0c0147;
    /**
     * tabMode is also the name of R2.attr.tabMode, which is 0x7f0301d3; the two differ in value
     * and in resource type. After a static import of both, an unqualified tabMode would be
     * ambiguous and fail to compile, so keep the nested class name in front of it.
     */
    @IdRes
    public static final int tabMode = 0x7f0c0148;
    @IdRes
    public static final int tag_transition_group = 0x7f0c0149;
    /**
     * text and text2 are neighbours at 0x7f0c014a and 0x7f0c014b, because a name sorts ahead of
     * any longer name that starts with it. The digit 2 also sorts below the uppercase S that
     * follows in textSpacerNoButtons, at 0x7f0c014c.
     */
    @IdRes
    public static final int text = 0x7f0c014a;
    @IdRes
    public static final int text2 = 0x7f0c014b;
    @IdRes
    public static final int textSpacerNoButtons = 0x7f0c014c;
    @IdRes
    public static final int textSpacerNoTitle = 0x7f0c014d;
    @IdRes
    public static final int text_desc = 0x7f0c014e;
    @IdRes
    public static final int text_empty_tip = 0x7f0c014f;
    @IdRes
    public static final int text_empty_tip_only = 0x7f0c0150;
    @IdRes
    public static final int text_input = 0x7f0c0151;
    @IdRes
    public static final int text_input_password_toggle = 0x7f0c0152;
    @IdRes
    public static final int text_label = 0x7f0c0153;
    @IdRes
    public static final int textinput_counter = 0x7f0c0154;
    @IdRes
    public static final int textinput_error = 0x7f0c0155;
    @IdRes
    public static final int time = 0x7f0c0156;
    @IdRes
    public static final int tips_view = 0x7f0c0157;
    @IdRes
    public static final int title = 0x7f0c0158;
    @IdRes
    public static final int titleDividerNoCustom = 0x7f0c0159;
    /**
     * The ten title_bar fields run from 0x7f0c015a for title_bar to 0x7f0c0163 for
     * title_bar_title. They have no numeric link to the R2.attr entries that begin with TitleBar_
     * (0x7f03000b to 0x7f030015) or to the R2.drawable entries that begin with title_bar_. Shared
     * words in a name never imply related values here.
     */
    @IdRes
    public static final int title_bar = 0x7f0c015a;
    @IdRes
    public static final int title_bar_back_btn = 0x7f0c015b;
    @IdRes
    public static final int title_bar_back_img = 0x7f0c015c;
    @IdRes
    public static final int title_bar_divider = 0x7f0c015d;
    @IdRes
    public static final int title_bar_left_text = 0x7f0c015e;
    @IdRes
    public static final int title_bar_right_img = 0x7f0c015f;
    @IdRes
    public static final int title_bar_right_text = 0x7f0c0160;
    @IdRes
    public static final int title_bar_sub_title = 0x7f0c0161;
    @IdRes
    public static final int title_bar_tab_layout = 0x7f0c0162;
    @IdRes
    public static final int title_bar_title = 0x7f0c0163;
    @IdRes
    public static final int title_container = 0x7f0c0164;
    @IdRes
    public static final int title_template = 0x7f0c0165;
    @IdRes
    public static final int title_view = 0x7f0c0166;
    /**
     * toast_icon, toast_root and toast_text take 0x7f0c0167 to 0x7f0c0169 in a row. R2.drawable
     * also has toast_correct, toast_frame, toast_winners and toast_wrong; those are drawable ids
     * with the upper half 0x7f09 and never equal any of these.
     */
    @IdRes
    public static final int toast_icon = 0x7f0c0167;
    @IdRes
    public static final int toast_root = 0x7f0c0168;
    @IdRes
    public static final int toast_text = 0x7f0c0169;
    @IdRes
    public static final int top = 0x7f0c016a;
    @IdRes
    public static final int topPanel = 0x7f0c016b;
    @IdRes
    public static final int top_layout = 0x7f0c016c;
    @IdRes
    public static final int touch_outside = 0x7f0c016d;
    /**
     * The five transition_ fields span 0x7f0c016e to 0x7f0c0172. As with every field here, the
     * value is only a key. Anything a caller stores under it, for example with View.setTag(int,
     * Object), is held by the view and not by this class.
     */
    @IdRes
    public static final int transition_current_scene = 0x7f0c016e;
    @IdRes
    public static final int transition_layout_save = 0x7f0c016f;
    @IdRes
    public static final int transition_position = 0x7f0c0170;
    @IdRes
    public static final int transition_scene_layoutid_cache = 0x7f0c0171;
    @IdRes
    public static final int transition_transform = 0x7f0c0172;
    /**
     * tvBalance comes before tvBalance1, tvBalance2 and tvBalance3, since a name sorts ahead of
     * its own extensions, giving 0x7f0c0173 and then 0x7f0c0174 to 0x7f0c0176. Code that picks a
     * numbered id from an index should name each field rather than add the index to tvBalance.
     * That addition works only as long as these four stay consecutive.
     */
    @IdRes
    public static final int tvBalance = 0x7f0c0173;
    @IdRes
    public static final int tvBalance1 = 0x7f0c0174;
    @IdRes
    public static final int tvBalance2 = 0x7f0c0175;
    @IdRes
    public static final int tvBalance3 = 0x7f0c0176;
    @IdRes
    public static final int tvHP = 0x7f0c0177;
    @IdRes
    public static final int tvIndex = 0x7f0c0178;
    @IdRes
    public static final int tvInvite = 0x7f0c0179;
    @IdRes
    public static final int tvLink = 0x7f0c017a;
    @IdRes
    public static final int tvMessage = 0x7f0c017b;
    /**
     * tvNick, tvNick1, tvNick2, tvNick3 and tvNickName hold 0x7f0c017c to 0x7f0c0180. The digits 1
     * to 3 (ASCII 0x31 to 0x33) sort below uppercase N (0x4E), so the numbered names fall between
     * tvNick and tvNickName.
     */
    @IdRes
    public static final int tvNick = 0x7f0c017c;
    @IdRes
    public static final int tvNick1 = 0x7f0c017d;
    @IdRes
    public static final int tvNick2 = 0x7f0c017e;
    @IdRes
    public static final int tvNick3 = 0x7f0c017f;
    @IdRes
    public static final int tvNickName = 0x7f0c0180;
    @IdRes
    public static final int tvNumber = 0x7f0c0181;
    @IdRes
    public static final int tvOnline = 0x7f0c0182;
    @IdRes
    public static final int tvPrize = 0x7f0c0183;
    @IdRes
    public static final int tvRevive = 0x7f0c0184;
    @IdRes
    public static final int tvTipBonus = 0x7f0c0185;
    @IdRes
    public static final int tvTipTime = 0x7f0c0186;
    @IdRes
    public static final int tvTitle = 0x7f0c0187;
    /**
     * tvWeeklyRank, 0x7f0c0188, comes before tv_dialog_msg, 0x7f0c0189, because uppercase W (0x57)
     * sorts below the underscore (0x5F). As a result, the tv names form a camel-case block
     * followed by an underscore block, together spanning 0x7f0c0173 to 0x7f0c018b.
     */
    @IdRes
    public static final int tvWeeklyRank = 0x7f0c0188;
    @IdRes
    public static final int tv_dialog_msg = 0x7f0c0189;
    @IdRes
    public static final int tv_prompt = 0x7f0c018a;
    @IdRes
    public static final int tv_share_code = 0x7f0c018b;
    @IdRes
    public static final int type = 0x7f0c018c;
    /**
     * The fourteen umeng_ ids run from 0x7f0c018d for umeng_back to 0x7f0c019a for
     * umeng_web_title. The umeng_share_ names precede the umeng_socialize_ names because h sorts
     * before o, and umeng_title comes after them because s sorts before t.
     */
    @IdRes
    public static final int umeng_back = 0x7f0c018d;
    @IdRes
    public static final int umeng_del = 0x7f0c018e;
    @IdRes
    public static final int umeng_image_edge = 0x7f0c018f;
    @IdRes
    public static final int umeng_share_btn = 0x7f0c0190;
    @IdRes
    public static final int umeng_share_icon = 0x7f0c0191;
    @IdRes
    public static final int umeng_socialize_follow = 0x7f0c0192;
    @IdRes
    public static final int umeng_socialize_follow_check = 0x7f0c0193;
    @IdRes
    public static final int umeng_socialize_share_bottom_area = 0x7f0c0194;
    @IdRes
    public static final int umeng_socialize_share_edittext = 0x7f0c0195;
    @IdRes
    public static final int umeng_socialize_share_titlebar = 0x7f0c0196;
    @IdRes
    public static final int umeng_socialize_share_word_num = 0x7f0c0197;
    @IdRes
    public static final int umeng_socialize_titlebar = 0x7f0c0198;
    @IdRes
    public static final int umeng_title = 0x7f0c0199;
    @IdRes
    public static final int umeng_web_title = 0x7f0c019a;
    @IdRes
    public static final int uniform = 0x7f0c019b;
    @IdRes
    public static final int up = 0x7f0c019c;
    @IdRes
    public static final int use = 0x7f0c019d;
    @IdRes
    public static final int useLogo = 0x7f0c019e;
    /**
     * v_line0 to v_line2 hold 0x7f0c019f, 0x7f0c01a0 and 0x7f0c01a1. In hex the first step changes
     * two digits, from 9f to a0, but it is still an increase of exactly one.
     */
    @IdRes
    public static final int v_line0 = 0x7f0c019f;
    @IdRes
    public static final int v_line1 = 0x7f0c01a0;
    @IdRes
    public static final int v_line2 = 0x7f0c01a1;
    @IdRes
    public static final int viewPager = 0x7f0c01a2;
    @IdRes
    public static final int view_offset_helper = 0x7f0c01a3;
    @IdRes
    public static final int view_progress = 0x7f0c01a4;
    @IdRes
    public static final int view_tip = 0x7f0c01a5;
    @IdRes
    public static final int visible = 0x7f0c01a6;
    @IdRes
    public static final int webView = 0x7f0c01a7;
    @IdRes
    public static final int width = 0x7f0c01a8;
    @IdRes
    public static final int withText = 0x7f0c01a9;
    @IdRes
    public static final int withdraw_btn = 0x7f0c01aa;
    /**
     * wrap and wrap_content end the class. wrap_content, 0x7f0c01ac, is the highest view id here,
     * and wrap precedes it because a name sorts ahead of its own extensions.
     */
    @IdRes
    public static final int wrap = 0x7f0c01ab;
    @IdRes
    public static final int wrap_content = 0x7f0c01ac;
  }
  /**
   * Ids of integer resources, with the upper half 0x7f0d; the 13 fields run without a gap from
   * 0x7f0d0001 to 0x7f0d000d. A field holds the id, not the number, which comes from
   * Resources.getInteger(id). Passing animation_duration straight to a method that expects a count
   * would pass the id 0x7f0d0004, which is 2131558400 plus 4, or 2131558404, instead of the
   * configured integer.
   */
  public static final class integer {
    @IntegerRes
    public static final int abc_config_activityDefaultDur = 0x7f0d0001;
    @IntegerRes
    public static final int abc_config_activityShortDur = 0x7f0d0002;
    @IntegerRes
    public static final int abc_max_action_buttons = 0x7f0d0003;
    /**
     * animation_duration (0x7f0d0004) and animation_duration_long (0x7f0d0005) are integer ids.
     * They are unrelated to R2.attr.AnimationDuration (0x7f030003) and R2.attr.animationDuration
     * (0x7f030044). Similar spelling across classes never implies equal values, since each class
     * has its own upper half.
     */
    @IntegerRes
    public static final int animation_duration = 0x7f0d0004;
    @IntegerRes
    public static final int animation_duration_long = 0x7f0d0005;
    @IntegerRes
    public static final int app_bar_elevation_anim_duration = 0x7f0d0006;
    @IntegerRes
    public static final int bottom_sheet_slide_duration = 0x7f0d0007;
    @IntegerRes
    public static final int cancel_button_image_alpha = 0x7f0d0008;
    @IntegerRes
    public static final int config_tooltipAnimTime = 0x7f0d0009;
    @IntegerRes
    public static final int design_snackbar_text_max_lines = 0x7f0d000a;
    @IntegerRes
    public static final int hide_password_duration = 0x7f0d000b;
    @IntegerRes
    public static final int show_password_duration = 0x7f0d000c;
    /**
     * status_bar_notification_info_maxnum, 0x7f0d000d, is the last integer id.
     * R2.string.status_bar_notification_info_overflow, 0x7f1500c3, shares the prefix but is a
     * string id, so the two need different lookups: Resources.getInteger and Resources.getString.
     */
    @IntegerRes
    public static final int status_bar_notification_info_maxnum = 0x7f0d000d;
  }
  /**
   * Ids of string resources, with the upper half 0x7f15; the 273 fields cover 0x7f150001 to
   * 0x7f150111 with no gap. Text comes from Context.getString(id) or Resources.getString(id). When
   * a string holds format specifiers, the getString(id, args) overload fills them. A call with
   * fewer arguments than the string needs fails at run time, not at compile time, since the
   * compiler sees only an int.
   */
  public static final class string {
    /**
     * The 31 abc_ strings fill 0x7f150001 to 0x7f15001f and come ahead of account (0x7f150020),
     * because b sorts below c in the second letter.
     */
    @StringRes
    public static final int abc_action_bar_home_description = 0x7f150001;
    @StringRes
    public static final int abc_action_bar_home_description_format = 0x7f150002;
    @StringRes
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f150003;
    @StringRes
    public static final int abc_action_bar_up_description = 0x7f150004;
    @StringRes
    public static final int abc_action_menu_overflow_description = 0x7f150005;
    @StringRes
    public static final int abc_action_mode_done = 0x7f150006;
    @StringRes
    public static final int abc_activity_chooser_view_see_all = 0x7f150007;
    @StringRes
    public static final int abc_activitychooserview_choose_application = 0x7f150008;
    @StringRes
    public static final int abc_capital_off = 0x7f150009;
    @StringRes
    public static final int abc_capital_on = 0x7f15000a;
    /**
     * The twelve abc_font_family_ ids run from 0x7f15000b to 0x7f150016, in this order: body_1,
     * body_2, button, caption, display_1 to display_4, headline, menu, subhead and title.
     */
    @StringRes
    public static final int abc_font_family_body_1_material = 0x7f15000b;
    @StringRes
    public static final int abc_font_family_body_2_material = 0x7f15000c;
    @StringRes
    public static final int abc_font_family_button_material = 0x7f15000d;
    @StringRes
    public static final int abc_font_family_caption_material = 0x7f15000e;
    @StringRes
    public static final int abc_font_family_display_1_material = 0x7f15000f;
    @StringRes
    public static final int abc_font_family_display_2_material = 0x7f150010;
    @StringRes
    public static final int abc_font_family_display_3_material = 0x7f150011;
    @StringRes
    public static final int abc_font_family_display_4_material = 0x7f150012;
    @StringRes
    public static final int abc_font_family_headline_material = 0x7f150013;
    @StringRes
    public static final int abc_font_family_menu_material = 0x7f150014;
    @StringRes
    public static final int abc_font_family_subhead_material = 0x7f150015;
    @StringRes
    public static final int abc_font_family_title_material = 0x7f150016;
    @StringRes
    public static final int abc_search_hint = 0x7f150017;
    @StringRes
    public static final int abc_searchview_description_clear = 0x7f150018;
    @StringRes
    public static final int abc_searchview_description_query = 0x7f150019;
    @StringRes
    public static final int abc_searchview_description_search = 0x7f15001a;
    @StringRes
    public static final int abc_searchview_description_submit = 0x7f15001b;
    @StringRes
    public static final int abc_searchview_description_voice = 0x7f15001c;
    @StringRes
    public static final int abc_shareactionprovider_share_with = 0x7f15001d;
    @StringRes
    public static final int abc_shareactionprovider_share_with_application = 0x7f15001e;
    @StringRes
    public static final int abc_toolbar_collapse_description = 0x7f15001f;
    @StringRes
    public static final int account = 0x7f150020;
    @StringRes
    public static final int alert_submit_exercise_message = 0x7f150021;
    @StringRes
    public static final int alert_submit_exercise_message_answercard = 0x7f150022;
    @StringRes
    public static final int answer_card = 0x7f150023;
    @StringRes
    public static final int app_name = 0x7f150024;
    @StringRes
    public static final int appbar_scrolling_view_behavior = 0x7f150025;
    @StringRes
    public static final int application_error_exit = 0x7f150026;
    @StringRes
    public static final int application_error_restart = 0x7f150027;
    @StringRes
    public static final int authentication_failed = 0x7f150028;
    @StringRes
    public static final int back = 0x7f150029;
    @StringRes
    public static final int bottom_sheet_behavior = 0x7f15002a;
    @StringRes
    public static final int brightness = 0x7f15002b;
    @StringRes
    public static final int browse = 0x7f15002c;
    @StringRes
    public static final int browse_again = 0x7f15002d;
    @StringRes
    public static final int browse_progress = 0x7f15002e;
    @StringRes
    public static final int btn_know = 0x7f15002f;
    @StringRes
    public static final int btn_ok = 0x7f150030;
    @StringRes
    public static final int call = 0x7f150031;
    @StringRes
    public static final int camera_permission_denied = 0x7f150032;
    @StringRes
    public static final int cancel = 0x7f150033;
    @StringRes
    public static final int character_counter_pattern = 0x7f150034;
    @StringRes
    public static final int click_retry_network_request = 0x7f150035;
    @StringRes
    public static final int close = 0x7f150036;
    @StringRes
    public static final int collect = 0x7f150037;
    @StringRes
    public static final int colon_zh = 0x7f150038;
    @StringRes
    public static final int commit_answers = 0x7f150039;
    @StringRes
    public static final int confirm = 0x7f15003a;
    @StringRes
    public static final int count_down_app = 0x7f15003b;
    @StringRes
    public static final int count_down_exam = 0x7f15003c;
    /**
     * The nine cube_ptr_ strings take 0x7f15003d to 0x7f150045. R2.attr also has nine ptr_ entries
     * (0x7f030187 to 0x7f03018f), but the equal count is no link. A string id from here can never
     * stand in for an attribute id there, since the upper halves 0x7f15 and 0x7f03 differ.
     */
    @StringRes
    public static final int cube_ptr_hours_ago = 0x7f15003d;
    @StringRes
    public static final int cube_ptr_last_update = 0x7f15003e;
    @StringRes
    public static final int cube_ptr_minutes_ago = 0x7f15003f;
    @StringRes
    public static final int cube_ptr_pull_down = 0x7f150040;
    @StringRes
    public static final int cube_ptr_pull_down_to_refresh = 0x7f150041;
    @StringRes
    public static final int cube_ptr_refresh_complete = 0x7f150042;
    @StringRes
    public static final int cube_ptr_refreshing = 0x7f150043;
    @StringRes
    public static final int cube_ptr_release_to_refresh = 0x7f150044;
    @StringRes
    public static final int cube_ptr_seconds_ago = 0x7f150045;
    @StringRes
    public static final int dao = 0x7f150046;
    @StringRes
    public static final int day = 0x7f150047;
    @StringRes
    public static final int decode_qr_failed = 0x7f150048;
    @StringRes
    public static final int delete = 0x7f150049;
    @StringRes
    public static final int delete_fail = 0x7f15004a;
    @StringRes
    public static final int delete_num = 0x7f15004b;
    @StringRes
    public static final int delete_success = 0x7f15004c;
    @StringRes
    public static final int deleting = 0x7f15004d;
    @StringRes
    public static final int display_setting = 0x7f15004e;
    @StringRes
    public static final int do_not_save = 0x7f15004f;
    @StringRes
    public static final int do_submit_exercise = 0x7f150050;
    @StringRes
    public static final int download_app_confirm = 0x7f150051;
    @StringRes
    public static final int edit = 0x7f150052;
    @StringRes
    public static final int email = 0x7f150053;
    @StringRes
    public static final int email_phone_hint = 0x7f150054;
    @StringRes
    public static final int empty_tip_failed = 0x7f150055;
    @StringRes
    public static final int empty_tip_success = 0x7f150056;
    @StringRes
    public static final int error_image_not_exists = 0x7f150057;
    @StringRes
    public static final int error_questions = 0x7f150058;
    @StringRes
    public static final int exercise_already_submited_somewhere = 0x7f150059;
    @StringRes
    public static final int exit = 0x7f15005a;
    @StringRes
    public static final int feedback_advice = 0x7f15005b;
    @StringRes
    public static final int feedback_contact = 0x7f15005c;
    @StringRes
    public static final int fen = 0x7f15005d;
    /**
     * vallenix_register_ape and vallenix_register_forgot_password sit between fen and finish and
     * take 0x7f15005e and 0x7f15005f from that position. Here, value order follows position in the
     * class rather than name order, so sorting the fields by name would no longer keep the values
     * rising. finish still holds 0x7f150060.
     */
    @StringRes
    public static final int vallenix_register_ape = 0x7f15005e;
    @StringRes
    public static final int vallenix_register_forgot_password = 0x7f15005f;
    @StringRes
    public static final int finish = 0x7f150060;
    @StringRes
    public static final int font_size_large = 0x7f150061;
    @StringRes
    public static final int font_size_medium = 0x7f150062;
    @StringRes
    public static final int font_size_small = 0x7f150063;
    @StringRes
    public static final int forecast_score = 0x7f150064;
    @StringRes
    public static final int goon = 0x7f150065;
    @StringRes
    public static final int home = 0x7f150066;
    @StringRes
    public static final int hour = 0x7f150067;
    @StringRes
    public static final int illegal_call = 0x7f150068;
    @StringRes
    public static final int keypoint = 0x7f150069;
    @StringRes
    public static final int keypoint_extend = 0x7f15006a;
    @StringRes
    public static final int load_data_fail = 0x7f15006b;
    @StringRes
    public static final int load_end = 0x7f15006c;
    @StringRes
    public static final int load_failed = 0x7f15006d;
    @StringRes
    public static final int load_more = 0x7f15006e;
    @StringRes
    public static final int loading = 0x7f15006f;
    @StringRes
    public static final int loading_image = 0x7f150070;
    @StringRes
    public static final int login = 0x7f150071;
    @StringRes
    public static final int login_device_limited = 0x7f150072;
    @StringRes
    public static final int logout = 0x7f150073;
    @StringRes
    public static final int minute = 0x7f150074;
    /**
     * The seven mobile_ strings occupy 0x7f150075 to 0x7f15007b, from mobile_quick_verify to
     * mobile_verify_title. The quick_verify_ strings that share words with them start with q and
     * sit at 0x7f150099 to 0x7f15009c.
     */
    @StringRes
    public static final int mobile_quick_verify = 0x7f150075;
    @StringRes
    public static final int mobile_verify_goon = 0x7f150076;
    @StringRes
    public static final int mobile_verify_hint = 0x7f150077;
    @StringRes
    public static final int mobile_verify_label = 0x7f150078;
    @StringRes
    public static final int mobile_verify_retry_ticker = 0x7f150079;
    @StringRes
    public static final int mobile_verify_sms_sent_tip = 0x7f15007a;
    @StringRes
    public static final int mobile_verify_title = 0x7f15007b;
    @StringRes
    public static final int money_rmb = 0x7f15007c;
    @StringRes
    public static final int network_error = 0x7f15007d;
    @StringRes
    public static final int network_error_with_status_code = 0x7f15007e;
    @StringRes
    public static final int network_not_available = 0x7f15007f;
    @StringRes
    public static final int next = 0x7f150080;
    @StringRes
    public static final int no = 0x7f150081;
    @StringRes
    public static final int no_available_software = 0x7f150082;
    @StringRes
    public static final int no_more_content = 0x7f150083;
    @StringRes
    public static final int no_sdcard = 0x7f150084;
    @StringRes
    public static final int not_save = 0x7f150085;
    /**
     * ok (0x7f150086), btn_ok (0x7f150030) and confirm (0x7f15003a) are three separate string ids,
     * and each resolves to its own text. Replacing one with another changes which resource is
     * shown, even though all three compile the same way.
     */
    @StringRes
    public static final int ok = 0x7f150086;
    @StringRes
    public static final int operation_failed = 0x7f150087;
    @StringRes
    public static final int optional = 0x7f150088;
    @StringRes
    public static final int paper_count = 0x7f150089;
    @StringRes
    public static final int password = 0x7f15008a;
    @StringRes
    public static final int password_confirm = 0x7f15008b;
    @StringRes
    public static final int password_input = 0x7f15008c;
    @StringRes
    public static final int password_toggle_content_description = 0x7f15008d;
    /**
     * The four path_password_ strings, 0x7f15008e to 0x7f150091, follow the four password strings
     * at 0x7f15008a to 0x7f15008d. pas sorts before pat, so every password name precedes every
     * path name.
     */
    @StringRes
    public static final int path_password_eye = 0x7f15008e;
    @StringRes
    public static final int path_password_eye_mask_strike_through = 0x7f15008f;
    @StringRes
    public static final int path_password_eye_mask_visible = 0x7f150090;
    @StringRes
    public static final int path_password_strike_through = 0x7f150091;
    @StringRes
    public static final int percentage = 0x7f150092;
    @StringRes
    public static final int practice_again = 0x7f150093;
    @StringRes
    public static final int progress_loading = 0x7f150094;
    @StringRes
    public static final int progress_login = 0x7f150095;
    @StringRes
    public static final int progress_sending = 0x7f150096;
    @StringRes
    public static final int progress_verify = 0x7f150097;
    @StringRes
    public static final int question_count = 0x7f150098;
    @StringRes
    public static final int quick_verify_bottom_tip = 0x7f150099;
    @StringRes
    public static final int quick_verify_send = 0x7f15009a;
    @StringRes
    public static final int quick_verify_title = 0x7f15009b;
    @StringRes
    public static final int quick_verify_top_tip = 0x7f15009c;
    @StringRes
    public static final int rank_sep = 0x7f15009d;
    @StringRes
    public static final int refresh = 0x7f15009e;
    /**
     * The sixteen register_ strings span 0x7f15009f for register to 0x7f1500ae for
     * register_sso_title. They are separate from vallenix_register_ape and
     * vallenix_register_forgot_password at 0x7f15005e and 0x7f15005f.
     */
    @StringRes
    public static final int register = 0x7f15009f;
    @StringRes
    public static final int register_email_title = 0x7f1500a0;
    @StringRes
    public static final int register_immediately = 0x7f1500a1;
    @StringRes
    public static final int register_input_pw_again = 0x7f1500a2;
    @StringRes
    public static final int register_licence_left = 0x7f1500a3;
    @StringRes
    public static final int register_licence_right = 0x7f1500a4;
    @StringRes
    public static final int register_mobile_goon = 0x7f1500a5;
    @StringRes
    public static final int register_mobile_goto_email = 0x7f1500a6;
    @StringRes
    public static final int register_mobile_hint = 0x7f1500a7;
    @StringRes
    public static final int register_mobile_label = 0x7f1500a8;
    @StringRes
    public static final int register_mobile_title = 0x7f1500a9;
    @StringRes
    public static final int register_more_than_six = 0x7f1500aa;
    @StringRes
    public static final int register_password_title = 0x7f1500ab;
    @StringRes
    public static final int register_sample_email = 0x7f1500ac;
    @StringRes
    public static final int register_sso_hint = 0x7f1500ad;
    @StringRes
    public static final int register_sso_title = 0x7f1500ae;
    @StringRes
    public static final int reload_data = 0x7f1500af;
    @StringRes
    public static final int remove_wrong = 0x7f1500b0;
    @StringRes
    public static final int retry = 0x7f1500b1;
    @StringRes
    public static final int save = 0x7f1500b2;
    @StringRes
    public static final int save_fail = 0x7f1500b3;
    @StringRes
    public static final int save_succ = 0x7f1500b4;
    @StringRes
    public static final int saving = 0x7f1500b5;
    @StringRes
    public static final int search = 0x7f1500b6;
    @StringRes
    public static final int search_empty = 0x7f1500b7;
    @StringRes
    public static final int search_menu_title = 0x7f1500b8;
    @StringRes
    public static final int search_start = 0x7f1500b9;
    @StringRes
    public static final int second = 0x7f1500ba;
    @StringRes
    public static final int select_all = 0x7f1500bb;
    @StringRes
    public static final int select_none = 0x7f1500bc;
    @StringRes
    public static final int send = 0x7f1500bd;
    @StringRes
    public static final int sending_answers = 0x7f1500be;
    @StringRes
    public static final int sending_request = 0x7f1500bf;
    @StringRes
    public static final int server_maintain = 0x7f1500c0;
    @StringRes
    public static final int settings = 0x7f1500c1;
    @StringRes
    public static final int share = 0x7f1500c2;
    @StringRes
    public static final int status_bar_notification_info_overflow = 0x7f1500c3;
    /**
     * The 24 str strings, 0x7f1500c4 to 0x7f1500db, use camel case, so they sort by the uppercase
     * letter after str. N covers the network tips and notification names, T the toast names and U
     * the upgrade dialog names. Within N, strNetworkTips comes first because e sorts before o.
     */
    @StringRes
    public static final int strNetworkTipsCancelBtn = 0x7f1500c4;
    @StringRes
    public static final int strNetworkTipsConfirmBtn = 0x7f1500c5;
    @StringRes
    public static final int strNetworkTipsMessage = 0x7f1500c6;
    @StringRes
    public static final int strNetworkTipsTitle = 0x7f1500c7;
    @StringRes
    public static final int strNotificationClickToContinue = 0x7f1500c8;
    @StringRes
    public static final int strNotificationClickToInstall = 0x7f1500c9;
    @StringRes
    public static final int strNotificationClickToRetry = 0x7f1500ca;
    @StringRes
    public static final int strNotificationClickToView = 0x7f1500cb;
    @StringRes
    public static final int strNotificationDownloadError = 0x7f1500cc;
    @StringRes
    public static final int strNotificationDownloadSucc = 0x7f1500cd;
    @StringRes
    public static final int strNotificationDownloading = 0x7f1500ce;
    @StringRes
    public static final int strNotificationHaveNewVersion = 0x7f1500cf;
    @StringRes
    public static final int strToastCheckUpgradeError = 0x7f1500d0;
    @StringRes
    public static final int strToastCheckingUpgrade = 0x7f1500d1;
    @StringRes
    public static final int strToastYourAreTheLatestVersion = 0x7f1500d2;
    @StringRes
    public static final int strUpgradeDialogCancelBtn = 0x7f1500d3;
    @StringRes
    public static final int strUpgradeDialogContinueBtn = 0x7f1500d4;
    @StringRes
    public static final int strUpgradeDialogFeatureLabel = 0x7f1500d5;
    @StringRes
    public static final int strUpgradeDialogFileSizeLabel = 0x7f1500d6;
    @StringRes
    public static final int strUpgradeDialogInstallBtn = 0x7f1500d7;
    @StringRes
    public static final int strUpgradeDialogRetryBtn = 0x7f1500d8;
    @StringRes
    public static final int strUpgradeDialogUpdateTimeLabel = 0x7f1500d9;
    @StringRes
    public static final int strUpgradeDialogUpgradeBtn = 0x7f1500da;
    @StringRes
    public static final int strUpgradeDialogVersionLabel = 0x7f1500db;
    @StringRes
    public static final int submit = 0x7f1500dc;
    @StringRes
    public static final int submit_failed = 0x7f1500dd;
    @StringRes
    public static final int submit_success = 0x7f1500de;
    @StringRes
    public static final int submitting = 0x7f1500df;
    @StringRes
    public static final int time_minutes_zero = 0x7f1500e0;
    @StringRes
    public static final int times = 0x7f1500e1;
    /**
     * The 43 tip_ strings run from 0x7f1500e2 for tip_account_empty to 0x7f15010c for
     * tip_veri_code_outdate. The names after them, user_report, verify_success and yes, follow at
     * 0x7f15010d to 0x7f15010f.
     */
    @StringRes
    public static final int tip_account_empty = 0x7f1500e2;
    @StringRes
    public static final int tip_account_invalid = 0x7f1500e3;
    @StringRes
    public static final int tip_account_password_wrong = 0x7f1500e4;
    @StringRes
    public static final int tip_email_conflict = 0x7f1500e5;
    @StringRes
    public static final int tip_email_empty = 0x7f1500e6;
    @StringRes
    public static final int tip_email_invalid = 0x7f1500e7;
    @StringRes
    public static final int tip_empty_collect_question = 0x7f1500e8;
    @StringRes
    public static final int tip_empty_history = 0x7f1500e9;
    @StringRes
    public static final int tip_empty_wrong_question = 0x7f1500ea;
    @StringRes
    public static final int tip_feedback_empty = 0x7f1500eb;
    @StringRes
    public static final int tip_feedback_submit_done = 0x7f1500ec;
    @StringRes
    public static final int tip_load_failed_network_error = 0x7f1500ed;
    @StringRes
    public static final int tip_load_failed_server_error = 0x7f1500ee;
    @StringRes
    public static final int tip_login_failed = 0x7f1500ef;
    @StringRes
    public static final int tip_mobile_conflict = 0x7f1500f0;
    @StringRes
    public static final int tip_mobile_empty = 0x7f1500f1;
    @StringRes
    public static final int tip_mobile_invalid = 0x7f1500f2;
    @StringRes
    public static final int tip_mobile_verify_code_sent = 0x7f1500f3;
    @StringRes
    public static final int tip_mobile_verify_code_too_frequently = 0x7f1500f4;
    @StringRes
    public static final int tip_nick_available = 0x7f1500f5;
    @StringRes
    public static final int tip_nick_conflict = 0x7f1500f6;
    @StringRes
    public static final int tip_nick_empty = 0x7f1500f7;
    @StringRes
    public static final int tip_nick_format_invalid = 0x7f1500f8;
    @StringRes
    public static final int tip_nick_length_invalid = 0x7f1500f9;
    @StringRes
    public static final int tip_no_browser = 0x7f1500fa;
    @StringRes
    public static final int tip_password_confirm_empty = 0x7f1500fb;
    @StringRes
    public static final int tip_password_different = 0x7f1500fc;
    @StringRes
    public static final int tip_password_empty = 0x7f1500fd;
    @StringRes
    public static final int tip_password_too_long = 0x7f1500fe;
    @StringRes
    public static final int tip_password_too_short = 0x7f1500ff;
    /**
     * tip_psssword_not_set, 0x7f150100, is spelled with three s characters and sorts after
     * tip_password_too_short (0x7f1500ff) because s is above a. A search for tip_password finds
     * the five names at 0x7f1500fb to 0x7f1500ff but not this one.
     */
    @StringRes
    public static final int tip_psssword_not_set = 0x7f150100;
    @StringRes
    public static final int tip_quiz_empty = 0x7f150101;
    @StringRes
    public static final int tip_register_failed = 0x7f150102;
    @StringRes
    public static final int tip_school_empty = 0x7f150103;
    @StringRes
    public static final int tip_school_not_found = 0x7f150104;
    @StringRes
    public static final int tip_submit_done = 0x7f150105;
    @StringRes
    public static final int tip_user_info_empty = 0x7f150106;
    @StringRes
    public static final int tip_user_info_save_success = 0x7f150107;
    @StringRes
    public static final int tip_user_info_saving = 0x7f150108;
    @StringRes
    public static final int tip_username_password_wrong = 0x7f150109;
    @StringRes
    public static final int tip_veri_code_empty = 0x7f15010a;
    @StringRes
    public static final int tip_veri_code_error = 0x7f15010b;
    @StringRes
    public static final int tip_veri_code_outdate = 0x7f15010c;
    @StringRes
    public static final int user_report = 0x7f15010d;
    @StringRes
    public static final int verify_success = 0x7f15010e;
    @StringRes
    public static final int yes = 0x7f15010f;
    /**
     * This pair and the vallenix_register_... pair above are distinct constants with different
     * values. Code that must work with both has to name each one; neither resolves to the other.
     */
    @StringRes
    public static final int ytk_register_ape = 0x7f150110;
    /**
     * ytk_register_forgot_password holds 0x7f150111, the highest value of any field in R2. 0x7f15
     * is the largest upper half among the six classes, and 0x0111 is the largest entry in this
     * one.
     */
    @StringRes
    public static final int ytk_register_forgot_password = 0x7f150111;
  }
  /**
   * Ids of drawable resources, with the upper half 0x7f09, of the kind passed to
   * ImageView.setImageResource. The 371 fields cover 0x7f090001 to 0x7f090173 without a gap, even
   * though the literals switch from hex to decimal after expandable_cardview_arrow_expand. To read
   * a decimal value in hex form, subtract 2131296256, which is 0x7f090000. For example, 2131296627
   * minus 2131296256 leaves 371, or 0x173.
   */
  public static final class drawable {
    /**
     * The 94 abc_ drawables fill 0x7f090001 to 0x7f09005e, ending with abc_vector_test. The
     * _material and _mtrl_ spellings are separate fields, so abc_ic_ab_back_material (0x7f090018)
     * and abc_ic_ab_back_mtrl_am_alpha (0x7f090019) are neighbours but not aliases.
     */
    @DrawableRes
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f090001;
    @DrawableRes
    public static final int abc_action_bar_item_background_material = 0x7f090002;
    @DrawableRes
    public static final int abc_btn_borderless_material = 0x7f090003;
    @DrawableRes
    public static final int abc_btn_check_material = 0x7f090004;
    @DrawableRes
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f090005;
    @DrawableRes
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f090006;
    @DrawableRes
    public static final int abc_btn_colored_material = 0x7f090007;
    @DrawableRes
    public static final int abc_btn_default_mtrl_shape = 0x7f090008;
    @DrawableRes
    public static final int abc_btn_radio_material = 0x7f090009;
    @DrawableRes
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f09000a;
    @DrawableRes
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f09000b;
    @DrawableRes
    public static final int abc_btn_rating_star_off_mtrl_alpha = 0x7f09000c;
    @DrawableRes
    public static final int abc_btn_rating_star_on_mtrl_alpha = 0x7f09000d;
    @DrawableRes
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f09000e;
    @DrawableRes
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f09000f;
    @DrawableRes
    public static final int abc_cab_background_internal_bg = 0x7f090010;
    @DrawableRes
    public static final int abc_cab_background_top_material = 0x7f090011;
    @DrawableRes
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f090012;
    @DrawableRes
    public static final int abc_control_background_material = 0x7f090013;
    @DrawableRes
    public static final int abc_dialog_material_background = 0x7f090014;
    @DrawableRes
    public static final int abc_dialog_material_background_dark = 0x7f090015;
    @DrawableRes
    public static final int abc_dialog_material_background_light = 0x7f090016;
    @DrawableRes
    public static final int abc_edit_text_material = 0x7f090017;
    @DrawableRes
    public static final int abc_ic_ab_back_material = 0x7f090018;
    @DrawableRes
    public static final int abc_ic_ab_back_mtrl_am_alpha = 0x7f090019;
    @DrawableRes
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f09001a;
    @DrawableRes
    public static final int abc_ic_clear_material = 0x7f09001b;
    @DrawableRes
    public static final int abc_ic_clear_mtrl_alpha = 0x7f09001c;
    @DrawableRes
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f09001d;
    @DrawableRes
    public static final int abc_ic_go_search_api_material = 0x7f09001e;
    @DrawableRes
    public static final int abc_ic_go_search_api_mtrl_alpha = 0x7f09001f;
    @DrawableRes
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f090020;
    @DrawableRes
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f090021;
    @DrawableRes
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 0x7f090022;
    @DrawableRes
    public static final int abc_ic_menu_overflow_material = 0x7f090023;
    @DrawableRes
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f090024;
    @DrawableRes
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f090025;
    @DrawableRes
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f090026;
    @DrawableRes
    public static final int abc_ic_search_api_material = 0x7f090027;
    @DrawableRes
    public static final int abc_ic_search_api_mtrl_alpha = 0x7f090028;
    @DrawableRes
    public static final int abc_ic_star_black_16dp = 0x7f090029;
    @DrawableRes
    public static final int abc_ic_star_black_36dp = 0x7f09002a;
    @DrawableRes
    public static final int abc_ic_star_black_48dp = 0x7f09002b;
    @DrawableRes
    public static final int abc_ic_star_half_black_16dp = 0x7f09002c;
    @DrawableRes
    public static final int abc_ic_star_half_black_36dp = 0x7f09002d;
    @DrawableRes
    public static final int abc_ic_star_half_black_48dp = 0x7f09002e;
    @DrawableRes
    public static final int abc_ic_voice_search_api_material = 0x7f09002f;
    @DrawableRes
    public static final int abc_ic_voice_search_api_mtrl_alpha = 0x7f090030;
    @DrawableRes
    public static final int abc_item_background_holo_dark = 0x7f090031;
    @DrawableRes
    public static final int abc_item_background_holo_light = 0x7f090032;
    @DrawableRes
    public static final int abc_list_divider_mtrl_alpha = 0x7f090033;
    @DrawableRes
    public static final int abc_list_focused_holo = 0x7f090034;
    @DrawableRes
    public static final int abc_list_longpressed_holo = 0x7f090035;
    @DrawableRes
    public static final int abc_list_pressed_holo_dark = 0x7f090036;
    @DrawableRes
    public static final int abc_list_pressed_holo_light = 0x7f090037;
    @DrawableRes
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f090038;
    @DrawableRes
    public static final int abc_list_selector_background_transition_holo_light = 0x7f090039;
    @DrawableRes
    public static final int abc_list_selector_disabled_holo_dark = 0x7f09003a;
    @DrawableRes
    public static final int abc_list_selector_disabled_holo_light = 0x7f09003b;
    @DrawableRes
    public static final int abc_list_selector_holo_dark = 0x7f09003c;
    @DrawableRes
    public static final int abc_list_selector_holo_light = 0x7f09003d;
    @DrawableRes
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f09003e;
    @DrawableRes
    public static final int abc_popup_background_mtrl_mult = 0x7f09003f;
    @DrawableRes
    public static final int abc_ratingbar_full_material = 0x7f090040;
    @DrawableRes
    public static final int abc_ratingbar_indicator_material = 0x7f090041;
    @DrawableRes
    public static final int abc_ratingbar_material = 0x7f090042;
    @DrawableRes
    public static final int abc_ratingbar_small_material = 0x7f090043;
    @DrawableRes
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f090044;
    @DrawableRes
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f090045;
    @DrawableRes
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f090046;
    @DrawableRes
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f090047;
    @DrawableRes
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f090048;
    @DrawableRes
    public static final int abc_seekbar_thumb_material = 0x7f090049;
    @DrawableRes
    public static final int abc_seekbar_tick_mark_material = 0x7f09004a;
    @DrawableRes
    public static final int abc_seekbar_track_material = 0x7f09004b;
    @DrawableRes
    public static final int abc_spinner_mtrl_am_alpha = 0x7f09004c;
    @DrawableRes
    public static final int abc_spinner_textfield_background_material = 0x7f09004d;
    @DrawableRes
    public static final int abc_switch_thumb_material = 0x7f09004e;
    @DrawableRes
    public static final int abc_switch_track_mtrl_alpha = 0x7f09004f;
    @DrawableRes
    public static final int abc_tab_indicator_material = 0x7f090050;
    @DrawableRes
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f090051;
    @DrawableRes
    public static final int abc_text_cursor_material = 0x7f090052;
    @DrawableRes
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f090053;
    @DrawableRes
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f090054;
    @DrawableRes
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f090055;
    @DrawableRes
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f090056;
    @DrawableRes
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f090057;
    @DrawableRes
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f090058;
    @DrawableRes
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f090059;
    @DrawableRes
    public static final int abc_textfield_default_mtrl_alpha = 0x7f09005a;
    @DrawableRes
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f09005b;
    @DrawableRes
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f09005c;
    @DrawableRes
    public static final int abc_textfield_search_material = 0x7f09005d;
    @DrawableRes
    public static final int abc_vector_test = 0x7f09005e;
    /**
     * Where no other name falls between them, a _night field takes the next value after its base
     * name, because _night extends that name. For example, action_menu_bg is 0x7f09005f and
     * action_menu_bg_night is 0x7f090060. Code that chooses a day or night drawable must pick
     * between the two fields itself, since nothing in these constants links them.
     */
    @DrawableRes
    public static final int action_menu_bg = 0x7f09005f;
    @DrawableRes
    public static final int action_menu_bg_night = 0x7f090060;
    @DrawableRes
    public static final int add = 0x7f090061;
    @DrawableRes
    public static final int arrow_right = 0x7f090062;
    /**
     * avd_hide_password and its _1, _2 and _3 fields take 0x7f090063 to 0x7f090066.
     * avd_show_password and its three numbered fields take 0x7f090067 to 0x7f09006a. Each base
     * name comes right before its numbered forms.
     */
    @DrawableRes
    public static final int avd_hide_password = 0x7f090063;
    @DrawableRes
    public static final int avd_hide_password_1 = 0x7f090064;
    @DrawableRes
    public static final int avd_hide_password_2 = 0x7f090065;
    @DrawableRes
    public static final int avd_hide_password_3 = 0x7f090066;
    @DrawableRes
    public static final int avd_show_password = 0x7f090067;
    @DrawableRes
    public static final int avd_show_password_1 = 0x7f090068;
    @DrawableRes
    public static final int avd_show_password_2 = 0x7f090069;
    @DrawableRes
    public static final int avd_show_password_3 = 0x7f09006a;
    @DrawableRes
    public static final int bg_list_item_pressed = 0x7f09006b;
    @DrawableRes
    public static final int bg_list_item_pressed_night = 0x7f09006c;
    @DrawableRes
    public static final int bg_toast_green = 0x7f09006d;
    @DrawableRes
    public static final int bg_toast_rose = 0x7f09006e;
    @DrawableRes
    public static final int bg_toast_yellow = 0x7f09006f;
    @DrawableRes
    public static final int bg_ubbselector_popup_main = 0x7f090070;
    @DrawableRes
    public static final int bg_ubbselector_popup_main_left = 0x7f090071;
    @DrawableRes
    public static final int bg_ubbselector_popup_main_right = 0x7f090072;
    @DrawableRes
    public static final int blank_image = 0x7f090073;
    /**
     * The seven btn_highlightarea_color_ fields run from 0x7f090074 to 0x7f09007a in this order:
     * blue, blue_night, delete, green, green_night, pink, pink_night. delete has no _night partner
     * and sits at 0x7f090076, so the colours are not evenly spaced: blue to green is three apart
     * (0x74 to 0x77), and green to pink is two (0x77 to 0x79).
     */
    @DrawableRes
    public static final int btn_highlightarea_color_blue = 0x7f090074;
    @DrawableRes
    public static final int btn_highlightarea_color_blue_night = 0x7f090075;
    @DrawableRes
    public static final int btn_highlightarea_color_delete = 0x7f090076;
    @DrawableRes
    public static final int btn_highlightarea_color_green = 0x7f090077;
    @DrawableRes
    public static final int btn_highlightarea_color_green_night = 0x7f090078;
    @DrawableRes
    public static final int btn_highlightarea_color_pink = 0x7f090079;
    @DrawableRes
    public static final int btn_highlightarea_color_pink_night = 0x7f09007a;
    @DrawableRes
    public static final int btn_round_blue = 0x7f09007b;
    @DrawableRes
    public static final int btn_round_blue_shade_bg = 0x7f09007c;
    @DrawableRes
    public static final int btn_round_blue_trigger = 0x7f09007d;
    @DrawableRes
    public static final int btn_round_empty_blue = 0x7f09007e;
    @DrawableRes
    public static final int btn_round_white_yellow = 0x7f09007f;
    @DrawableRes
    public static final int btn_round_yellow = 0x7f090080;
    @DrawableRes
    public static final int btn_send_normal = 0x7f090081;
    @DrawableRes
    public static final int btn_send_right = 0x7f090082;
    @DrawableRes
    public static final int card_bg = 0x7f090083;
    @DrawableRes
    public static final int card_bg_night = 0x7f090084;
    @DrawableRes
    public static final int checkbox_checked = 0x7f090085;
    @DrawableRes
    public static final int checkbox_normal = 0x7f090086;
    @DrawableRes
    public static final int design_bottom_navigation_item_background = 0x7f090087;
    @DrawableRes
    public static final int design_fab_background = 0x7f090088;
    @DrawableRes
    public static final int design_ic_visibility = 0x7f090089;
    @DrawableRes
    public static final int design_ic_visibility_off = 0x7f09008a;
    @DrawableRes
    public static final int design_password_eye = 0x7f09008b;
    @DrawableRes
    public static final int design_snackbar_background = 0x7f09008c;
    @DrawableRes
    public static final int dialog_bg = 0x7f09008d;
    @DrawableRes
    public static final int dialog_bg_night = 0x7f09008e;
    @DrawableRes
    public static final int dialog_bg_round_border = 0x7f09008f;
    @DrawableRes
    public static final int dialog_circle_progress = 0x7f090090;
    @DrawableRes
    public static final int dialog_close = 0x7f090091;
    @DrawableRes
    public static final int dialog_common_btn_left = 0x7f090092;
    @DrawableRes
    public static final int dialog_common_btn_left_pressed = 0x7f090093;
    @DrawableRes
    public static final int dialog_common_btn_right = 0x7f090094;
    @DrawableRes
    public static final int dialog_common_btn_right_pressed = 0x7f090095;
    @DrawableRes
    public static final int dialog_fb_bg = 0x7f090096;
    @DrawableRes
    public static final int dialog_round_large_radius_white_bg = 0x7f090097;
    @DrawableRes
    public static final int dialog_round_white_bg = 0x7f090098;
    @DrawableRes
    public static final int expandable_cardview_arrow_collapse = 0x7f090099;
    /**
     * expandable_cardview_arrow_expand, 0x7f09009a, is the last value written in hex. From the
     * next field on, the literals are decimal but continue the same count.
     */
    @DrawableRes
    public static final int expandable_cardview_arrow_expand = 0x7f09009a;
    /**
     * 2131296411 equals 0x7f09009b: 2131296411 minus 2131296256 (0x7f090000) is 155, which is
     * 0x9b, exactly one above the previous field. The four expandable_cardview_ fields written in
     * decimal therefore hold 0x7f09009b to 0x7f09009e.
     */
    @DrawableRes
    public static final int expandable_cardview_bg = 2131296411;
    @DrawableRes
    public static final int expandable_cardview_content_bg = 2131296412;
    @DrawableRes
    public static final int expandable_cardview_tip_bg = 2131296413;
    @DrawableRes
    public static final int expandable_cardview_title_dot = 2131296414;
    /**
     * The four vallenix_default_img fields take 2131296415 to 2131296418 (0x7f09009f to
     * 0x7f0900a2) and sit where the class order places them rather than where their names would
     * sort. vallenix_default_img is 2131296415 and vallenix_default_img_night is 2131296418, three
     * apart, with vallenix_default_img_bg and vallenix_default_img_bg_night between them.
     */
    @DrawableRes
    public static final int vallenix_default_img = 2131296415;
    @DrawableRes
    public static final int vallenix_default_img_bg = 2131296416;
    @DrawableRes
    public static final int vallenix_default_img_bg_night = 2131296417;
    /**
     * Alphabetical order places vallenix_default_img_night after the three vallenix_default_img_bg
     * fields, so the day and night images are two apart, not adjacent.
     */
    @DrawableRes
    public static final int vallenix_default_img_night = 2131296418;
    /**
     * ic_bar_back_normal, 2131296419, directly follows the vallenix block, and ic_bar_back_pressed
     * is next at 2131296420.
     */
    @DrawableRes
    public static final int ic_bar_back_normal = 2131296419;
    @DrawableRes
    public static final int ic_bar_back_pressed = 2131296420;
    /**
     * icon_vallenix_empty (2131296421) and icon_vallenix_empty_night (2131296422) come before
     * icon_monkey_empty (2131296423) and icon_monkey_empty_night (2131296424). Here too, values
     * follow field position rather than name order. Each empty icon is still directly followed by
     * its _night form.
     */
    @DrawableRes
    public static final int icon_vallenix_empty = 2131296421;
    @DrawableRes
    public static final int icon_vallenix_empty_night = 2131296422;
    @DrawableRes
    public static final int icon_monkey_empty = 2131296423;
    @DrawableRes
    public static final int icon_monkey_empty_night = 2131296424;
    @DrawableRes
    public static final int icon_share_heart = 2131296425;
    @DrawableRes
    public static final int img_back = 2131296426;
    @DrawableRes
    public static final int img_back_dark = 2131296427;
    @DrawableRes
    public static final int img_tixian = 2131296428;
    @DrawableRes
    public static final int img_ubbselector_popup_arrow_above = 2131296429;
    @DrawableRes
    public static final int img_ubbselector_popup_arrow_below = 2131296430;
    @DrawableRes
    public static final int img_welcomeback = 2131296431;
    @DrawableRes
    public static final int img_you_are_late = 2131296432;
    @DrawableRes
    public static final int layer_gray_top_bottom = 2131296433;
    @DrawableRes
    public static final int list_empty = 2131296434;
    @DrawableRes
    public static final int list_item_bg = 2131296435;
    @DrawableRes
    public static final int list_scroll = 2131296436;
    /**
     * live_bgofall is 2131296437. The eighteen live_puzzle_ fields follow from 2131296438
     * (live_puzzle_avatar_default) to 2131296455 (live_puzzle_warning), and live_reborn and
     * live_reborn_off then take 2131296456 and 2131296457.
     */
    @DrawableRes
    public static final int live_bgofall = 2131296437;
    @DrawableRes
    public static final int live_puzzle_avatar_default = 2131296438;
    @DrawableRes
    public static final int live_puzzle_close = 2131296439;
    @DrawableRes
    public static final int live_puzzle_cup = 2131296440;
    @DrawableRes
    public static final int live_puzzle_heart = 2131296441;
    @DrawableRes
    public static final int live_puzzle_heart_red = 2131296442;
    @DrawableRes
    public static final int live_puzzle_help = 2131296443;
    @DrawableRes
    public static final int live_puzzle_ic_qq = 2131296444;
    @DrawableRes
    public static final int live_puzzle_ic_qzone = 2131296445;
    @DrawableRes
    public static final int live_puzzle_ic_weibo = 2131296446;
    @DrawableRes
    public static final int live_puzzle_ic_wx = 2131296447;
    @DrawableRes
    public static final int live_puzzle_ic_wx_circle = 2131296448;
    @DrawableRes
    public static final int live_puzzle_icon_share = 2131296449;
    @DrawableRes
    public static final int live_puzzle_logo_light = 2131296450;
    @DrawableRes
    public static final int live_puzzle_menu = 2131296451;
    @DrawableRes
    public static final int live_puzzle_out = 2131296452;
    @DrawableRes
    public static final int live_puzzle_plus = 2131296453;
    @DrawableRes
    public static final int live_puzzle_rate = 2131296454;
    @DrawableRes
    public static final int live_puzzle_warning = 2131296455;
    @DrawableRes
    public static final int live_reborn = 2131296456;
    @DrawableRes
    public static final int live_reborn_off = 2131296457;
    @DrawableRes
    public static final int navigation_empty_icon = 2131296458;
    /**
     * The eleven notification_ drawables run from 2131296459 to 2131296469.
     * notify_panel_notification_icon_bg comes next at 2131296470, because i sorts before y where
     * notification and notify first differ.
     */
    @DrawableRes
    public static final int notification_action_background = 2131296459;
    @DrawableRes
    public static final int notification_bg = 2131296460;
    @DrawableRes
    public static final int notification_bg_low = 2131296461;
    @DrawableRes
    public static final int notification_bg_low_normal = 2131296462;
    @DrawableRes
    public static final int notification_bg_low_pressed = 2131296463;
    @DrawableRes
    public static final int notification_bg_normal = 2131296464;
    @DrawableRes
    public static final int notification_bg_normal_pressed = 2131296465;
    @DrawableRes
    public static final int notification_icon_background = 2131296466;
    @DrawableRes
    public static final int notification_template_icon_bg = 2131296467;
    @DrawableRes
    public static final int notification_template_icon_low_bg = 2131296468;
    @DrawableRes
    public static final int notification_tile_bg = 2131296469;
    @DrawableRes
    public static final int notify_panel_notification_icon_bg = 2131296470;
    @DrawableRes
    public static final int outline = 2131296471;
    @DrawableRes
    public static final int pay_coupon_bg = 2131296472;
    @DrawableRes
    public static final int pay_note_icon = 2131296473;
    @DrawableRes
    public static final int people_number = 2131296474;
    @DrawableRes
    public static final int people_number_light = 2131296475;
    @DrawableRes
    public static final int progress_circle = 2131296476;
    @DrawableRes
    public static final int progress_circle_normal = 2131296477;
    @DrawableRes
    public static final int ptr_rotate_arrow = 2131296478;
    /**
     * The nine puzzle_ drawables hold 2131296479 to 2131296487. puzzle_home_logo,
     * puzzle_live_logo, puzzle_share_logo and live_puzzle_logo_light (2131296450) are four
     * separate ids, and none is an alias of another.
     */
    @DrawableRes
    public static final int puzzle_answer_retrive_bg = 2131296479;
    @DrawableRes
    public static final int puzzle_exchange_arrow_right = 2131296480;
    @DrawableRes
    public static final int puzzle_exchange_bulb = 2131296481;
    @DrawableRes
    public static final int puzzle_exchange_close = 2131296482;
    @DrawableRes
    public static final int puzzle_exchange_coupon_info = 2131296483;
    @DrawableRes
    public static final int puzzle_home_logo = 2131296484;
    @DrawableRes
    public static final int puzzle_live_logo = 2131296485;
    @DrawableRes
    public static final int puzzle_share_bg = 2131296486;
    @DrawableRes
    public static final int puzzle_share_logo = 2131296487;
    @DrawableRes
    public static final int reborn_bg = 2131296488;
    @DrawableRes
    public static final int right = 2131296489;
    @DrawableRes
    public static final int sample_footer_loading = 2131296490;
    @DrawableRes
    public static final int sample_footer_loading_progress = 2131296491;
    @DrawableRes
    public static final int search_bar_delete = 2131296492;
    @DrawableRes
    public static final int search_bar_search = 2131296493;
    /**
     * selector_bar_back opens the 27 selector_ fields at 2131296494, and selector_toast_image ends
     * them at 2131296520. selector_btn (2131296497) comes before the eleven selector_btn_ names,
     * which run from selector_btn_gray to selector_btn_yellow_solid_light at 2131296508.
     */
    @DrawableRes
    public static final int selector_bar_back = 2131296494;
    @DrawableRes
    public static final int selector_bg_btn = 2131296495;
    @DrawableRes
    public static final int selector_bg_btn_night = 2131296496;
    @DrawableRes
    public static final int selector_btn = 2131296497;
    @DrawableRes
    public static final int selector_btn_gray = 2131296498;
    @DrawableRes
    public static final int selector_btn_green_solid = 2131296499;
    @DrawableRes
    public static final int selector_btn_half_yellow_solid = 2131296500;
    @DrawableRes
    public static final int selector_btn_pink_solid = 2131296501;
    @DrawableRes
    public static final int selector_btn_purple_solid = 2131296502;
    @DrawableRes
    public static final int selector_btn_rank = 2131296503;
    @DrawableRes
    public static final int selector_btn_rank_new = 2131296504;
    @DrawableRes
    public static final int selector_btn_text_light = 2131296505;
    @DrawableRes
    public static final int selector_btn_text_rank = 2131296506;
    @DrawableRes
    public static final int selector_btn_yellow_solid = 2131296507;
    @DrawableRes
    public static final int selector_btn_yellow_solid_light = 2131296508;
    @DrawableRes
    public static final int selector_dialog_common_btn_left = 2131296509;
    @DrawableRes
    public static final int selector_dialog_common_btn_right = 2131296510;
    @DrawableRes
    public static final int selector_edit = 2131296511;
    @DrawableRes
    public static final int selector_edit_light = 2131296512;
    @DrawableRes
    public static final int selector_edit_text = 2131296513;
    @DrawableRes
    public static final int selector_half_sms = 2131296514;
    @DrawableRes
    public static final int selector_list_item_bg = 2131296515;
    @DrawableRes
    public static final int selector_list_item_bg_night = 2131296516;
    @DrawableRes
    public static final int selector_option_tab_left = 2131296517;
    @DrawableRes
    public static final int selector_option_tab_middle = 2131296518;
    @DrawableRes
    public static final int selector_option_tab_right = 2131296519;
    @DrawableRes
    public static final int selector_toast_image = 2131296520;
    @DrawableRes
    public static final int shadow_top = 2131296521;
    /**
     * The 45 shape_ drawables fill 2131296522 to 2131296566. Digits in a name sort character by
     * character, not as numbers. So shape_lightgray_border17 (2131296534) comes before
     * shape_lightgray_border8 (2131296535) because 1 is below 8. Likewise, shape_green28 and
     * shape_green75 both precede shape_green_press28, since digits sort below the underscore.
     */
    @DrawableRes
    public static final int shape_blue_solid = 2131296522;
    @DrawableRes
    public static final int shape_cursor = 2131296523;
    @DrawableRes
    public static final int shape_danmaku_fore = 2131296524;
    @DrawableRes
    public static final int shape_disable_dark28 = 2131296525;
    @DrawableRes
    public static final int shape_disable_dark40 = 2131296526;
    @DrawableRes
    public static final int shape_edit_text_cursor = 2131296527;
    @DrawableRes
    public static final int shape_green28 = 2131296528;
    @DrawableRes
    public static final int shape_green75 = 2131296529;
    @DrawableRes
    public static final int shape_green_press28 = 2131296530;
    @DrawableRes
    public static final int shape_lightblue = 2131296531;
    @DrawableRes
    public static final int shape_lightblue_border = 2131296532;
    @DrawableRes
    public static final int shape_lightgray17 = 2131296533;
    @DrawableRes
    public static final int shape_lightgray_border17 = 2131296534;
    @DrawableRes
    public static final int shape_lightgray_border8 = 2131296535;
    @DrawableRes
    public static final int shape_lightpurple_border = 2131296536;
    @DrawableRes
    public static final int shape_lightpurple_border28 = 2131296537;
    @DrawableRes
    public static final int shape_lightpurple_border86 = 2131296538;
    @DrawableRes
    public static final int shape_lightyellow28 = 2131296539;
    @DrawableRes
    public static final int shape_lightyellow40 = 2131296540;
    @DrawableRes
    public static final int shape_list_divider = 2131296541;
    @DrawableRes
    public static final int shape_new_dot = 2131296542;
    @DrawableRes
    public static final int shape_pink = 2131296543;
    @DrawableRes
    public static final int shape_pink_press = 2131296544;
    @DrawableRes
    public static final int shape_progress_view_bg = 2131296545;
    @DrawableRes
    public static final int shape_purple86 = 2131296546;
    @DrawableRes
    public static final int shape_purple_press86 = 2131296547;
    @DrawableRes
    public static final int shape_rank_purple_dark32 = 2131296548;
    @DrawableRes
    public static final int shape_rank_purple_dark32_alpha33 = 2131296549;
    @DrawableRes
    public static final int shape_rank_purple_light32 = 2131296550;
    @DrawableRes
    public static final int shape_rose = 2131296551;
    @DrawableRes
    public static final int shape_rose32 = 2131296552;
    @DrawableRes
    public static final int shape_tab_left_normal = 2131296553;
    @DrawableRes
    public static final int shape_tab_left_pressed = 2131296554;
    @DrawableRes
    public static final int shape_tab_middle_normal = 2131296555;
    @DrawableRes
    public static final int shape_tab_middle_pressed = 2131296556;
    @DrawableRes
    public static final int shape_tab_right_normal = 2131296557;
    @DrawableRes
    public static final int shape_tab_right_pressed = 2131296558;
    @DrawableRes
    public static final int shape_white28 = 2131296559;
    @DrawableRes
    public static final int shape_white_border0 = 2131296560;
    @DrawableRes
    public static final int shape_white_round = 2131296561;
    @DrawableRes
    public static final int shape_white_round_main = 2131296562;
    @DrawableRes
    public static final int shape_white_solid = 2131296563;
    @DrawableRes
    public static final int shape_yellow28 = 2131296564;
    @DrawableRes
    public static final int shape_yellow40 = 2131296565;
    @DrawableRes
    public static final int shape_yellow_border = 2131296566;
    /**
     * share_dot_1 to share_dot_3 take 2131296567 to 2131296569, and share_image_winner_ic follows
     * at 2131296570, because d sorts before i.
     */
    @DrawableRes
    public static final int share_dot_1 = 2131296567;
    @DrawableRes
    public static final int share_dot_2 = 2131296568;
    @DrawableRes
    public static final int share_dot_3 = 2131296569;
    @DrawableRes
    public static final int share_image_winner_ic = 2131296570;
    /**
     * star_half, star_off and star_on are drawable ids 2131296571 to 2131296573. R2.attr.starHalf,
     * starOff and starOn (0x7f0301b0 to 0x7f0301b2) are attribute ids, and the two sets are never
     * interchangeable as constants.
     */
    @DrawableRes
    public static final int star_half = 2131296571;
    @DrawableRes
    public static final int star_off = 2131296572;
    @DrawableRes
    public static final int star_on = 2131296573;
    @DrawableRes
    public static final int tab_item_bg = 2131296574;
    /**
     * The twenty title_bar_ drawables run from 2131296575 to 2131296594. Some _night forms are not
     * next to their base: title_bar_delete is 2131296580 and title_bar_delete_night is 2131296583,
     * with the two _disable fields between them, because _disable sorts before _night.
     */
    @DrawableRes
    public static final int title_bar_back = 2131296575;
    @DrawableRes
    public static final int title_bar_back_night = 2131296576;
    @DrawableRes
    public static final int title_bar_back_white = 2131296577;
    @DrawableRes
    public static final int title_bar_close = 2131296578;
    @DrawableRes
    public static final int title_bar_close_night = 2131296579;
    @DrawableRes
    public static final int title_bar_delete = 2131296580;
    @DrawableRes
    public static final int title_bar_delete_disable = 2131296581;
    @DrawableRes
    public static final int title_bar_delete_disable_night = 2131296582;
    @DrawableRes
    public static final int title_bar_delete_night = 2131296583;
    @DrawableRes
    public static final int title_bar_edit = 2131296584;
    @DrawableRes
    public static final int title_bar_edit_night = 2131296585;
    @DrawableRes
    public static final int title_bar_favorite = 2131296586;
    @DrawableRes
    public static final int title_bar_favorite_night = 2131296587;
    @DrawableRes
    public static final int title_bar_favorited = 2131296588;
    @DrawableRes
    public static final int title_bar_favorited_night = 2131296589;
    @DrawableRes
    public static final int title_bar_filter = 2131296590;
    @DrawableRes
    public static final int title_bar_more = 2131296591;
    @DrawableRes
    public static final int title_bar_more_night = 2131296592;
    @DrawableRes
    public static final int title_bar_share = 2131296593;
    @DrawableRes
    public static final int title_bar_share_night = 2131296594;
    @DrawableRes
    public static final int toast_correct = 2131296595;
    @DrawableRes
    public static final int toast_frame = 2131296596;
    @DrawableRes
    public static final int toast_winners = 2131296597;
    @DrawableRes
    public static final int toast_wrong = 2131296598;
    @DrawableRes
    public static final int tooltip_frame_dark = 2131296599;
    @DrawableRes
    public static final int tooltip_frame_light = 2131296600;
    @DrawableRes
    public static final int top1 = 2131296601;
    @DrawableRes
    public static final int top2 = 2131296602;
    @DrawableRes
    public static final int top3 = 2131296603;
    @DrawableRes
    public static final int tv_skip = 2131296604;
    /**
     * The seventeen umeng_socialize_ drawables hold 2131296605 to 2131296621. umeng_socialize_qq
     * and umeng_socialize_qzone are neighbours, because a second q sorts before z.
     */
    @DrawableRes
    public static final int umeng_socialize_back_icon = 2131296605;
    @DrawableRes
    public static final int umeng_socialize_btn_bg = 2131296606;
    @DrawableRes
    public static final int umeng_socialize_copy = 2131296607;
    @DrawableRes
    public static final int umeng_socialize_copyurl = 2131296608;
    @DrawableRes
    public static final int umeng_socialize_delete = 2131296609;
    @DrawableRes
    public static final int umeng_socialize_edit_bg = 2131296610;
    @DrawableRes
    public static final int umeng_socialize_fav = 2131296611;
    @DrawableRes
    public static final int umeng_socialize_menu_default = 2131296612;
    @DrawableRes
    public static final int umeng_socialize_more = 2131296613;
    @DrawableRes
    public static final int umeng_socialize_qq = 2131296614;
    @DrawableRes
    public static final int umeng_socialize_qzone = 2131296615;
    @DrawableRes
    public static final int umeng_socialize_share_music = 2131296616;
    @DrawableRes
    public static final int umeng_socialize_share_video = 2131296617;
    @DrawableRes
    public static final int umeng_socialize_share_web = 2131296618;
    @DrawableRes
    public static final int umeng_socialize_sina = 2131296619;
    @DrawableRes
    public static final int umeng_socialize_wechat = 2131296620;
    @DrawableRes
    public static final int umeng_socialize_wxcircle = 2131296621;
    @DrawableRes
    public static final int voice = 2131296622;
    @DrawableRes
    public static final int wrong = 2131296623;
    /**
     * The four yuantiku_default_img fields close the class at 2131296624 to 2131296627. They have
     * the same suffixes as the vallenix_default_img fields, and here they stand in name order. The
     * plain and _night forms are again three apart, at 2131296624 and 2131296627.
     */
    @DrawableRes
    public static final int yuantiku_default_img = 2131296624;
    @DrawableRes
    public static final int yuantiku_default_img_bg = 2131296625;
    @DrawableRes
    public static final int yuantiku_default_img_bg_night = 2131296626;
    /**
     * yuantiku_default_img_night, 2131296627, is 0x7f090173, the highest drawable id.
     */
    @DrawableRes
    public static final int yuantiku_default_img_night = 2131296627;
  }
  /**
   * Attribute ids. All of them share the high part 0x7f03 and differ only in the low entry,
   * which runs from 0x0001 to 0x021f without gaps. That is 543 constants, each one larger than
   * the one before. The high part differs from that of the bool class, so no attr value can
   * equal a bool value.
   */
  public static final class attr {
    /**
     * ActionBar_back_img (0x7f030001) and TitleBar_back_img (0x7f03000b) end in the same words but
     * are separate attributes with separate ids, and each is read on its own.
     */
    @AttrRes
    public static final int ActionBar_back_img = 0x7f030001;
    @AttrRes
    public static final int ActionBar_menu_layout = 0x7f030002;
    /**
     * AnimationDuration, 0x7f030003, and animationDuration, 0x7f030044, differ only in the case of
     * the first letter. Java names are case-sensitive, so both compile as distinct fields, and the
     * value, not the spelling, tells them apart.
     */
    @AttrRes
    public static final int AnimationDuration = 0x7f030003;
    @AttrRes
    public static final int ProgressButtonStyle = 0x7f030004;
    /**
     * The four RoundCornerButton_ entries hold 0x7f030005 to 0x7f030008. RoundCornerButton_radius,
     * at 0x7f030008, is the last of them.
     */
    @AttrRes
    public static final int RoundCornerButton_backgroundColor = 0x7f030005;
    @AttrRes
    public static final int RoundCornerButton_borderColor = 0x7f030006;
    @AttrRes
    public static final int RoundCornerButton_borderWidth = 0x7f030007;
    @AttrRes
    public static final int RoundCornerButton_radius = 0x7f030008;
    @AttrRes
    public static final int SearchBar_hint = 0x7f030009;
    @AttrRes
    public static final int SearchBar_search_hint = 0x7f03000a;
    /**
     * The eleven TitleBar_ entries run from 0x7f03000b to 0x7f030015. They are attribute ids. The
     * similar lowercase names in R2.id, such as title_bar_title at 0x7f0c0163, are view ids with
     * another upper half.
     */
    @AttrRes
    public static final int TitleBar_back_img = 0x7f03000b;
    @AttrRes
    public static final int TitleBar_backable = 0x7f03000c;
    @AttrRes
    public static final int TitleBar_background_color = 0x7f03000d;
    @AttrRes
    public static final int TitleBar_divider_enable = 0x7f03000e;
    @AttrRes
    public static final int TitleBar_left_text = 0x7f03000f;
    @AttrRes
    public static final int TitleBar_left_text_color = 0x7f030010;
    @AttrRes
    public static final int TitleBar_right_img = 0x7f030011;
    @AttrRes
    public static final int TitleBar_right_text = 0x7f030012;
    @AttrRes
    public static final int TitleBar_right_text_color = 0x7f030013;
    @AttrRes
    public static final int TitleBar_title = 0x7f030014;
    @AttrRes
    public static final int TitleBar_title_color = 0x7f030015;
    /**
     * The four UbbView entries, 0x7f030016 to 0x7f030019, are the last names starting with an
     * uppercase letter.
     */
    @AttrRes
    public static final int UbbViewTextColorId = 0x7f030016;
    @AttrRes
    public static final int UbbViewTextLineSpacing = 0x7f030017;
    @AttrRes
    public static final int UbbViewTextSize = 0x7f030018;
    @AttrRes
    public static final int UbbViewTextStyle = 0x7f030019;
    /**
     * actionBarDivider, 0x7f03001a, starts the lowercase names, because every uppercase letter
     * sorts below every lowercase one.
     */
    @AttrRes
    public static final int actionBarDivider = 0x7f03001a;
    @AttrRes
    public static final int actionBarItemBackground = 0x7f03001b;
    @AttrRes
    public static final int actionBarPopupTheme = 0x7f03001c;
    @AttrRes
    public static final int actionBarSize = 0x7f03001d;
    @AttrRes
    public static final int actionBarSplitStyle = 0x7f03001e;
    @AttrRes
    public static final int actionBarStyle = 0x7f03001f;
    @AttrRes
    public static final int actionBarTabBarStyle = 0x7f030020;
    @AttrRes
    public static final int actionBarTabStyle = 0x7f030021;
    @AttrRes
    public static final int actionBarTabTextStyle = 0x7f030022;
    @AttrRes
    public static final int actionBarTheme = 0x7f030023;
    @AttrRes
    public static final int actionBarWidgetTheme = 0x7f030024;
    @AttrRes
    public static final int actionButtonStyle = 0x7f030025;
    @AttrRes
    public static final int actionDropDownStyle = 0x7f030026;
    @AttrRes
    public static final int actionLayout = 0x7f030027;
    @AttrRes
    public static final int actionMenuTextAppearance = 0x7f030028;
    @AttrRes
    public static final int actionMenuTextColor = 0x7f030029;
    @AttrRes
    public static final int actionModeBackground = 0x7f03002a;
    @AttrRes
    public static final int actionModeCloseButtonStyle = 0x7f03002b;
    @AttrRes
    public static final int actionModeCloseDrawable = 0x7f03002c;
    @AttrRes
    public static final int actionModeCopyDrawable = 0x7f03002d;
    @AttrRes
    public static final int actionModeCutDrawable = 0x7f03002e;
    @AttrRes
    public static final int actionModeFindDrawable = 0x7f03002f;
    @AttrRes
    public static final int actionModePasteDrawable = 0x7f030030;
    @AttrRes
    public static final int actionModePopupWindowStyle = 0x7f030031;
    @AttrRes
    public static final int actionModeSelectAllDrawable = 0x7f030032;
    @AttrRes
    public static final int actionModeShareDrawable = 0x7f030033;
    @AttrRes
    public static final int actionModeSplitBackground = 0x7f030034;
    @AttrRes
    public static final int actionModeStyle = 0x7f030035;
    @AttrRes
    public static final int actionModeWebSearchDrawable = 0x7f030036;
    @AttrRes
    public static final int actionOverflowButtonStyle = 0x7f030037;
    @AttrRes
    public static final int actionOverflowMenuStyle = 0x7f030038;
    @AttrRes
    public static final int actionProviderClass = 0x7f030039;
    @AttrRes
    public static final int actionViewClass = 0x7f03003a;
    @AttrRes
    public static final int activityChooserViewStyle = 0x7f03003b;
    @AttrRes
    public static final int alertDialogButtonGroupStyle = 0x7f03003c;
    @AttrRes
    public static final int alertDialogCenterButtons = 0x7f03003d;
    @AttrRes
    public static final int alertDialogStyle = 0x7f03003e;
    @AttrRes
    public static final int alertDialogTheme = 0x7f03003f;
    @AttrRes
    public static final int allowStacking = 0x7f030040;
    @AttrRes
    public static final int alpha = 0x7f030041;
    @AttrRes
    public static final int alphabeticModifiers = 0x7f030042;
    @AttrRes
    public static final int animation = 0x7f030043;
    @AttrRes
    public static final int animationDuration = 0x7f030044;
    @AttrRes
    public static final int arrowHeadLength = 0x7f030045;
    @AttrRes
    public static final int arrowShaftLength = 0x7f030046;
    @AttrRes
    public static final int autoCompleteTextViewStyle = 0x7f030047;
    /**
     * The five autoSize entries fill 0x7f030048 to 0x7f03004c. autoSizeMaxTextSize precedes
     * autoSizeMinTextSize because a sorts before i.
     */
    @AttrRes
    public static final int autoSizeMaxTextSize = 0x7f030048;
    @AttrRes
    public static final int autoSizeMinTextSize = 0x7f030049;
    @AttrRes
    public static final int autoSizePresetSizes = 0x7f03004a;
    @AttrRes
    public static final int autoSizeStepGranularity = 0x7f03004b;
    @AttrRes
    public static final int autoSizeTextType = 0x7f03004c;
    @AttrRes
    public static final int background = 0x7f03004d;
    @AttrRes
    public static final int backgroundSplit = 0x7f03004e;
    @AttrRes
    public static final int backgroundStacked = 0x7f03004f;
    @AttrRes
    public static final int backgroundTint = 0x7f030050;
    @AttrRes
    public static final int backgroundTintMode = 0x7f030051;
    @AttrRes
    public static final int barLength = 0x7f030052;
    @AttrRes
    public static final int barrierAllowsGoneWidgets = 0x7f030053;
    @AttrRes
    public static final int barrierDirection = 0x7f030054;
    /**
     * The five behavior_ entries run from behavior_autoHide at 0x7f030055 to
     * behavior_skipCollapsed at 0x7f030059.
     */
    @AttrRes
    public static final int behavior_autoHide = 0x7f030055;
    @AttrRes
    public static final int behavior_hideable = 0x7f030056;
    @AttrRes
    public static final int behavior_overlapTop = 0x7f030057;
    @AttrRes
    public static final int behavior_peekHeight = 0x7f030058;
    @AttrRes
    public static final int behavior_skipCollapsed = 0x7f030059;
    /**
     * borderWidth, 0x7f03005a, is one of three border width attributes. The others are
     * RoundCornerButton_borderWidth (0x7f030007) and progress_btn_border_width (0x7f030183), and
     * each id names its own attribute.
     */
    @AttrRes
    public static final int borderWidth = 0x7f03005a;
    @AttrRes
    public static final int borderlessButtonStyle = 0x7f03005b;
    @AttrRes
    public static final int bottomSheetDialogTheme = 0x7f03005c;
    @AttrRes
    public static final int bottomSheetStyle = 0x7f03005d;
    @AttrRes
    public static final int buttonBarButtonStyle = 0x7f03005e;
    @AttrRes
    public static final int buttonBarNegativeButtonStyle = 0x7f03005f;
    @AttrRes
    public static final int buttonBarNeutralButtonStyle = 0x7f030060;
    @AttrRes
    public static final int buttonBarPositiveButtonStyle = 0x7f030061;
    @AttrRes
    public static final int buttonBarStyle = 0x7f030062;
    @AttrRes
    public static final int buttonGravity = 0x7f030063;
    @AttrRes
    public static final int buttonIconDimen = 0x7f030064;
    @AttrRes
    public static final int buttonPanelSideLayout = 0x7f030065;
    @AttrRes
    public static final int buttonStyle = 0x7f030066;
    @AttrRes
    public static final int buttonStyleSmall = 0x7f030067;
    @AttrRes
    public static final int buttonTint = 0x7f030068;
    @AttrRes
    public static final int buttonTintMode = 0x7f030069;
    @AttrRes
    public static final int chainUseRtl = 0x7f03006a;
    @AttrRes
    public static final int checkboxStyle = 0x7f03006b;
    @AttrRes
    public static final int checkedTextViewStyle = 0x7f03006c;
    /**
     * The five civ_ entries, 0x7f03006d to 0x7f030071, are contiguous, from civ_border_color to
     * civ_fill_color.
     */
    @AttrRes
    public static final int civ_border_color = 0x7f03006d;
    @AttrRes
    public static final int civ_border_overlay = 0x7f03006e;
    @AttrRes
    public static final int civ_border_width = 0x7f03006f;
    @AttrRes
    public static final int civ_circle_background_color = 0x7f030070;
    @AttrRes
    public static final int civ_fill_color = 0x7f030071;
    @AttrRes
    public static final int closeIcon = 0x7f030072;
    @AttrRes
    public static final int closeItemLayout = 0x7f030073;
    @AttrRes
    public static final int collapseContentDescription = 0x7f030074;
    @AttrRes
    public static final int collapseIcon = 0x7f030075;
    @AttrRes
    public static final int collapsedTitleGravity = 0x7f030076;
    @AttrRes
    public static final int collapsedTitleTextAppearance = 0x7f030077;
    /**
     * color, 0x7f030078, comes right before colorAccent at 0x7f030079. The eleven names from color
     * to colorSwitchThumbNormal end at 0x7f030082, crossing from 0x7f03007f (colorError) to
     * 0x7f030080 (colorPrimary) with a step of one.
     */
    @AttrRes
    public static final int color = 0x7f030078;
    @AttrRes
    public static final int colorAccent = 0x7f030079;
    @AttrRes
    public static final int colorBackgroundFloating = 0x7f03007a;
    @AttrRes
    public static final int colorButtonNormal = 0x7f03007b;
    @AttrRes
    public static final int colorControlActivated = 0x7f03007c;
    @AttrRes
    public static final int colorControlHighlight = 0x7f03007d;
    @AttrRes
    public static final int colorControlNormal = 0x7f03007e;
    @AttrRes
    public static final int colorError = 0x7f03007f;
    @AttrRes
    public static final int colorPrimary = 0x7f030080;
    @AttrRes
    public static final int colorPrimaryDark = 0x7f030081;
    @AttrRes
    public static final int colorSwitchThumbNormal = 0x7f030082;
    @AttrRes
    public static final int commitIcon = 0x7f030083;
    @AttrRes
    public static final int constraintSet = 0x7f030084;
    @AttrRes
    public static final int constraint_referenced_ids = 0x7f030085;
    @AttrRes
    public static final int content = 0x7f030086;
    @AttrRes
    public static final int contentDescription = 0x7f030087;
    @AttrRes
    public static final int contentInsetEnd = 0x7f030088;
    @AttrRes
    public static final int contentInsetEndWithActions = 0x7f030089;
    @AttrRes
    public static final int contentInsetLeft = 0x7f03008a;
    @AttrRes
    public static final int contentInsetRight = 0x7f03008b;
    @AttrRes
    public static final int contentInsetStart = 0x7f03008c;
    @AttrRes
    public static final int contentInsetStartWithNavigation = 0x7f03008d;
    @AttrRes
    public static final int contentScrim = 0x7f03008e;
    @AttrRes
    public static final int controlBackground = 0x7f03008f;
    @AttrRes
    public static final int coordinatorLayoutStyle = 0x7f030090;
    /**
     * corner_radius (0x7f030091), radius (0x7f030193), RoundCornerButton_radius (0x7f030008) and
     * progress_btn_radius (0x7f030184) are four distinct attribute ids. Switching a lookup from
     * one to another changes which attribute is read.
     */
    @AttrRes
    public static final int corner_radius = 0x7f030091;
    @AttrRes
    public static final int counterEnabled = 0x7f030092;
    @AttrRes
    public static final int counterMaxLength = 0x7f030093;
    @AttrRes
    public static final int counterOverflowTextAppearance = 0x7f030094;
    @AttrRes
    public static final int counterTextAppearance = 0x7f030095;
    @AttrRes
    public static final int customNavigationLayout = 0x7f030096;
    @AttrRes
    public static final int defaultQueryHint = 0x7f030097;
    @AttrRes
    public static final int desc = 0x7f030098;
    @AttrRes
    public static final int dialogPreferredPadding = 0x7f030099;
    @AttrRes
    public static final int dialogTheme = 0x7f03009a;
    /**
     * The four discreteProgress entries run from discreteProgressDrawable at 0x7f03009b to
     * discreteProgressSpacing at 0x7f03009e.
     */
    @AttrRes
    public static final int discreteProgressDrawable = 0x7f03009b;
    @AttrRes
    public static final int discreteProgressEmptyDrawable = 0x7f03009c;
    @AttrRes
    public static final int discreteProgressMax = 0x7f03009d;
    @AttrRes
    public static final int discreteProgressSpacing = 0x7f03009e;
    @AttrRes
    public static final int displayOptions = 0x7f03009f;
    @AttrRes
    public static final int divider = 0x7f0300a0;
    @AttrRes
    public static final int dividerHorizontal = 0x7f0300a1;
    @AttrRes
    public static final int dividerPadding = 0x7f0300a2;
    @AttrRes
    public static final int dividerVertical = 0x7f0300a3;
    @AttrRes
    public static final int draw_border = 0x7f0300a4;
    @AttrRes
    public static final int drawableSize = 0x7f0300a5;
    @AttrRes
    public static final int drawerArrowStyle = 0x7f0300a6;
    @AttrRes
    public static final int dropDownListViewStyle = 0x7f0300a7;
    @AttrRes
    public static final int dropdownListPreferredItemHeight = 0x7f0300a8;
    @AttrRes
    public static final int editTextBackground = 0x7f0300a9;
    @AttrRes
    public static final int editTextColor = 0x7f0300aa;
    @AttrRes
    public static final int editTextStyle = 0x7f0300ab;
    @AttrRes
    public static final int elevation = 0x7f0300ac;
    @AttrRes
    public static final int emptyVisibility = 0x7f0300ad;
    @AttrRes
    public static final int errorEnabled = 0x7f0300ae;
    @AttrRes
    public static final int errorTextAppearance = 0x7f0300af;
    @AttrRes
    public static final int expandActivityOverflowButtonDrawable = 0x7f0300b0;
    @AttrRes
    public static final int expanded = 0x7f0300b1;
    @AttrRes
    public static final int expandedTitleGravity = 0x7f0300b2;
    @AttrRes
    public static final int expandedTitleMargin = 0x7f0300b3;
    @AttrRes
    public static final int expandedTitleMarginBottom = 0x7f0300b4;
    @AttrRes
    public static final int expandedTitleMarginEnd = 0x7f0300b5;
    @AttrRes
    public static final int expandedTitleMarginStart = 0x7f0300b6;
    @AttrRes
    public static final int expandedTitleMarginTop = 0x7f0300b7;
    @AttrRes
    public static final int expandedTitleTextAppearance = 0x7f0300b8;
    @AttrRes
    public static final int fabCustomSize = 0x7f0300b9;
    @AttrRes
    public static final int fabSize = 0x7f0300ba;
    @AttrRes
    public static final int fastScrollEnabled = 0x7f0300bb;
    @AttrRes
    public static final int fastScrollHorizontalThumbDrawable = 0x7f0300bc;
    @AttrRes
    public static final int fastScrollHorizontalTrackDrawable = 0x7f0300bd;
    @AttrRes
    public static final int fastScrollVerticalThumbDrawable = 0x7f0300be;
    @AttrRes
    public static final int fastScrollVerticalTrackDrawable = 0x7f0300bf;
    @AttrRes
    public static final int fitType = 0x7f0300c0;
    @AttrRes
    public static final int font = 0x7f0300c1;
    @AttrRes
    public static final int fontFamily = 0x7f0300c2;
    /**
     * The six fontProvider entries hold 0x7f0300c3 to 0x7f0300c8. They sit between fontFamily
     * (0x7f0300c2) and fontStyle (0x7f0300c9), after font itself at 0x7f0300c1.
     */
    @AttrRes
    public static final int fontProviderAuthority = 0x7f0300c3;
    @AttrRes
    public static final int fontProviderCerts = 0x7f0300c4;
    @AttrRes
    public static final int fontProviderFetchStrategy = 0x7f0300c5;
    @AttrRes
    public static final int fontProviderFetchTimeout = 0x7f0300c6;
    @AttrRes
    public static final int fontProviderPackage = 0x7f0300c7;
    @AttrRes
    public static final int fontProviderQuery = 0x7f0300c8;
    @AttrRes
    public static final int fontStyle = 0x7f0300c9;
    @AttrRes
    public static final int fontWeight = 0x7f0300ca;
    @AttrRes
    public static final int foregroundInsidePadding = 0x7f0300cb;
    @AttrRes
    public static final int gapBetweenBars = 0x7f0300cc;
    @AttrRes
    public static final int goIcon = 0x7f0300cd;
    @AttrRes
    public static final int halfStars = 0x7f0300ce;
    @AttrRes
    public static final int headerLayout = 0x7f0300cf;
    @AttrRes
    public static final int height = 0x7f0300d0;
    @AttrRes
    public static final int hideOnContentScroll = 0x7f0300d1;
    @AttrRes
    public static final int hintAnimationEnabled = 0x7f0300d2;
    @AttrRes
    public static final int hintEnabled = 0x7f0300d3;
    @AttrRes
    public static final int hintTextAppearance = 0x7f0300d4;
    @AttrRes
    public static final int homeAsUpIndicator = 0x7f0300d5;
    @AttrRes
    public static final int homeLayout = 0x7f0300d6;
    @AttrRes
    public static final int horizontal_spacing = 0x7f0300d7;
    @AttrRes
    public static final int icon = 0x7f0300d8;
    @AttrRes
    public static final int iconPadding = 0x7f0300d9;
    @AttrRes
    public static final int iconTint = 0x7f0300da;
    @AttrRes
    public static final int iconTintMode = 0x7f0300db;
    @AttrRes
    public static final int iconifiedByDefault = 0x7f0300dc;
    @AttrRes
    public static final int imageButtonStyle = 0x7f0300dd;
    @AttrRes
    public static final int imageRatio = 0x7f0300de;
    @AttrRes
    public static final int indeterminateProgressStyle = 0x7f0300df;
    @AttrRes
    public static final int initialActivityCount = 0x7f0300e0;
    @AttrRes
    public static final int inputEditable = 0x7f0300e1;
    @AttrRes
    public static final int inputHint = 0x7f0300e2;
    @AttrRes
    public static final int inputType = 0x7f0300e3;
    @AttrRes
    public static final int insetForeground = 0x7f0300e4;
    @AttrRes
    public static final int isLightTheme = 0x7f0300e5;
    @AttrRes
    public static final int itemBackground = 0x7f0300e6;
    @AttrRes
    public static final int itemIconTint = 0x7f0300e7;
    @AttrRes
    public static final int itemPadding = 0x7f0300e8;
    @AttrRes
    public static final int itemTextAppearance = 0x7f0300e9;
    @AttrRes
    public static final int itemTextColor = 0x7f0300ea;
    @AttrRes
    public static final int keylines = 0x7f0300eb;
    @AttrRes
    public static final int label = 0x7f0300ec;
    @AttrRes
    public static final int labelBg = 0x7f0300ed;
    @AttrRes
    public static final int labelDividerVisible = 0x7f0300ee;
    @AttrRes
    public static final int labelWidth = 0x7f0300ef;
    @AttrRes
    public static final int layout = 0x7f0300f0;
    @AttrRes
    public static final int layoutManager = 0x7f0300f1;
    @AttrRes
    public static final int layout_anchor = 0x7f0300f2;
    @AttrRes
    public static final int layout_anchorGravity = 0x7f0300f3;
    @AttrRes
    public static final int layout_behavior = 0x7f0300f4;
    @AttrRes
    public static final int layout_break_line = 0x7f0300f5;
    @AttrRes
    public static final int layout_collapseMode = 0x7f0300f6;
    @AttrRes
    public static final int layout_collapseParallaxMultiplier = 0x7f0300f7;
    @AttrRes
    public static final int layout_constrainedHeight = 0x7f0300f8;
    @AttrRes
    public static final int layout_constrainedWidth = 0x7f0300f9;
    /**
     * The 39 layout_constraint entries run from layout_constraintBaseline_creator at 0x7f0300fa to
     * layout_constraintWidth_percent at 0x7f030120. They are grouped by the word after constraint,
     * so the Height and Width entries are separated by every name in between.
     */
    @AttrRes
    public static final int layout_constraintBaseline_creator = 0x7f0300fa;
    @AttrRes
    public static final int layout_constraintBaseline_toBaselineOf = 0x7f0300fb;
    @AttrRes
    public static final int layout_constraintBottom_creator = 0x7f0300fc;
    @AttrRes
    public static final int layout_constraintBottom_toBottomOf = 0x7f0300fd;
    @AttrRes
    public static final int layout_constraintBottom_toTopOf = 0x7f0300fe;
    /**
     * layout_constraintCircle sits at 0x7f0300ff and the next entry at 0x7f030100. The step from
     * ff to 100 adds a hex digit but is still an increase of one.
     */
    @AttrRes
    public static final int layout_constraintCircle = 0x7f0300ff;
    @AttrRes
    public static final int layout_constraintCircleAngle = 0x7f030100;
    @AttrRes
    public static final int layout_constraintCircleRadius = 0x7f030101;
    @AttrRes
    public static final int layout_constraintDimensionRatio = 0x7f030102;
    @AttrRes
    public static final int layout_constraintEnd_toEndOf = 0x7f030103;
    @AttrRes
    public static final int layout_constraintEnd_toStartOf = 0x7f030104;
    @AttrRes
    public static final int layout_constraintGuide_begin = 0x7f030105;
    @AttrRes
    public static final int layout_constraintGuide_end = 0x7f030106;
    @AttrRes
    public static final int layout_constraintGuide_percent = 0x7f030107;
    @AttrRes
    public static final int layout_constraintHeight_default = 0x7f030108;
    /**
     * This attr value is 0x7f030109. The next entry, layout_constraintHeight_min, takes
     * 0x7f03010a, keeping the sequence free of gaps and duplicates.
     */
    @AttrRes
    public static final int layout_constraintHeight_max = 0x7f030109;
    @AttrRes
    public static final int layout_constraintHeight_min = 0x7f03010a;
    @AttrRes
    public static final int layout_constraintHeight_percent = 0x7f03010b;
    @AttrRes
    public static final int layout_constraintHorizontal_bias = 0x7f03010c;
    @AttrRes
    public static final int layout_constraintHorizontal_chainStyle = 0x7f03010d;
    @AttrRes
    public static final int layout_constraintHorizontal_weight = 0x7f03010e;
    @AttrRes
    public static final int layout_constraintLeft_creator = 0x7f03010f;
    @AttrRes
    public static final int layout_constraintLeft_toLeftOf = 0x7f030110;
    @AttrRes
    public static final int layout_constraintLeft_toRightOf = 0x7f030111;
    @AttrRes
    public static final int layout_constraintRight_creator = 0x7f030112;
    @AttrRes
    public static final int layout_constraintRight_toLeftOf = 0x7f030113;
    @AttrRes
    public static final int layout_constraintRight_toRightOf = 0x7f030114;
    @AttrRes
    public static final int layout_constraintStart_toEndOf = 0x7f030115;
    @AttrRes
    public static final int layout_constraintStart_toStartOf = 0x7f030116;
    @AttrRes
    public static final int layout_constraintTop_creator = 0x7f030117;
    @AttrRes
    public static final int layout_constraintTop_toBottomOf = 0x7f030118;
    @AttrRes
    public static final int layout_constraintTop_toTopOf = 0x7f030119;
    @AttrRes
    public static final int layout_constraintVertical_bias = 0x7f03011a;
    @AttrRes
    public static final int layout_constraintVertical_chainStyle = 0x7f03011b;
    @AttrRes
    public static final int layout_constraintVertical_weight = 0x7f03011c;
    @AttrRes
    public static final int layout_constraintWidth_default = 0x7f03011d;
    @AttrRes
    public static final int layout_constraintWidth_max = 0x7f03011e;
    @AttrRes
    public static final int layout_constraintWidth_min = 0x7f03011f;
    @AttrRes
    public static final int layout_constraintWidth_percent = 0x7f030120;
    @AttrRes
    public static final int layout_dodgeInsetEdges = 0x7f030121;
    @AttrRes
    public static final int layout_editor_absoluteX = 0x7f030122;
    @AttrRes
    public static final int layout_editor_absoluteY = 0x7f030123;
    @AttrRes
    public static final int layout_goneMarginBottom = 0x7f030124;
    @AttrRes
    public static final int layout_goneMarginEnd = 0x7f030125;
    @AttrRes
    public static final int layout_goneMarginLeft = 0x7f030126;
    @AttrRes
    public static final int layout_goneMarginRight = 0x7f030127;
    @AttrRes
    public static final int layout_goneMarginStart = 0x7f030128;
    @AttrRes
    public static final int layout_goneMarginTop = 0x7f030129;
    @AttrRes
    public static final int layout_horizontal_spacing = 0x7f03012a;
    @AttrRes
    public static final int layout_insetEdge = 0x7f03012b;
    @AttrRes
    public static final int layout_keyline = 0x7f03012c;
    @AttrRes
    public static final int layout_optimizationLevel = 0x7f03012d;
    @AttrRes
    public static final int layout_scrollFlags = 0x7f03012e;
    @AttrRes
    public static final int layout_scrollInterpolator = 0x7f03012f;
    @AttrRes
    public static final int limitWidthOnly = 0x7f030130;
    @AttrRes
    public static final int listChoiceBackgroundIndicator = 0x7f030131;
    @AttrRes
    public static final int listDividerAlertDialog = 0x7f030132;
    @AttrRes
    public static final int listItemLayout = 0x7f030133;
    @AttrRes
    public static final int listLayout = 0x7f030134;
    @AttrRes
    public static final int listMenuViewStyle = 0x7f030135;
    @AttrRes
    public static final int listPopupWindowStyle = 0x7f030136;
    @AttrRes
    public static final int listPreferredItemHeight = 0x7f030137;
    @AttrRes
    public static final int listPreferredItemHeightLarge = 0x7f030138;
    @AttrRes
    public static final int listPreferredItemHeightSmall = 0x7f030139;
    @AttrRes
    public static final int listPreferredItemPaddingLeft = 0x7f03013a;
    @AttrRes
    public static final int listPreferredItemPaddingRight = 0x7f03013b;
    @AttrRes
    public static final int logo = 0x7f03013c;
    @AttrRes
    public static final int logoDescription = 0x7f03013d;
    @AttrRes
    public static final int maxActionInlineWidth = 0x7f03013e;
    @AttrRes
    public static final int maxButtonHeight = 0x7f03013f;
    @AttrRes
    public static final int maxFontSize = 0x7f030140;
    @AttrRes
    public static final int maxLength = 0x7f030141;
    @AttrRes
    public static final int maxStars = 0x7f030142;
    @AttrRes
    public static final int measureWithLargestChild = 0x7f030143;
    @AttrRes
    public static final int menu = 0x7f030144;
    @AttrRes
    public static final int minFontSize = 0x7f030145;
    /**
     * The four mpb_ entries (0x7f030146 to 0x7f030149) and the five mpc_ entries (0x7f03014a to
     * 0x7f03014e) are neighbours. mpb_percent and mpc_percent are different ids, 0x7f030149 and
     * 0x7f03014c.
     */
    @AttrRes
    public static final int mpb_background_color = 0x7f030146;
    @AttrRes
    public static final int mpb_fill_color = 0x7f030147;
    @AttrRes
    public static final int mpb_flat = 0x7f030148;
    @AttrRes
    public static final int mpb_percent = 0x7f030149;
    @AttrRes
    public static final int mpc_default_color = 0x7f03014a;
    @AttrRes
    public static final int mpc_end_color = 0x7f03014b;
    @AttrRes
    public static final int mpc_percent = 0x7f03014c;
    @AttrRes
    public static final int mpc_start_color = 0x7f03014d;
    @AttrRes
    public static final int mpc_stroke_width = 0x7f03014e;
    @AttrRes
    public static final int multiChoiceItemLayout = 0x7f03014f;
    @AttrRes
    public static final int navigationContentDescription = 0x7f030150;
    @AttrRes
    public static final int navigationIcon = 0x7f030151;
    @AttrRes
    public static final int navigationMode = 0x7f030152;
    /**
     * The five normal entries, 0x7f030153 to 0x7f030157, list Background, BackgroundColor,
     * StrokeColor, StrokeWidth and TextColor in that order. The pressed entries (0x7f030170 to
     * 0x7f030174) and the unable entries use the same order. The gaps between the sets differ,
     * 0x1d from normal to pressed and 0x9d from pressed to unable, so no single offset maps one
     * set onto another.
     */
    @AttrRes
    public static final int normalBackground = 0x7f030153;
    @AttrRes
    public static final int normalBackgroundColor = 0x7f030154;
    @AttrRes
    public static final int normalStrokeColor = 0x7f030155;
    @AttrRes
    public static final int normalStrokeWidth = 0x7f030156;
    @AttrRes
    public static final int normalTextColor = 0x7f030157;
    @AttrRes
    public static final int numericModifiers = 0x7f030158;
    @AttrRes
    public static final int onlyForDisplay = 0x7f030159;
    @AttrRes
    public static final int overlapAnchor = 0x7f03015a;
    @AttrRes
    public static final int paddingBottomNoButtons = 0x7f03015b;
    @AttrRes
    public static final int paddingEnd = 0x7f03015c;
    @AttrRes
    public static final int paddingStart = 0x7f03015d;
    @AttrRes
    public static final int paddingTopNoTitle = 0x7f03015e;
    @AttrRes
    public static final int panelBackground = 0x7f03015f;
    @AttrRes
    public static final int panelMenuListTheme = 0x7f030160;
    @AttrRes
    public static final int panelMenuListWidth = 0x7f030161;
    @AttrRes
    public static final int passwordToggleContentDescription = 0x7f030162;
    @AttrRes
    public static final int passwordToggleDrawable = 0x7f030163;
    @AttrRes
    public static final int passwordToggleEnabled = 0x7f030164;
    @AttrRes
    public static final int passwordToggleTint = 0x7f030165;
    @AttrRes
    public static final int passwordToggleTintMode = 0x7f030166;
    /**
     * The five pb_ entries take 0x7f030167 to 0x7f03016b. pb_finished_pressed_color sorts first
     * and pb_unreached_color last.
     */
    @AttrRes
    public static final int pb_finished_pressed_color = 0x7f030167;
    @AttrRes
    public static final int pb_ratio = 0x7f030168;
    @AttrRes
    public static final int pb_reached_color = 0x7f030169;
    @AttrRes
    public static final int pb_unfinished_pressed_color = 0x7f03016a;
    @AttrRes
    public static final int pb_unreached_color = 0x7f03016b;
    @AttrRes
    public static final int popupMenuStyle = 0x7f03016c;
    @AttrRes
    public static final int popupTheme = 0x7f03016d;
    @AttrRes
    public static final int popupWindowStyle = 0x7f03016e;
    @AttrRes
    public static final int preserveIconSpacing = 0x7f03016f;
    /**
     * The five pressed entries are followed by pressedTranslationZ at 0x7f030175, which has no
     * counterpart in the normal or unable sets.
     */
    @AttrRes
    public static final int pressedBackground = 0x7f030170;
    @AttrRes
    public static final int pressedBackgroundColor = 0x7f030171;
    @AttrRes
    public static final int pressedStrokeColor = 0x7f030172;
    @AttrRes
    public static final int pressedStrokeWidth = 0x7f030173;
    @AttrRes
    public static final int pressedTextColor = 0x7f030174;
    @AttrRes
    public static final int pressedTranslationZ = 0x7f030175;
    @AttrRes
    public static final int profileArrowIcon = 0x7f030176;
    @AttrRes
    public static final int profileArrowVisible = 0x7f030177;
    @AttrRes
    public static final int profileDesc = 0x7f030178;
    @AttrRes
    public static final int profileDescIcon = 0x7f030179;
    @AttrRes
    public static final int profileIcon = 0x7f03017a;
    @AttrRes
    public static final int profileMarginDivider = 0x7f03017b;
    @AttrRes
    public static final int profileName = 0x7f03017c;
    @AttrRes
    public static final int profileNameColor = 0x7f03017d;
    /**
     * progressBarPadding (0x7f03017e) and progressBarStyle (0x7f03017f) come before the seven
     * progress_btn_ entries (0x7f030180 to 0x7f030186), because uppercase B sorts below the
     * underscore.
     */
    @AttrRes
    public static final int progressBarPadding = 0x7f03017e;
    @AttrRes
    public static final int progressBarStyle = 0x7f03017f;
    @AttrRes
    public static final int progress_btn_background_color = 0x7f030180;
    @AttrRes
    public static final int progress_btn_background_second_color = 0x7f030181;
    @AttrRes
    public static final int progress_btn_ball_style = 0x7f030182;
    @AttrRes
    public static final int progress_btn_border_width = 0x7f030183;
    @AttrRes
    public static final int progress_btn_radius = 0x7f030184;
    @AttrRes
    public static final int progress_btn_text_color = 0x7f030185;
    @AttrRes
    public static final int progress_btn_text_cover_color = 0x7f030186;
    /**
     * The ptr_ entries run contiguously from 0x7f030187 to 0x7f03018f, nine ids in all.
     */
    @AttrRes
    public static final int ptr_content = 0x7f030187;
    @AttrRes
    public static final int ptr_duration_to_close = 0x7f030188;
    @AttrRes
    public static final int ptr_duration_to_close_header = 0x7f030189;
    @AttrRes
    public static final int ptr_header = 0x7f03018a;
    @AttrRes
    public static final int ptr_keep_header_when_refresh = 0x7f03018b;
    @AttrRes
    public static final int ptr_pull_to_fresh = 0x7f03018c;
    @AttrRes
    public static final int ptr_ratio_of_header_height_to_refresh = 0x7f03018d;
    @AttrRes
    public static final int ptr_resistance = 0x7f03018e;
    @AttrRes
    public static final int ptr_rotate_ani_time = 0x7f03018f;
    @AttrRes
    public static final int queryBackground = 0x7f030190;
    @AttrRes
    public static final int queryHint = 0x7f030191;
    @AttrRes
    public static final int radioButtonStyle = 0x7f030192;
    @AttrRes
    public static final int radius = 0x7f030193;
    @AttrRes
    public static final int ratingBarStyle = 0x7f030194;
    @AttrRes
    public static final int ratingBarStyleIndicator = 0x7f030195;
    @AttrRes
    public static final int ratingBarStyleSmall = 0x7f030196;
    @AttrRes
    public static final int reverseLayout = 0x7f030197;
    @AttrRes
    public static final int rippleColor = 0x7f030198;
    @AttrRes
    public static final int round = 0x7f030199;
    @AttrRes
    public static final int scrimAnimationDuration = 0x7f03019a;
    @AttrRes
    public static final int scrimVisibleHeightTrigger = 0x7f03019b;
    @AttrRes
    public static final int searchHintIcon = 0x7f03019c;
    @AttrRes
    public static final int searchIcon = 0x7f03019d;
    @AttrRes
    public static final int searchViewStyle = 0x7f03019e;
    @AttrRes
    public static final int sectionDividerVisible = 0x7f03019f;
    @AttrRes
    public static final int seekBarStyle = 0x7f0301a0;
    @AttrRes
    public static final int selectableItemBackground = 0x7f0301a1;
    @AttrRes
    public static final int selectableItemBackgroundBorderless = 0x7f0301a2;
    @AttrRes
    public static final int showAsAction = 0x7f0301a3;
    @AttrRes
    public static final int showDivider = 0x7f0301a4;
    @AttrRes
    public static final int showDividers = 0x7f0301a5;
    @AttrRes
    public static final int showText = 0x7f0301a6;
    @AttrRes
    public static final int showTitle = 0x7f0301a7;
    @AttrRes
    public static final int singleChoiceItemLayout = 0x7f0301a8;
    @AttrRes
    public static final int spanCount = 0x7f0301a9;
    @AttrRes
    public static final int spinBars = 0x7f0301aa;
    @AttrRes
    public static final int spinnerDropDownItemStyle = 0x7f0301ab;
    @AttrRes
    public static final int spinnerStyle = 0x7f0301ac;
    @AttrRes
    public static final int splitTrack = 0x7f0301ad;
    @AttrRes
    public static final int srcCompat = 0x7f0301ae;
    @AttrRes
    public static final int stackFromEnd = 0x7f0301af;
    /**
     * starHalf, starOff and starOn hold 0x7f0301b0 to 0x7f0301b2, followed by starPadding and
     * starSize. stars is last of the six at 0x7f0301b5, because lowercase s sorts above uppercase
     * S.
     */
    @AttrRes
    public static final int starHalf = 0x7f0301b0;
    @AttrRes
    public static final int starOff = 0x7f0301b1;
    @AttrRes
    public static final int starOn = 0x7f0301b2;
    @AttrRes
    public static final int starPadding = 0x7f0301b3;
    @AttrRes
    public static final int starSize = 0x7f0301b4;
    @AttrRes
    public static final int stars = 0x7f0301b5;
    @AttrRes
    public static final int state_above_anchor = 0x7f0301b6;
    @AttrRes
    public static final int state_collapsed = 0x7f0301b7;
    @AttrRes
    public static final int state_collapsible = 0x7f0301b8;
    @AttrRes
    public static final int statusBarBackground = 0x7f0301b9;
    @AttrRes
    public static final int statusBarScrim = 0x7f0301ba;
    @AttrRes
    public static final int strokeDashGap = 0x7f0301bb;
    @AttrRes
    public static final int strokeDashWidth = 0x7f0301bc;
    @AttrRes
    public static final int subMenuArrow = 0x7f0301bd;
    @AttrRes
    public static final int submitBackground = 0x7f0301be;
    @AttrRes
    public static final int subtitle = 0x7f0301bf;
    @AttrRes
    public static final int subtitleTextAppearance = 0x7f0301c0;
    @AttrRes
    public static final int subtitleTextColor = 0x7f0301c1;
    @AttrRes
    public static final int subtitleTextStyle = 0x7f0301c2;
    @AttrRes
    public static final int suggestionRowLayout = 0x7f0301c3;
    @AttrRes
    public static final int switchMinWidth = 0x7f0301c4;
    @AttrRes
    public static final int switchPadding = 0x7f0301c5;
    @AttrRes
    public static final int switchStyle = 0x7f0301c6;
    @AttrRes
    public static final int switchTextAppearance = 0x7f0301c7;
    /**
     * The twenty tab entries run from tabBackground at 0x7f0301c8 to tabTextColor at 0x7f0301db.
     * tabMode, at 0x7f0301d3, is among them.
     */
    @AttrRes
    public static final int tabBackground = 0x7f0301c8;
    @AttrRes
    public static final int tabContentStart = 0x7f0301c9;
    @AttrRes
    public static final int tabGravity = 0x7f0301ca;
    @AttrRes
    public static final int tabIndicatorColor = 0x7f0301cb;
    @AttrRes
    public static final int tabIndicatorHeight = 0x7f0301cc;
    @AttrRes
    public static final int tabIndicatorMargin = 0x7f0301cd;
    @AttrRes
    public static final int tabIndicatorMarginLeft = 0x7f0301ce;
    @AttrRes
    public static final int tabIndicatorMarginRight = 0x7f0301cf;
    @AttrRes
    public static final int tabIndicatorWidth = 0x7f0301d0;
    @AttrRes
    public static final int tabMaxWidth = 0x7f0301d1;
    @AttrRes
    public static final int tabMinWidth = 0x7f0301d2;
    @AttrRes
    public static final int tabMode = 0x7f0301d3;
    @AttrRes
    public static final int tabPadding = 0x7f0301d4;
    @AttrRes
    public static final int tabPaddingBottom = 0x7f0301d5;
    @AttrRes
    public static final int tabPaddingEnd = 0x7f0301d6;
    @AttrRes
    public static final int tabPaddingStart = 0x7f0301d7;
    @AttrRes
    public static final int tabPaddingTop = 0x7f0301d8;
    @AttrRes
    public static final int tabSelectedTextColor = 0x7f0301d9;
    @AttrRes
    public static final int tabTextAppearance = 0x7f0301da;
    @AttrRes
    public static final int tabTextColor = 0x7f0301db;
    @AttrRes
    public static final int textAllCaps = 0x7f0301dc;
    @AttrRes
    public static final int textAppearanceLargePopupMenu = 0x7f0301dd;
    @AttrRes
    public static final int textAppearanceListItem = 0x7f0301de;
    @AttrRes
    public static final int textAppearanceListItemSecondary = 0x7f0301df;
    @AttrRes
    public static final int textAppearanceListItemSmall = 0x7f0301e0;
    @AttrRes
    public static final int textAppearancePopupMenuHeader = 0x7f0301e1;
    @AttrRes
    public static final int textAppearanceSearchResultSubtitle = 0x7f0301e2;
    @AttrRes
    public static final int textAppearanceSearchResultTitle = 0x7f0301e3;
    @AttrRes
    public static final int textAppearanceSmallPopupMenu = 0x7f0301e4;
    @AttrRes
    public static final int textColorAlertDialogListItem = 0x7f0301e5;
    @AttrRes
    public static final int textColorError = 0x7f0301e6;
    @AttrRes
    public static final int textColorSearchUrl = 0x7f0301e7;
    /**
     * text_color, text_content and text_size (0x7f0301e8 to 0x7f0301ea) come after every
     * textAppearance and textColor name. Those names continue with uppercase letters, which sort
     * below the underscore.
     */
    @AttrRes
    public static final int text_color = 0x7f0301e8;
    @AttrRes
    public static final int text_content = 0x7f0301e9;
    @AttrRes
    public static final int text_size = 0x7f0301ea;
    @AttrRes
    public static final int theme = 0x7f0301eb;
    @AttrRes
    public static final int thickness = 0x7f0301ec;
    @AttrRes
    public static final int thumbTextPadding = 0x7f0301ed;
    @AttrRes
    public static final int thumbTint = 0x7f0301ee;
    @AttrRes
    public static final int thumbTintMode = 0x7f0301ef;
    @AttrRes
    public static final int tickMark = 0x7f0301f0;
    @AttrRes
    public static final int tickMarkTint = 0x7f0301f1;
    @AttrRes
    public static final int tickMarkTintMode = 0x7f0301f2;
    @AttrRes
    public static final int tint = 0x7f0301f3;
    @AttrRes
    public static final int tintMode = 0x7f0301f4;
    /**
     * title, 0x7f0301f5, begins eleven title entries that end with titleTextStyle at 0x7f0301ff.
     * titleMarginTop comes before titleMargins because uppercase T sorts below lowercase s.
     */
    @AttrRes
    public static final int title = 0x7f0301f5;
    @AttrRes
    public static final int titleEnabled = 0x7f0301f6;
    @AttrRes
    public static final int titleMargin = 0x7f0301f7;
    @AttrRes
    public static final int titleMarginBottom = 0x7f0301f8;
    @AttrRes
    public static final int titleMarginEnd = 0x7f0301f9;
    @AttrRes
    public static final int titleMarginStart = 0x7f0301fa;
    @AttrRes
    public static final int titleMarginTop = 0x7f0301fb;
    @AttrRes
    public static final int titleMargins = 0x7f0301fc;
    @AttrRes
    public static final int titleTextAppearance = 0x7f0301fd;
    @AttrRes
    public static final int titleTextColor = 0x7f0301fe;
    @AttrRes
    public static final int titleTextStyle = 0x7f0301ff;
    /**
     * The four toggleButton entries fill 0x7f030200 to 0x7f030203.
     */
    @AttrRes
    public static final int toggleButtonTextColor = 0x7f030200;
    @AttrRes
    public static final int toggleButtonTextColorStateList = 0x7f030201;
    @AttrRes
    public static final int toggleButtonTextSize = 0x7f030202;
    @AttrRes
    public static final int toggleButtonTextStyle = 0x7f030203;
    @AttrRes
    public static final int toolbarId = 0x7f030204;
    @AttrRes
    public static final int toolbarNavigationButtonStyle = 0x7f030205;
    @AttrRes
    public static final int toolbarStyle = 0x7f030206;
    @AttrRes
    public static final int tooltipForegroundColor = 0x7f030207;
    @AttrRes
    public static final int tooltipFrameBackground = 0x7f030208;
    @AttrRes
    public static final int tooltipText = 0x7f030209;
    @AttrRes
    public static final int track = 0x7f03020a;
    @AttrRes
    public static final int trackTint = 0x7f03020b;
    @AttrRes
    public static final int trackTintMode = 0x7f03020c;
    /**
     * This is the third matching five-name set, after normal and pressed. Its ids run from
     * 0x7f03020d to 0x7f030211.
     */
    @AttrRes
    public static final int unableBackground = 0x7f03020d;
    @AttrRes
    public static final int unableBackgroundColor = 0x7f03020e;
    @AttrRes
    public static final int unableStrokeColor = 0x7f03020f;
    @AttrRes
    public static final int unableStrokeWidth = 0x7f030210;
    @AttrRes
    public static final int unableTextColor = 0x7f030211;
    @AttrRes
    public static final int useCompatPadding = 0x7f030212;
    @AttrRes
    public static final int vertical_spacing = 0x7f030213;
    @AttrRes
    public static final int viewInflaterClass = 0x7f030214;
    @AttrRes
    public static final int voiceIcon = 0x7f030215;
    /**
     * The ten window entries close the class at 0x7f030216 to 0x7f03021f, running from
     * windowActionBar to windowNoTitle.
     */
    @AttrRes
    public static final int windowActionBar = 0x7f030216;
    @AttrRes
    public static final int windowActionBarOverlay = 0x7f030217;
    @AttrRes
    public static final int windowActionModeOverlay = 0x7f030218;
    @AttrRes
    public static final int windowFixedHeightMajor = 0x7f030219;
    @AttrRes
    public static final int windowFixedHeightMinor = 0x7f03021a;
    @AttrRes
    public static final int windowFixedWidthMajor = 0x7f03021b;
    @AttrRes
    public static final int windowFixedWidthMinor = 0x7f03021c;
    @AttrRes
    public static final int windowMinWidthMajor = 0x7f03021d;
    @AttrRes
    public static final int windowMinWidthMinor = 0x7f03021e;
    /**
     * windowNoTitle is the last entry and holds the highest id in this class, 0x7f03021f.
     */
    @AttrRes
    public static final int windowNoTitle = 0x7f03021f;
  }
  /**
   * Ids of boolean resources, with the upper half 0x7f04, read through Resources.getBoolean(id);
   * the eight fields run from 0x7f040001 to 0x7f040008. Java does not accept an int as a
   * condition, so using one of these fields directly in an if statement fails to compile, and the
   * value must come from the lookup.
   */
  public static final class bool {
    @BoolRes
    public static final int abc_action_bar_embed_tabs = 0x7f040001;
    /**
     * abc_action_bar_embed_tabs_pre_jb takes the value right after abc_action_bar_embed_tabs
     * because it extends that name. The four abc_config_ entries close the class at 0x7f040005 to
     * 0x7f040008.
     */
    @BoolRes
    public static final int abc_action_bar_embed_tabs_pre_jb = 0x7f040002;
    @BoolRes
    public static final int abc_action_bar_expanded_action_views_exclusive = 0x7f040003;
    @BoolRes
    public static final int abc_allow_stacked_button_bar = 0x7f040004;
    @BoolRes
    public static final int abc_config_actionMenuItemAllCaps = 0x7f040005;
    @BoolRes
    public static final int abc_config_allowActionMenuItemTextWithIcon = 0x7f040006;
    @BoolRes
    public static final int abc_config_closeDialogWhenTouchOutside = 0x7f040007;
    /**
     * abc_config_showMenuShortcutsWhenKeyboardPresent, 0x7f040008, is the last field of R2, yet
     * its value is lower than any in the id, integer, string or drawable classes. The upper halves
     * 0x7f03, 0x7f04, 0x7f09, 0x7f0c, 0x7f0d and 0x7f15 do not follow the order in which the
     * classes are declared.
     */
    @BoolRes
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f040008;
  }
}
