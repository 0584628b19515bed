package com.live.puzzle;
import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

/**
 * Table of resource identifiers, grouped by resource kind into nested classes. Every field is a
 * static final int with a constant initializer. That makes each one a compile-time constant, so it
 * can be used in annotation arguments and in switch case labels, which a non-final or computed
 * field could not. Java copies such constants into every class that reads them. After a value here
 * changes, every user must be recompiled, or it keeps the old number. The class is final, with
 * only static members, so nothing extends it or needs an instance.
 */
public final class R2 {
  /**
   * View identifiers. The values run from 0x7f0c0001 upward, one apart in declaration order. The
   * upper 16 bits are shared within this class and differ from those of the integer and string
   * classes, so an id never equals an integer or string value. A new entry should keep this prefix
   * and take a number not already used here.
   */
  public static final class id {
    @IdRes
    public static final int ALT = 0x7f0c0001;
    @IdRes
    public static final int BaseQuickAdapter_databinding_support = 0x7f0c0002;
    @IdRes
    public static final int BaseQuickAdapter_dragging_support = 0x7f0c0003;
    @IdRes
    public static final int BaseQuickAdapter_swiping_support = 0x7f0c0004;
    @IdRes
    public static final int BaseQuickAdapter_viewholder_support = 0x7f0c0005;
  }
  /**
   * Integer resources, numbered 0x7f0d0001 to 0x7f0d000d in declaration order with no gaps. The
   * field holds the identifier, not the integer itself. Code must resolve it through the app's
   * Resources to get the configured number. Using the field directly as a duration, count or alpha
   * would give a value in the billions, not the intended one.
   */
  public static final class integer {
    @IntegerRes
    public static final int abc_config_activityDefaultDur = 0x7f0d0001;
    @IntegerRes
    public static final int abc_config_activityShortDur = 0x7f0d0002;
    @IntegerRes
    public static final int abc_max_action_buttons = 0x7f0d0003;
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
    @IntegerRes
    public static final int status_bar_notification_info_maxnum = 0x7f0d000d;
  }
  /**
   * String resources, numbered 0x7f150001 to 0x7f150111 in declaration order, one apart with no
   * gaps: 273 entries. The entries are sorted by name, using ASCII order, so names with capital
   * letters such as strNetworkTipsTitle sort before those with lowercase letters such as
   * strNotification... Adding a name in the middle of the list while keeping the sequence unbroken
   * would shift every later value. Since the constants are inlined at compile time, all dependent
   * code would then need a rebuild. As with the integer table, each field is an identifier to be
   * resolved through Resources, not the text. Passing it to string concatenation yields its
   * decimal number.
   */
  public static final class string {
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
    /**
     * This entry and the other ..._format, ..._pattern and ..._count names below are resolved like
     * any other string. Whether the text holds placeholders depends on the resource text, not on
     * this table, so format arguments must be checked against that text.
     */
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
    /**
     * This identifier and status_bar_notification_info_maxnum in the integer table are separate
     * resources with separate numbers. They do not point to each other, and each must be resolved
     * on its own.
     */
    @StringRes
    public static final int status_bar_notification_info_overflow = 0x7f1500c3;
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
    @StringRes
    public static final int ytk_register_forgot_password = 0x7f150111;
  }
}
