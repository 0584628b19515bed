/*
 * Home-screen menu views built on FbLinearLayout. Each class here overrides the init(context,
 * inflater, attrs) hook, calls the base version first, and then sets its own orientation, gravity,
 * colors and sizes. A static map links menu key strings to icon drawables. Nested static views
 * describe a blue top section, a page indicator with a row of dot sizes, and a white exercise
 * section. getTopMenuCurrPage reads the current page through the top section.
 */
package com.vallenix.android.module.home.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.home.api.MenuListApi;
import com.live.puzzle.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.UiUtils;

public class TiHomeMenuView extends FbLinearLayout {

    /**
     * Public, static and mutable: a double-brace anonymous HashMap subclass filled once when the
     * class loads. Since it is created in a static context, it holds no outer instance. get
     * returns null for keys not listed here.
     */
    public static Map<String, Integer> menuIconMap = new HashMap<String, Integer>() {{
        put("u_report", R.drawable.home_icon_u_report);
        put("instant", R.drawable.home_icon_instant);
        put("pk", R.drawable.home_icon_pk);
        put("paper", R.drawable.home_icon_paper);
        put("template", R.drawable.home_icon_template);
        put("jam", R.drawable.home_icon_jam);
        put("s_paper", R.drawable.home_icon_s_paper);
        put("forecast", R.drawable.home_icon_forecast);
        put("giant", R.drawable.home_icon_giant);
        put("vip", R.drawable.home_icon_vip);
        put("etRule", R.drawable.home_icon_rule);
        put("week", R.drawable.home_icon_week);
        put("u_error", R.drawable.home_icon_u_error);
        put("u_collect", R.drawable.home_icon_u_collect);
        put("u_note", R.drawable.home_icon_u_note);
        put("u_history", R.drawable.home_icon_u_history);
        put("u_week_report", R.drawable.home_icon_u_week_report);
        put("u_paper_cache", R.drawable.home_icon_u_paper_cache);
        put("u_year_select", R.drawable.home_icon_u_year_select);
        put("u_clear", R.drawable.home_icon_u_clear);
    }};

    private TopMenuView topMenuView;
    private ViewGroup.LayoutParams itemLayoutParams;

    public TiHomeMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TiHomeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TiHomeMenuView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        // Full-width, 10dp-high layout params, created once in init and kept in a field.
        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(10));

        // Stacks children vertically, overriding any orientation set in XML, because init runs
        // after the base setup.
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Callback that receives the MenuListApi.MenuItem that was clicked.
     */
    public interface MenuItemListener {
        void onClick(MenuListApi.MenuItem menuItem);
    }

    private MenuItemListener menuItemListener;

    public void setMenuItemListener(MenuItemListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }


    /**
     * Top section: a centered vertical column on a blue background. Its ViewPager and indicator
     * are created in code rather than inflated.
     */
    static class TopMenuView extends FbLinearLayout {
        ViewPager viewPager;
        IndicatorView indicator;

        int whiteColor = getResources().getColor(R.color.white_default);

        int verticalPadding = UiUtils.dpToPx(30);

        public TopMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public TopMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public int getCurrentPage() {
            // Zero-based index of the page the pager is showing.
            return  viewPager.getCurrentItem();
        }

        @Override
        protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
            super.init(context, inflater, attrs);
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER);
            setBackgroundColor(getResources().getColor(R.color.blue_default));
            // The view sets its own full-width, wrap-content params. A parent that adds it without
            // params therefore uses these.
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            viewPager = new ViewPager(context);

            // The pager is full width and fixed at 100dp high. The indicator below it wraps its
            // width, is 16dp high and is centered by this column's gravity.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(100));
            addView(viewPager, layoutParams);

            indicator = new IndicatorView(context);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils.dpToPx(16));
            addView(indicator, layoutParams);

        }

    }

    /**
     * Horizontal, centered row with a dot width of 5dp and dot spacing of 2dp, set in init.
     */
    static class IndicatorView extends FbLinearLayout {

        private int dotWidth, dotSpacing;

        public IndicatorView(Context context) {
            super(context);
        }

        @Override
        protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
            super.init(context, inflater, attrs);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            dotWidth = UiUtils.dpToPx(5);
            dotSpacing = UiUtils.dpToPx(2);
        }



    }

    /**
     * White vertical column that keeps full-width params 88dp high, created in init.
     */
    static class ExerciseMenuView extends FbLinearLayout{
        private ViewGroup.LayoutParams layoutParams;

        public ExerciseMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public ExerciseMenuView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
            super.init(context, inflater, attrs);
            setOrientation(VERTICAL);
            setBackgroundColor(getResources().getColor(R.color.white_default));
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(88));
        }

    }

    public int getTopMenuCurrPage() {
        // With no top section present, the method reports 0, the same value as the first page.
        return topMenuView == null ? 0 : topMenuView.getCurrentPage();
    }
}
