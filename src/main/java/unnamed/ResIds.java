/*
 * Holds fixed integer resource identifiers, grouped by kind, that the paging code passes to
 * findViewById, LayoutInflater.inflate and Context.getString. As static final int constants they
 * are inlined into calling classes at compile time, so a changed value takes effect only after
 * those callers are recompiled. Each value must equal the identifier assigned to the matching
 * resource in the built app; otherwise findViewById returns null, and inflate or getString throw
 * Resources.NotFoundException.
 */
package unnamed;

import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;

public final class ResIds {

    /**
     * View ids looked up under inflated layouts; ViewHelper skips an id it cannot find, so a wrong
     * footer id drops the hint or spinner update without any error.
     */
    public final static class Ids {

        /**
         * Found by PagingView in the list layout and given to TextStateViewController together
         * with loading.
         */
        public final static int hint = 2131821237;

        /**
         * The footer hint text: it shows the no-more or retry message and takes the retry click.
         */
        public final static int paging_no_more_hint = 2131822525;

        /**
         * The footer spinner, visible while the next page loads or before any load state arrives.
         */
        public final static int paging_progress_bar = 2131822524;

        public static final int item_touch_helper_previous_elevation = 2131820576;

        public final static int icon = 2131820735;
        public final static int right_icon = 2131822502;
        public final static int title = 2131820595;
        public final static int text = 2131820591;
        public final static int text2 = 2131820592;
        public final static int right_side = 2131822499;
        public final static int line1 = 2131820577;
        public final static int line3 = 2131820578;
        public final static int time = 2131821371;
        public final static int start = 2131820611;
        public final static int end = 2131820608;
        public final static int left = 2131820609;
        public final static int top = 2131820612;
        public final static int right = 2131820610;
        public final static int bottom = 2131820607;
        public final static int none = 2131820625;
        public final static int async = 2131820687;
        public final static int blocking = 2131820688;
        public final static int forever = 2131820689;
        public final static int italic = 2131820690;
        public final static int normal = 2131820642;
        public final static int tag_transition_group = 2131820590;

        /**
         * PagingView assigns these lookups to typed fields, so pull_refresh_container must be a
         * PtrFrameLayout and list_view a RecyclerView, or inflateView throws ClassCastException.
         */
        public final static int pull_refresh_container = 2131820999;
        public final static int list_view = 2131820863;
        /**
         * Passed with hint to TextStateViewController as the loading view.
         */
        public final static int loading = 2131822359;

        public final static int action_container = 2131821567;
        public final static int action_image = 2131822490;
        public final static int action_text = 2131822491;
        public final static int icon_group = 2131822503;
        public final static int notification_main_column_container = 2131822497;
        public final static int notification_main_column = 2131822498;
        public final static int chronometer = 2131822500;
        public final static int notification_background = 2131822501;

        public final static int info = 2131822324;

        public final static int action_divider = 2131822496;
        public final static int actions = 2131822469;




        //  cube-ptr
        public final static int ptr_classic_header_rotate_view_header_text = 2131821575;
        public final static int ptr_classic_header_rotate_view_header_title = 2131821576;
        public final static int ptr_classic_header_rotate_view_header_last_update = 2131821577;
        public final static int ptr_classic_header_rotate_view = 2131821578;
        public final static int ptr_classic_header_rotate_view_progressbar = 2131821579;
    }

    public final static class Strings {

        @StringRes public final static int network_error = 2131428538;


        public final static int status_bar_notification_info_overflow = 2131427398;

        /**
         * Footer hint after a failed next-page load, the only state in which the hint is
         * clickable.
         */
        @StringRes public final static int click_retry_network_request = 2131427858;
        /**
         * Footer hint for every other state that hides the spinner, such as finished with or
         * without content.
         */
        @StringRes public final static int no_more_content = 2131428565;


        // cube-ptr
        @StringRes public final static int cube_ptr_hours_ago = 2131427537;
        @StringRes public final static int cube_ptr_last_update = 2131427538;
        @StringRes public final static int cube_ptr_minutes_ago = 2131427539;
        @StringRes public final static int cube_ptr_pull_down = 2131427540;
        @StringRes public final static int cube_ptr_pull_down_to_refresh = 2131427541;
        @StringRes public final static int cube_ptr_refresh_complete = 2131427542;
        @StringRes public final static int cube_ptr_refreshing = 2131427543;
        @StringRes public final static int cube_ptr_release_to_refresh = 2131427544;
        @StringRes public final static int cube_ptr_seconds_ago = 2131427545;
    }

    /**
     * Drawable resource identifiers; like the other groups they must match the resources compiled
     * into the app.
     */
    public final static class Drawables {

        public static final int list_empty = 2130838858;

        public static final int notification_bg = 2130839010;
        public static final int notification_bg_low = 2130839011;
        public static final int notification_bg_low_normal = 2130839012;
        public static final int notification_bg_low_pressed = 2130839013;
        public static final int notification_bg_normal = 2130839014;
        public static final int notification_bg_normal_pressed = 2130839015;
        public static final int notification_icon_background = 2130839018;
        public static final int notification_tile_bg = 2130839019;
        public static final int notify_panel_notification_icon_bg = 2130839020;

        public static final int notification_action_background = 2130839009;
        public static final int notification_template_icon_bg = 2130839873;
        public static final int notification_template_icon_low_bg = 2130839874;


        public final static int ptr_rotate_arrow = 2130839221;

    }

    /**
     * Layout resources for LayoutInflater.inflate.
     */
    public final static class Layouts {

        /**
         * Footer row inflated by LoadMoreAdapter; it must contain paging_no_more_hint and
         * paging_progress_bar for the footer binding to take effect.
         */
        @LayoutRes public final static int paging_load_more_list_item = 2130969227;
        /**
         * Default layout for PagingView.inflateView; it must hold the four ids that PagingView
         * looks up.
         */
        @LayoutRes public final static int load_list_view = 2130969151;
        @LayoutRes public final static int load_progress = 2130969152;


        public static final int notification_action = 2130969203;
        public static final int notification_action_tombstone = 2130969204;
        public static final int notification_template_custom_big = 2130969211;

        public static final int notification_template_icon_group = 2130969212;

        public static final int notification_template_part_chronometer = 2130969216;
        public static final int notification_template_part_time = 2130969217;


        public final static int cube_ptr_classic_default_header = 2130968789;
        public final static int cube_ptr_simple_loading = 2130968790;
    }

}
