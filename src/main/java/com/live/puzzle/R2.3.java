package com.live.puzzle;
import android.support.annotation.DrawableRes;

/**
 * Holds drawable resource IDs as static final int fields. Because they are compile-time constants,
 * javac copies each value into every class that reads it. So a change here only takes effect in
 * callers once they are recompiled. The same fact lets these fields appear where Java demands a
 * constant expression, such as annotation arguments and switch case labels.
 */
public final class R2 {

    /**
     * Nested holder for drawable IDs only. Fields are referenced as R2.drawable.name, so renaming
     * a field breaks every such reference at compile time rather than at runtime. The 217 entries
     * run from 2131296411 to 2131296627 with no gaps: 2131296627 - 2131296411 + 1 = 217. Names are
     * in ascending alphabetical order and each value is one more than the one before, so an
     * inserted name shifts every later value by one. Two fields must never share a value, or
     * lookups by ID could not tell the drawables apart.
     */
    public final static class drawable {
        @DrawableRes
        public static final int expandable_cardview_bg = 2131296411;
        @DrawableRes
        public static final int expandable_cardview_content_bg = 2131296412;
        @DrawableRes
        public static final int expandable_cardview_tip_bg = 2131296413;
        @DrawableRes
        public static final int expandable_cardview_title_dot = 2131296414;
        @DrawableRes
        public static final int vallenix_default_img = 2131296415;
        @DrawableRes
        public static final int vallenix_default_img_bg = 2131296416;
        /**
         * Night variants sit right after their day counterparts only because "_night" sorts after
         * the shorter name. A caller choosing between the two must pick the field itself; nothing
         * here links the pair.
         */
        @DrawableRes
        public static final int vallenix_default_img_bg_night = 2131296417;
        /**
         * Alphabetical order places vallenix_default_img_night after the three vallenix_default_img_bg
         * fields, so the day and night images are two apart, not adjacent.
         */
        @DrawableRes
        public static final int vallenix_default_img_night = 2131296418;
        @DrawableRes
        public static final int ic_bar_back_normal = 2131296419;
        @DrawableRes
        public static final int ic_bar_back_pressed = 2131296420;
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
        /**
         * Short, generic names such as right, outline, voice and wrong share the same numbering
         * with no prefix. Keep any rename here in step with every reference, since the names do
         * not group the drawables.
         */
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
         * share_dot_1 to share_dot_3 take consecutive values, 2131296567 to 2131296569. Code must
         * not step from one to the next by adding 1. That only holds while no new name sorts
         * between them.
         */
        @DrawableRes
        public static final int share_dot_1 = 2131296567;
        @DrawableRes
        public static final int share_dot_2 = 2131296568;
        @DrawableRes
        public static final int share_dot_3 = 2131296569;
        @DrawableRes
        public static final int share_image_winner_ic = 2131296570;
        @DrawableRes
        public static final int star_half = 2131296571;
        @DrawableRes
        public static final int star_off = 2131296572;
        @DrawableRes
        public static final int star_on = 2131296573;
        @DrawableRes
        public static final int tab_item_bg = 2131296574;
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
        /**
         * top1, top2 and top3 also take consecutive values, 2131296601 to 2131296603. The same
         * caution applies: index into them by name, not by arithmetic on the ID.
         */
        @DrawableRes
        public static final int top1 = 2131296601;
        @DrawableRes
        public static final int top2 = 2131296602;
        @DrawableRes
        public static final int top3 = 2131296603;
        @DrawableRes
        public static final int tv_skip = 2131296604;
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
        @DrawableRes
        public static final int yuantiku_default_img = 2131296624;
        @DrawableRes
        public static final int yuantiku_default_img_bg = 2131296625;
        @DrawableRes
        public static final int yuantiku_default_img_bg_night = 2131296626;
        /**
         * Highest value in the block, 2131296627. A new drawable whose name sorts last would take
         * 2131296628 under the one-step pattern above.
         */
        @DrawableRes
        public static final int yuantiku_default_img_night = 2131296627;
    }
}
