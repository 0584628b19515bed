/*
 * A labelled text-input row built from an inflated layout. init inflates the layout, binds the
 * annotated view fields, and reads the label, background, hint, input type and description from
 * XML attributes. It then configures the views and adds a focus listener. The section divider
 * switches between a normal and a focused colour as the input gains and loses focus, and
 * applyTheme restores the normal colour. Subclasses can swap the layout, the two divider colours
 * and the view setup through the protected methods.
 */
package com.vallenix.truman.ui.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

import unnamed.StringUtils2;

public class RichInputCell extends FbLinearLayout {
    protected String label;
    protected int labelBgResId;
    protected String hint;
    protected String inputType;
    protected String desc;

    @ViewId(R.id.text_label)
    protected TextView labelView;
    @ViewId(R.id.text_input)
    protected EditText inputView;
    @ViewId(R.id.divider_label)
    protected TextView labelDivider;
    @ViewId(R.id.text_desc)
    protected TextView descView;
    @ViewId(R.id.divider_section)
    protected View sectionDivider;

    public RichInputCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RichInputCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichInputCell(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(getLayoutId(), this, true);

        // Binding has to follow inflation, because the @ViewId fields point at child views of the
        // layout just added.
        Injector.inject(this, this);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.RichInputCell, 0, 0);
        // These indexes must match the positions in R.styleable.RichInputCell. Missing
        // attributes read as null, or 0 for the resource id.
        label = array.getString(0);
        labelBgResId = array.getResourceId(1, 0);
        hint = array.getString(5);
        inputType = array.getString(6);
        desc = array.getString(9);
        array.recycle();

        // Both calls use the bound views and the attribute values read above, so they come last.
        setupViews();
        setupFocusListener();
    }

    protected int getLayoutId() {
        return R.layout.view_rich_input_cell;
    }

    protected void setupViews() {
        // Either a non-empty label or a background resource shows the label view and its divider;
        // otherwise their visibility stays as the layout defines it.
        if (StringUtils2.isNotEmpty(label)) {
            labelView.setText(label);
            labelView.setVisibility(VISIBLE);
            labelDivider.setVisibility(VISIBLE);
        }
        if (labelBgResId != 0) {
            labelView.setBackgroundResource(labelBgResId);
            labelView.setVisibility(VISIBLE);
            labelDivider.setVisibility(VISIBLE);
        }
        inputView.setHint(hint);
        // Unrecognised or missing types keep the layout's input type. setFilters replaces any
        // existing filters, so phone accepts at most 11 characters, a verification code 6 and a
        // nickname 12; pasting 14 digits into a phone cell keeps only the first 11.
        if ("account".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if ("password".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("phone".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if ("vericode".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else if ("nick".equals(inputType)) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        }

        // The unfocused colour is applied up front, because the focus listener changes it only
        // when focus changes.
        setSectionDividerBgColor(getDividerColor());

        if (StringUtils2.isNotEmpty(desc)) {
            descView.setText(desc);
            descView.setVisibility(VISIBLE);
        }
    }

    protected int getDividerColor(){
        return R.color.rich_input_divider;
    }

    protected int getFocusedDividerColor(){
        return R.color.rich_input_divider_focused;
    }

    /**
     * colorId is a colour resource id, and the theme plugin applies it as the divider background.
     */
    private void setSectionDividerBgColor(int colorId) {
        getThemePlugin().applyBackground(sectionDivider, colorId);
    }

    protected void setupFocusListener() {
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setSectionDividerBgColor(getFocusedDividerColor());
                } else {
                    setSectionDividerBgColor(getDividerColor());
                }
            }
        });
    }

    public EditText getInputView() {
        return inputView;
    }

    public String getInputText() {
        // Leading and trailing whitespace is trimmed, so a field holding only spaces gives an
        // empty string.
        return inputView.getText().toString().trim();
    }

    public TextView getDescView() {
        return descView;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // This sets the unfocused colour even while the input has focus.
        getThemePlugin().applyBackground(sectionDivider, getDividerColor());
    }
}
