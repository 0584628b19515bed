/*
 * Wraps an EditText in a bordered container that turns blue while the text is focused or being
 * edited and grey when focus leaves. A delete icon shows only while the text is non-empty, and
 * tapping its container clears the text and hides the keyboard. Every text change, whether typed,
 * set through setText or cleared by delete, reaches the single TextChangeListener with the full
 * current text. The constructors all run initView, so the bound views exist before any public
 * method is called.
 */
package com.vallenix.android.module.account.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import unnamed.R;
import unnamed.StringUtils2;

public class PositionEditText extends LinearLayout {

    @BindView(R.id.container)
    LinearLayout container;

    @BindView(R.id.text_keyword)
    EditText editText;

    @BindView(R.id.container_delete)
    LinearLayout containerDelete;

    @BindView(R.id.icon_delete)
    ImageView rightIcon;

    private List<String> items;

    /**
     * Holds at most one listener; setting a new one replaces the old, and null turns notifications
     * off.
     */
    private TextChangeListener textChangeListener = null;

    public interface TextChangeListener {

        void onTextChanged(String text);
    }

    public PositionEditText(Context context) {
        super(context);
        initView();
    }

    public PositionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PositionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setData(List<String> items) {
        this.items = items;
    }

    public void initView() {
        // attachToRoot is true, so the inflated content becomes this layout's child and
        // ButterKnife can find the ids under this.
        LayoutInflater.from(getContext()).inflate(R.layout.view_edittext, this, true);
        ButterKnife.bind(this);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    container.setBackgroundResource(R.drawable.shape_spinner_bg_blue);
                } else {
                    container.setBackgroundResource(R.drawable.shape_spinner_bg_gray);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            // Runs for changes made by code too, so setText also turns the border blue even when
            // the field has no focus.
            @Override
            public void afterTextChanged(Editable arg0) {
                container.setBackgroundResource(R.drawable.shape_spinner_bg_blue);
                String text = editText.getText().toString();
                // An empty string hides the delete icon entirely, and any other text shows it.
                if(StringUtils2.isEmpty(text)) {
                    rightIcon.setVisibility(View.GONE);
                }else {
                    rightIcon.setVisibility(View.VISIBLE);
                }
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(text);
                }
            }
        });

        containerDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which turns the border blue, hides the icon and
                // sends "" to the listener. If the field had focus, clearFocus then fires the
                // focus listener, which sets the border back to grey.
                editText.getText().clear();
                editText.clearFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the tapped view's window token, which is the same window as the EditText's.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

    }

    public void setTextChangedListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

}
