/*
 * A ProfileItem that only swaps in its own layout resource through getLayoutId, taking all binding
 * and behaviour from ProfileItem.
 */
package com.vallenix.android.uni.ui.profile;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.common.ui.ProfileItem;

public class ProfileItemWithAvatar extends ProfileItem {

    public ProfileItemWithAvatar(Context context) {
        super(context);
    }

    public ProfileItemWithAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileItemWithAvatar(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return 2130969300;
    }
}
