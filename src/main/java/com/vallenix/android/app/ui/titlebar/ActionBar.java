/*
 * Title bar with a back button, a row of menu actions built from a menu resource, and a divider,
 * themed through ThemePlugin. The constructor reads the back icon and the menu resource from XML
 * attributes, inflates the bar into itself and binds the views. It then applies the icon, the menu
 * and the theme, in that order. Back clicks go to the ActionBarListener first and fall back to
 * BackBar.goBack unless onBackClick returns true. Each menu view reports its item id to
 * onMenuItemClick.
 */
package com.vallenix.android.app.ui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.theme.ThemePlugin;

import java.util.List;

import unnamed.R;
import unnamed.ColorResolver;
import unnamed.ItemMenu;
import unnamed.ThemeAware;

public class ActionBar extends BackBar implements ThemeAware {

    @BindView(R.id.title_bar_back_btn)
    View backBtn;
    @BindView(R.id.title_bar_back_img)
    ImageView backImageView;
    @BindView(R.id.action_bar_container)
    ViewGroup actionContainer;

    @BindView(R.id.title_bar_divider)
    View barDivider;

    /**
     * Kept so applyTheme can tint the current back icon. setBackIcon updates it.
     */
    private int backIconRes;
    private int menuLayoutRes;
    private ActionBarListener listener;

    public ActionBar(@NonNull Context context) {
        this(context, null);
    }

    public ActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before inflation. The back icon defaults to title_bar_back, and a
        // missing menu attribute gives 0, which inflateMenu ignores.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionBar, defStyleAttr, 0);
        backIconRes = ta.getResourceId(R.styleable.ActionBar_ActionBar_back_img, R.drawable.title_bar_back);
        menuLayoutRes = ta.getResourceId(R.styleable.ActionBar_ActionBar_menu_layout, 0);
        ta.recycle();

        LayoutInflater.from(context).inflate(R.layout.action_bar, this);
        // Binding must come before setBackIcon and inflateMenu, which both use the bound views.
        ButterKnife.bind(this);

        setBackIcon(backIconRes);
        inflateMenu(menuLayoutRes);

        applyTheme();

        // The listener is read at click time, so setListener may be called after construction.
        backBtn.setOnClickListener(view -> {
            if (listener == null || !listener.onBackClick()) {
                goBack();
            }
        });
    }

    public ActionBar setBackIcon(int iconRes) {
        this.backIconRes = iconRes;
        backImageView.setImageResource(backIconRes);
        return this;
    }

    /**
     * Replaces the action row with views for the items of menuResId and returns this for chaining.
     * An item's own action view is used when it has one. Otherwise its icon goes into an
     * action_bar_item ImageView, and items with neither are skipped.
     */
    public ActionBar inflateMenu(int menuResId) {

        // Zero leaves the current actions in place rather than clearing them.
        if (menuResId == 0) {
            return this;
        }

        actionContainer.removeAllViews();

        MenuInflater inflater = new MenuInflater(getContext());
        ItemMenu menu = new ItemMenu(getContext());
        inflater.inflate(menuResId, menu);

        // Every view except the one at the last list index gets a 20 dp right margin, which spaces
        // out the row.
        int margin = SizeUtils.dp2px(20);
        List<MenuItem> items = menu.getItems();
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);
            View actionView = item.getActionView();
            if (actionView == null) {
                Drawable icon = item.getIcon();
                if (icon == null) {
                    continue;
                }
                ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.action_bar_item, null);
                imageView.setImageDrawable(icon);
                actionView = imageView;
            }
            // isLast is measured against the full item list, so it also counts items skipped
            // above.
            boolean isLast = (i == items.size() - 1);

            actionContainer.addView(actionView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (!isLast) {
                // The cast requires actionContainer to hand out MarginLayoutParams.
                MarginLayoutParams lp = (MarginLayoutParams) actionView.getLayoutParams();
                lp.rightMargin = margin;
            }
            // Giving the view the item's id lets findViewById locate it by that id.
            actionView.setId(item.getItemId());
            actionView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onMenuItemClick(item.getItemId());
                }
            });
        }

        return this;
    }

    public void setListener(ActionBarListener listener) {
        this.listener = listener;
    }

    public interface ActionBarListener {
        void onMenuItemClick(int menuItemId);

        boolean onBackClick();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        setBackgroundColor(ColorResolver.getColor(getContext(), R.color.fb_bg_default));
        // The back image is themed from backIconRes, so it follows the latest setBackIcon.
        getThemePlugin().applyImage(backImageView, backIconRes);
        barDivider.setBackgroundColor(ColorResolver.getColor(getContext(), R.color.title_bar_divider));
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * No-op listener. Its onBackClick returns false, so the default goBack still runs.
     */
    public static class EmptyListener implements ActionBarListener {

        @Override
        public void onMenuItemClick(int menuItemId) {

        }

        @Override
        public boolean onBackClick() {
            return false;
        }
    }
}
