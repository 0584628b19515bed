/*
 * Styles a RichInputCell for the login screen. It adds an optional tappable sign icon at the
 * input's edge and swaps in its own layout and divider colours. updateViews binds the sign views
 * and styles the inherited input. A tap on the sign container goes to the InputSignClickListener
 * set through setDelegate. setInputSignVisible and setInputSign touch the bound views, so they
 * must be called only after updateViews has run.
 */
package com.vallenix.android.module.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.ui.RichInputCell;

import unnamed.R;

public class LoginInputCell extends RichInputCell {
    public interface InputSignClickListener {
        void onClick();
    }

    @BindView(R.id.input_sign_container)
    ViewGroup inputSignContainer;

    @BindView(R.id.input_sign)
    ImageView inputSignView;

    public LoginInputCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginInputCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginInputCell(Context context) {
        super(context);
    }

    @Override
    public void updateViews() {
        super.updateViews();
        // Binding happens here rather than in the constructors, so the sign fields stay null until
        // updateViews has run.
        ButterKnife.bind(this);

        dividerLabelView.setText("   ");
        inputView.setTextColor(getResources().getColor(R.color.login_text_edit));
        inputView.setHintTextColor(getResources().getColor(R.color.login_text_edit_hint));
        // The delegate is read at click time, so setDelegate may be called before or after this;
        // with no delegate a tap does nothing.
        inputSignContainer.setOnClickListener(v -> {
            if(delegate != null) {
                delegate.onClick();
            }
        });
    }

    public void setInputSignVisible(boolean visibility) {
        // GONE rather than INVISIBLE, so a hidden sign takes up no space in the row.
        inputSignContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes a drawable resource id, not a bitmap or colour.
     */
    public void setInputSign(int imageId) {
        inputSignView.setImageResource(imageId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_login_input_cell;
    }

    /**
     * Both divider getters return colour resource ids for the unfocused and focused states, not
     * resolved colour values.
     */
    @Override
    public int getDividerColorRes() {
        return R.color.login_input_divider;
    }

    @Override
    public int getFocusedDividerColorRes() {
        return R.color.login_input_divider_focused;
    }


    private InputSignClickListener delegate;
    public void setDelegate(InputSignClickListener delegate) {
        this.delegate = delegate;
    }
}
