/*
 * A three-button radio group that turns the chosen font size button into a size of 16, 19 or 22
 * and passes it to a FontSizeListener. setDefaultFontSize checks the matching button, which goes
 * through the same listener, so setDelegate must be called first.
 */
package com.vallenix.android.uni.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.theme.ThemePlugin;
import com.live.puzzle.R;

import unnamed.ThemeAware;
import unnamed.ColorResolver;

public class FontBar extends RadioGroup implements ThemeAware {

    public static abstract class FontSizeListener {
        public abstract void onFontSizeChanged(int size);
    }

    @ViewId(R.id.small_font)
    private RadioButton smallBtn;

    @ViewId(R.id.medium_font)
    private RadioButton mediumBtn;

    @ViewId(R.id.large_font)
    private RadioButton largeBtn;

    private FontSizeListener delegate;

    public FontBar(Context context) {
        super(context);
        initView(context);
    }

    public FontBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(2130969407, this);
        // Fills the @ViewId fields from the views just inflated, so it must follow inflate.
        Injector.inject(this, this);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The delegate is called without a null check; any other checked id, such as -1
                // from clearing the group, reports nothing.
                if (checkedId == R.id.small_font) {
                    delegate.onFontSizeChanged(16);
                } else if (checkedId == R.id.medium_font) {
                    delegate.onFontSizeChanged(19);
                } else if (checkedId == R.id.large_font) {
                    delegate.onFontSizeChanged(22);
                }
            }
        });

        applyTheme();
    }

    public void setDelegate(FontSizeListener listener) {
        this.delegate = listener;
    }

    public void setDefaultFontSize(int size) {
        // Any size other than 22 or 19 falls back to the small button, e.g. 20 selects small.
        if (size == 22) {
            check(R.id.large_font);
        } else if (size == 19) {
            check(R.id.medium_font);
        } else {
            check(R.id.small_font);
        }
    }

    @Override
    public void applyTheme() {
        // All three buttons get the same themed text colour.
        getThemePlugin().applyTextColor(smallBtn, 2131690402);
        getThemePlugin().applyTextColor(mediumBtn, 2131690402);
        getThemePlugin().applyTextColor(largeBtn, 2131690402);
    }

    @Override
    public boolean isThemeEnable() {
        return ColorResolver.isThemeEnabled(getContext());
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
