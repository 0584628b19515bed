package com.live.puzzle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;

/**
 * Holds int constants for view ids and drawables. Every field is public static final with a
 * literal value, so each is a compile-time constant. That lets it appear in annotation arguments
 * and switch case labels. It also means its value is copied into each class that reads it when
 * that class is compiled, so a changed value here reaches callers only after they are recompiled
 * too.
 */
public final class R2 {

    /**
     * All ids in this class share the upper half 0x7f0c and differ only in the entry. Names run in
     * ASCII order, and the entry rises by exactly one per name, from submenuarrow at 0x0146 to
     * wrap_content at 0x01ac. That gives 103 values with no gap and no repeat. Digits and
     * upper-case letters sort before the underscore, which is why text2 and textSpacerNoButtons
     * come before text_desc, and tvWeeklyRank before tv_dialog_msg.
     */
    public static final class id {
        @IdRes
        public static final int submenuarrow = 0x7f0c0146;
        @IdRes
        public static final int submit_area = 0x7f0c0147;
        @IdRes
        public static final int tabMode = 0x7f0c0148;
        @IdRes
        public static final int tag_transition_group = 0x7f0c0149;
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
        @IdRes
        public static final int wrap = 0x7f0c01ab;
        @IdRes
        public static final int wrap_content = 0x7f0c01ac;
    }

    /**
     * Drawable ids share the upper half 0x7f09, so their type byte 0x09 sets them apart from the
     * view ids above, which use 0x0c. A value from this class can therefore never equal one from
     * id, even where the low 16 bits match. Entries run from 0x0001 to 0x009a in ASCII name order,
     * one step per name, with no gap or repeat.
     */
    public static final class drawable {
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
        /**
         * Only the value is fixed here. Whether any view uses this drawable is not decided by this
         * class.
         */
        @DrawableRes
        public static final int abc_vector_test = 0x7f09005e;
        @DrawableRes
        public static final int action_menu_bg = 0x7f09005f;
        @DrawableRes
        public static final int action_menu_bg_night = 0x7f090060;
        @DrawableRes
        public static final int add = 0x7f090061;
        @DrawableRes
        public static final int arrow_right = 0x7f090062;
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
        /**
         * The _left and _right variants are separate resources with their own entries, 0x0071 and
         * 0x0072. One cannot be reached from another by adjusting the value.
         */
        @DrawableRes
        public static final int bg_ubbselector_popup_main_left = 0x7f090071;
        @DrawableRes
        public static final int bg_ubbselector_popup_main_right = 0x7f090072;
        @DrawableRes
        public static final int blank_image = 0x7f090073;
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
        @DrawableRes
        public static final int expandable_cardview_arrow_expand = 0x7f09009a;
    }

}
