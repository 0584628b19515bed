/*
 * Displays one address as a list row: name, phone and full address text, plus an action icon on
 * the right. The layout is inflated into this view and its children are bound once in init. The
 * caller then calls bindAddress for each address, and that can happen many times. The action icon
 * depends on both the mode argument and the address's selected flag. A default address gets a
 * coloured prefix tag.
 */
package com.vallenix.android.module.address.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.R;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.address.data.Address;

public class AddressItemView extends FbLinearLayout {
    @BindView(R.id.address_name)
    TextView nameView;
    @BindView(R.id.address_phone)
    TextView phoneView;
    @BindView(R.id.address_detail)
    TextView addressView;
    @BindView(R.id.address_action_icon)
    ImageView actionImageView;

    public AddressItemView(Context context) {
        super(context);
    }

    public AddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates address_item with attachToRoot true, so the row's children live directly under this
     * layout. ButterKnife.bind must run after inflation, or the four annotated fields would find
     * nothing to bind.
     */
    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.address_item, this, true);
        ButterKnife.bind(this);
    }

    public void bindAddress(Address address, int mode) {
        nameView.setText(address.getName());
        phoneView.setText(address.getPhone());

        addressView.setText(buildAddressText(address));

        // mode 1 shows the edit icon
        if (1 == mode) {
            actionImageView.setVisibility(VISIBLE);
            actionImageView.setImageResource(R.drawable.address_edit);
        } else if (address.isSelected()){
            actionImageView.setVisibility(VISIBLE);
            actionImageView.setImageResource(R.drawable.checkbox_checked);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
            // they are selected.
            actionImageView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns a styled CharSequence only for the default address; otherwise it returns the plain
     * full address.
     */
    private CharSequence buildAddressText(Address address) {
        if (address.isDefaultAddress()) {
            SpannableStringBuilder builder = new SpannableStringBuilder("[默认]" + address.getFullyAddress());
            // The span runs from 0 to the prefix length of 4 characters, so only the bracketed tag
            // is coloured; with EXCLUSIVE_INCLUSIVE, text later inserted right after the tag would
            // take the colour too.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow)),
                            0, "[默认]".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return builder;
        } else {
            return address.getFullyAddress();
        }
    }
}
