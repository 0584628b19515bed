/*
 * A labelled text-input row that reads its label, hint, input preset, length cap, description and
 * divider flags from XML attributes, then applies them to views inflated from getLayoutId(). init
 * inflates the layout, looks up the five child views by id, reads the attributes, calls
 * updateViews and only then installs the focus listener, so updateViews relies on those lookups
 * having run first. The section divider's background goes through the theme plugin and switches
 * between the normal and focused color resources as the input gains and loses focus; applyTheme
 * reapplies the normal one.
 */
package com.vallenix.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;
import unnamed.StringUtils2;

public class RichInputCell extends FbLinearLayout {
    protected TextView labelView;

    protected TextView dividerLabelView;

    protected EditText inputView;

    protected View sectionDividerView;

    protected TextView descView;

    /**
     * Label width in pixels from the labelWidth dimension; the default of 0 leaves the layout's
     * own width in place.
     */
    protected int labelWidth;
    protected String label;
    protected int labelBgResId;
    protected String inputHint;
    /**
     * Preset name from the inputType attribute, compared against fixed strings in updateViews;
     * null or an unknown name leaves the layout's input type untouched.
     */
    protected String inputType;
    /**
     * Defaults to 0, which means updateViews adds no length filter unless a preset sets one.
     */
    protected int maxLength;
    protected String desc;
    protected boolean labelDividerVisible;
    protected boolean sectionDividerVisible;
    protected boolean inputEditable;


    public RichInputCell(Context context) {
        super(context);
    }

    public RichInputCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichInputCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // The layout is attached to this view, and any layout returned by an override must still
        // contain the five ids looked up below, or those fields stay null and updateViews fails on
        // them.
        inflater.inflate(getLayoutId(), this, true);
        Injector.inject(this, this);
        labelView = (TextView) findViewById(R.id.text_label);
        dividerLabelView = (TextView) findViewById(R.id.divider_label);
        inputView = (EditText) findViewById(R.id.text_input);
        sectionDividerView = findViewById(R.id.divider_section);
        descView = (TextView) findViewById(R.id.text_desc);
        // The default style attribute and resource are both 0, so values come only from the tag
        // and any style set on it; the three visibility and editable flags default to true when
        // absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RichInputCell, 0, 0);
        label = ta.getString(R.styleable.RichInputCell_label);
        labelBgResId = ta.getResourceId(R.styleable.RichInputCell_labelBg, 0);
        inputHint = ta.getString(R.styleable.RichInputCell_inputHint);
        inputType = ta.getString(R.styleable.RichInputCell_inputType);
        maxLength = ta.getInt(R.styleable.RichInputCell_maxLength, 0);
        desc = ta.getString(R.styleable.RichInputCell_desc);
        labelWidth = (int) ta.getDimension(R.styleable.RichInputCell_labelWidth, 0);
        labelDividerVisible = ta.getBoolean(R.styleable.RichInputCell_labelDividerVisible, true);
        sectionDividerVisible = ta.getBoolean(R.styleable.RichInputCell_sectionDividerVisible, true);
        inputEditable = ta.getBoolean(R.styleable.RichInputCell_inputEditable, true);
        // Returned to the pool only after every attribute has been read into a field.
        ta.recycle();
        updateViews();
        initFocusListener();
    }

    public int getLayoutId() {
        return R.layout.view_rich_input_cell;
    }

    public void updateViews() {
        // Width applies only when positive; otherwise the layout's width stays.
        if (labelWidth > 0) {
            labelView.setWidth(labelWidth);
        }
        // The label and its divider are only ever shown here, never hidden, so their starting
        // visibility comes from the layout; either a non-empty label or a non-zero background
        // resource is enough to show both.
        if (StringUtils2.isNotEmpty(label)) {
            labelView.setText(label);
            labelView.setVisibility(VISIBLE);
            dividerLabelView.setVisibility(VISIBLE);
        }
        if (labelBgResId != 0) {
            labelView.setBackgroundResource(labelBgResId);
            labelView.setVisibility(VISIBLE);
            dividerLabelView.setVisibility(VISIBLE);
        }
        setSectionDividerBgColor(getDividerColorRes());
        // INVISIBLE keeps the label divider's space in the row, whereas the section divider below
        // is removed with GONE and takes no space.
        if (!labelDividerVisible) {
            dividerLabelView.setVisibility(INVISIBLE);
        }
        if (!sectionDividerVisible) {
            sectionDividerView.setVisibility(GONE);
        }
        inputView.setHint(inputHint);
        // This filter list is replaced, not extended, by any preset branch below that calls
        // setFilters.
        if (maxLength > 0) {
            inputView.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)
            });
        }
        // Preset input types; some of them enforce a minimum length limit
        if ("account".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if ("password".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("phone".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each numeric preset caps length at the larger of its fixed size and maxLength, so
            // phone with maxLength 0 caps at 11 and with maxLength 15 caps at 15; the fixed size
            // is a floor on the cap and never lowers a larger XML value.
            inputView.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(Math.max(11, maxLength))
            });
        } else if ("vericode".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputView.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(Math.max(6, maxLength))
            });
        } else if ("nick".equals(inputType)) {
            // nick only caps length at 12 or more and keeps whatever input type the layout gave
            // the field.
            inputView.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(Math.max(12, maxLength))
            });
        } else if ("number".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputView.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(Math.max(10, maxLength))
            });
        } else if ("decimal".equals(inputType)) {
            // The decimal flag on the number class lets a decimal point be typed; the cap is at
            // least 10, as for number.
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inputView.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(Math.max(10, maxLength))
            });
        }
        // Applied after the presets, so a non-editable cell keeps its preset type and filters but
        // the field is disabled.
        inputView.setEnabled(inputEditable);
        // Shown only when non-empty; otherwise the description view keeps its layout visibility.
        if (StringUtils2.isNotEmpty(desc)) {
            descView.setText(desc);
            descView.setVisibility(VISIBLE);
        }
    }

    /**
     * Subclasses can override these two resource getters to recolor the divider; both are read on
     * every focus change and in applyTheme.
     */
    public int getDividerColorRes() {
        return R.color.rich_input_divider;
    }

    public int getFocusedDividerColorRes() {
        return R.color.rich_input_divider_focused;
    }

    private void setSectionDividerBgColor(int resId) {
        getThemePlugin().applyBackground(sectionDividerView, resId);
    }

    protected void initFocusListener() {
        // A view holds a single focus listener, so a caller setting its own later through
        // getInputView replaces this divider highlighting.
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setSectionDividerBgColor(getFocusedDividerColorRes());
                } else {
                    setSectionDividerBgColor(getDividerColorRes());
                }
            }
        });
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setLabel(Spannable label) {
        labelView.setText(label);
    }

    public EditText getInputView() {
        return inputView;
    }

    public String getInputText() {
        // Leading and trailing whitespace is trimmed, so "  abc " returns "abc" and
        // whitespace-only input returns an empty string.
        return inputView.getText().toString().trim();
    }

    public void setInputText(String v, boolean moveCursorToEnd){
        inputView.setText(v);
        if (moveCursorToEnd){
            // A null value would throw on length(), so the cursor goes to 0 instead.
            if(v == null){
                inputView.setSelection(0);
            }else{
                inputView.setSelection(v.length());
            }
        }
    }

    public TextView getDescView() {
        return descView;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Reapplies the unfocused divider color after a theme change, whatever the input's current
        // focus.
        getThemePlugin().applyBackground(sectionDividerView, getDividerColorRes());
    }
}
