package com.vallenix.android.im.timchat.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of the group settings. A row only privileged members may use is disabled for others; an
 * editable row takes taps.
 */
public class ProfileItem extends com.vallenix.android.common.ui.ProfileItem {

    public ProfileItem(Context context) {
        super(context);
    }

    public ProfileItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrivileged(boolean privileged) {
        setEnabled(privileged);
    }

    public void setEditable(boolean editable) {
        setClickable(editable);
    }
}
