/*
 * A themed TextView that draws one answer option of a question. Its label is the option's letter,
 * or empty for true/false options. Its background and text colour are chosen from the option type,
 * index, enabled state, checked state, exclusion flag and whether a result is being shown.
 * bindOption prepares it for answering and bindResult switches it to review mode and disables it.
 * Every state change ends in refreshStyle, which applies the chosen resources through the
 * ThemePlugin singleton; applyTheme repeats this after a theme switch.
 */
package com.vallenix.android.business.question.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.business.question.data.OptionType;
import com.vallenix.android.theme.ThemePlugin;

import unnamed.ColorResolver;
import unnamed.IdListUtils;
import unnamed.R;
import unnamed.ThemeAware;
import unnamed.UiUtils;

public class OptionItemButton extends TextView implements ThemeAware {
    /**
     * Converted from 2dp once, when the class loads.
     */
    private final static int bottomPadding = UiUtils.dpToPx(2);

    public OptionType optionType;
    public int optionIndex;
    private boolean excluded;
    private boolean checked;

    public OptionItemButton(Context context) {
        super(context);
        initView();
    }

    public OptionItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OptionItemButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        UiUtils.setGravityCompat(this, Gravity.CENTER);
        setPadding(0, 0, 0, bottomPadding);
    }

    /**
     * checked is set before excluded is computed, so a checked or disabled option never gets the
     * exclusion flag. This method does not call setEnabled, so a view disabled by an earlier
     * bindResult stays disabled.
     */
    public void bindOption(OptionType optionType, int optionIndex, boolean wasChecked, boolean excludable) {
        this.checked = wasChecked;
        this.optionType = optionType;
        this.optionIndex = optionIndex;
        this.excluded = isEnabled() && !checked && excludable;
        // Cleared so a view reused after review draws answering styles again.
        this.resultShown = false;
        refreshStyle();
    }

    /**
     * The view is disabled first. Because of that, the excluded test in refreshStyle is false in
     * review mode even before excluded is cleared.
     */
    public void bindResult(OptionType optionType, int optionIndex, boolean wasChecked, boolean answeredCorrect) {
        setEnabled(false);
        this.checked = wasChecked;
        this.optionType = optionType;
        this.optionIndex = optionIndex;
        this.excluded =  false;
        this.resultShown = true;
        this.correct = answeredCorrect;
        refreshStyle();
    }

    private boolean resultShown = false;
    private boolean correct = false;

    /**
     * The exclusion flag is left as it is, but isExcluded rechecks !checked. So checking an
     * excluded option hides the exclusion style, and unchecking it shows that style again.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshStyle();
    }

    public boolean isChecked() {
        return checked;
    }

    private void refreshStyle() {
        if (optionType == OptionType.TRUE_OR_FALSE) {
            setText("");
        } else {
            setText(IdListUtils.toLetter(optionIndex));
        }
        // Stays 0 when optionType matches none of the three branches, for example when it is null.
        int background = 0;
        int textColor = R.color.white_default;
        // Excluded options get this colour. The branches below do not override it, because each
        // one tests exclusion first.
        if (isExcluded()) {
            textColor = R.color.text_option_btn_excluded;
        }
        if (optionType == OptionType.SINGLE) {
            if (isExcluded()) {
                background = R.drawable.option_btn_single_excluded;
            } else if (!resultShown) {
                if (isEnabled()) {
                    if (checked) {
                        background = R.drawable.option_btn_single_checked;
                    } else {
                        background = R.drawable.option_btn_single_normal;
                        textColor = R.color.blue_default;
                    }
                } else {
                    background = R.drawable.option_btn_single_disable;
                    textColor = R.color.text_gray_light;
                }
            } else {
                // Review of a single-choice option. A correct option shows disable_checked whether
                // or not it was picked. A picked wrong option shows option_btn_wrong. An unpicked
                // wrong option shows the grey disabled look.
                if (!checked || correct) {
                    if (correct) {
                        background = R.drawable.option_btn_single_disable_checked;
                    } else {
                        background = R.drawable.option_btn_single_disable;
                        textColor = R.color.text_gray_light;
                    }
                } else {
                    background = R.drawable.option_btn_wrong;
                }
            }
        } else if (optionType == OptionType.MULTI) {
            if (isExcluded()) {
                background = R.drawable.option_btn_multi_excluded;
            } else if (!resultShown) {
                if (isEnabled()) {
                    if (checked) {
                        background = R.drawable.option_btn_multi_checked;
                    } else {
                        background = R.drawable.option_btn_multi_normal;
                        textColor = R.color.blue_default;
                    }
                } else {
                    background = R.drawable.option_btn_multi_disable;
                    textColor = R.color.text_gray_light;
                }
            } else {
                // Review of a multi-choice option. A picked correct option shows "half" and a
                // picked wrong one shows "wrong". Unpicked options turn grey, and a correct one
                // that was missed still shows disable_checked.
                if (checked) {
                    if (correct) {
                        background = R.drawable.option_btn_multi_half;
                    } else {
                        background = R.drawable.option_btn_multi_wrong;
                    }
                } else {
                    textColor = R.color.text_gray_light;
                    if (correct) {
                        background = R.drawable.option_btn_multi_disable_checked;
                    } else {
                        background = R.drawable.option_btn_multi_disable;
                    }
                }
            }
        } else if (optionType == OptionType.TRUE_OR_FALSE) {
            // Index 0 takes the option_btn_true drawables and every other index the
            // option_btn_false ones. Text colour is not overridden here because the label is
            // empty.
            if (optionIndex == 0) {
                if (isExcluded()) {
                    background = R.drawable.option_btn_true_excluded;
                } else if (!resultShown) {
                    if (isEnabled()) {
                        if (checked) {
                            background = R.drawable.option_btn_true_checked;
                        } else {
                            background = R.drawable.option_btn_true_normal;
                        }
                    } else {
                        background = R.drawable.option_btn_true_disable;
                    }
                } else {
                    if (correct) {
                        background = R.drawable.option_btn_true_disable_checked;
                    } else {
                        background = R.drawable.option_btn_true_disable;
                    }
                }
            } else {
                if (isExcluded()) {
                    background = R.drawable.option_btn_false_excluded;
                } else if (!resultShown) {
                    if (isEnabled()) {
                        if (checked) {
                            background = R.drawable.option_btn_false_checked;
                        } else {
                            background = R.drawable.option_btn_false_normal;
                        }
                    } else {
                        background = R.drawable.option_btn_false_disable;
                    }
                } else {
                    if (correct) {
                        background = R.drawable.option_btn_false_disable_checked;
                    } else {
                        background = R.drawable.option_btn_false_disable;
                    }
                }
            }
        }
        getThemePlugin().applyBackground((View) this, background);
        getThemePlugin().applyTextColor(this, textColor);
    }

    /**
     * The stored flag counts only while the view is enabled and unchecked. Disabling or checking
     * the view therefore turns the exclusion style off without clearing the flag.
     */
    public boolean isExcluded() {
        return isEnabled() && !checked && excluded;
    }

    public void setExcluded(boolean excludable) {
        // checked is cleared first, so the flag becomes isEnabled() && excludable. Calling this on
        // a checked option always unchecks it, even with false.
        this.checked = false;
        this.excluded = isEnabled() && !checked && excludable;
        refreshStyle();
    }

    @Override
    public void applyTheme() {
        refreshStyle();
    }

    @Override
    public boolean isThemeEnable() {
        return ColorResolver.isThemeEnable(getContext());
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
