/*
 * One answer row: a button that shows index, checked and excluded state, next to a text view for
 * the option content. While enabled, a tap toggles the check, or clears an exclusion, and a long
 * press marks the option excluded. Each change is reported through the CheckStateChangeListener,
 * and the text is dimmed when the option is excluded.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vallenix.android.business.question.data.OptionType;
import com.vallenix.android.business.question.view.OptionItemButton;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.ui.UniUbbView;

import unnamed.AnimUtils;
import unnamed.FontScalable;
import unnamed.ThemeAware;
import unnamed.UiUtils;

public class OptionItem extends FbLinearLayout implements FontScalable, ThemeAware {

    @ViewId(R.id.option_button)
    protected OptionItemButton optionButton;
    @ViewId(R.id.content)
    private UniUbbView contentView;

    protected CheckStateChangeListener listener;

    protected final static int verticalPadding = UiUtils.dpToPx(10);
    protected final static int horizontalPadding = UiUtils.dpToPx(10);

    public OptionItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OptionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(R.layout.question_option_item, this);
        Injector.inject(this, this);

        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setOrientation(HORIZONTAL);
        // Items start interactive, so click handlers are installed as soon as the item is
        // inflated.
        setEnabled(true);
    }

    /**
     * Used while answering; it dims the content when the option arrives excluded.
     */
    public void bindOption(OptionType optionType, int parentQuestionId, String option,
                           int index, boolean checked, boolean excluded) {
        optionButton.bindOption(optionType, index, checked, excluded);
        updateContentVisibility();
        contentView.setUbbContent(parentQuestionId, option);
    }

    /**
     * Shows the result state with a correctness flag; the content is never dimmed on this path.
     */
    public void bindExcludableOption(OptionType optionType, int parentQuestionId, String option,
                                     int index, boolean checked, boolean correct) {
        optionButton.bindResult(optionType, index, checked, correct);
        contentView.setUbbContent(parentQuestionId, option);
    }

    /**
     * Click handlers call the listener without a null check, so setOnCheckStateChangeListener must
     * run before the user can tap an enabled item. Disabling removes both handlers.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        optionButton.setEnabled(enabled);
        if (enabled) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On an excluded option a tap only clears the exclusion and does not check it.
                    if (optionButton.isExcluded()) {
                        setExcluded(false);
                        listener.onExcludedChanged();
                    } else {
                        final boolean checked = isChecked();
                        setChecked(!checked);
                        listener.onCheckedChanged(!checked);
                    }
                }
            });
            // Returns true to consume the press, so the short-click handler does not also fire.
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (optionButton.isExcluded()) {
                        setExcluded(false);
                        listener.onExcludedChanged();
                    } else {
                        // The checked state is read before excluding, so a checked option reports
                        // being unchecked first, and only then the exclusion change.
                        final boolean checked = optionButton.isChecked();
                        setExcluded(true);
                        if (checked) {
                            listener.onCheckedChanged(false);
                        }
                        listener.onExcludedChanged();
                    }
                    return true;
                }
            });
        } else {
            setOnClickListener(null);
            setOnLongClickListener(null);
        }
    }

    public final void setChecked(boolean checked) {
        optionButton.setChecked(checked);
    }

    public boolean isChecked() {
        return optionButton.isChecked();
    }

    public boolean isExcluded() {
        return optionButton.isExcluded();
    }

    /**
     * Called from bindOption and setExcluded, so the dimming always follows the button's excluded
     * flag.
     */
    private void updateContentVisibility() {
        if (optionButton.isExcluded()) {
            AnimUtils.dim(contentView);
        } else {
            AnimUtils.undim(contentView);
        }
    }

    public void setExcluded(boolean excluded) {
        optionButton.setExcluded(excluded);
        updateContentVisibility();
    }

    public UniUbbView getContentView() {
        return contentView;
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(this, R.drawable.bg_question_option);
    }

    @Override
    public void setFontScale(int percent) {
        contentView.setFontScale(percent);
    }

    public void setOnCheckStateChangeListener(CheckStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the option panels: a check change carries the new state, while an exclusion
     * change carries none and the panel re-reads every item.
     */
    public interface CheckStateChangeListener {
        public void onCheckedChanged(boolean isChecked);

        public void onExcludedChanged();
    }
}
