/*
 * Describes one clickable bar on a profile page: icons for the enabled and disabled states, a
 * title, a description, a remind flag, an enabled flag and a click listener. The two short
 * constructors delegate to the full one with defaults, and afterwards only showRemind and enable
 * can change.
 */
package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

public class ProfileMeCardTitle extends BaseData {
    /**
     * Marks that no disabled icon was given; both short constructors pass it as disableIconId.
     */
    private static final int ICON_ID_NONE = -1;
    private int enableIconId;
    private int disableIconId;
    private String title;
    private boolean showRemind;
    private CharSequence description;
    private boolean enable;
    private OnBarClickListener listener;

    public ProfileMeCardTitle(int enableIconId, String title, OnBarClickListener listener) {
        // Defaults to no disabled icon, no remind badge, an empty description and enabled.
        this(enableIconId, ICON_ID_NONE, title, false, "", true, listener);
    }

    /**
     * Uses the same defaults as the shorter constructor except the description, which may be
     * styled text since it is a CharSequence.
     */
    public ProfileMeCardTitle(int enableIconId, String title, CharSequence description, OnBarClickListener listener) {
        this(enableIconId, ICON_ID_NONE, title, false, description, true, listener);
    }

    public ProfileMeCardTitle(int enableIconId, int disableIconId, String title, boolean showRemind, CharSequence description,
                              boolean enable, OnBarClickListener listener) {
        this.enableIconId = enableIconId;
        this.disableIconId = disableIconId;
        this.title = title;
        this.showRemind = showRemind;
        this.description = description;
        this.enable = enable;
        this.listener = listener;
    }

    public int getEnableIconId() {
        return enableIconId;
    }

    public int getDisableIconId() {
        return disableIconId;
    }

    public String getTitle() {
        return title;
    }

    public void setShowRemind(boolean showRemind) {
        this.showRemind = showRemind;
    }

    public boolean isShowRemind() {
        return showRemind;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public OnBarClickListener getListener() {
        return listener;
    }

    /**
     * The callback the bar invokes when clicked. Nothing checks the listener passed to a
     * constructor for null, and getListener returns it unchanged.
     */
    public interface OnBarClickListener {
        void onBarClick();
    }
}
