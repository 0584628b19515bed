/*
 * Lays out a single row from XML attributes: a leading icon, a name, a reminder badge, a
 * description with an optional icon, a trailing arrow and a divider. initAttributes copies the
 * attribute values into fields, and init then inflates the layout and calls initViews, which binds
 * the child views and applies those fields. That order matters, because initViews only sees values
 * that initAttributes has already stored. After setup, the public setters write straight to the
 * child views, and some of them also update the matching field.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbRelativeLayout;

import unnamed.R;
import unnamed.StringUtils2;

public class ProfileItem extends FbRelativeLayout {
    /**
     * These hold the attribute values read in initAttributes and applied in initViews. name and
     * desc fall back to the empty string when no resource is given.
     */
    String name;
    int nameColor;
    int iconResId;
    String desc;
    int descIconResId;
    boolean showDivider;
    int arrowIconResId;
    boolean marginDivider;
    boolean arrowVisible;

    /**
     * Child views bound in initViews. They stay null until then, so none of the setters below can
     * run before init.
     */
    ImageView icon;
    TextView nameView;
    ImageView remindView, contentIcon;
    TextView descView;
    ImageView arrowView;
    View dividerView;

    public ProfileItem(Context context) {
        super(context);
    }

    public ProfileItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // With attachToRoot set to true, the layout's views are added directly under this view. A
        // subclass layout from getLayoutId must use the same ids, or the findViewById casts in
        // initViews get no match.
        inflater.inflate(getLayoutId(), this, true);
        initViews();
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);

        // Both default-style arguments are 0, so any attribute missing from the XML falls back to
        // the defaults passed to each getter below.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.ProfileItem, 0, 0);

        // The attribute holds a string resource id rather than literal text. An id of 0 means the
        // attribute is absent, so name stays "".
        int nameResId = ta.getResourceId(R.styleable.ProfileItem_profileName, 0);
        name = "";
        if (nameResId != 0) {
            name = getResources().getString(nameResId);
        }
        // This stores a color resource id, not a color value. initViews resolves it through
        // getColor, and it defaults to text_black_light.
        nameColor = ta.getResourceId(R.styleable.ProfileItem_profileNameColor,
                R.color.text_black_light);
        int descResId = ta.getResourceId(R.styleable.ProfileItem_profileDesc, 0);
        desc = "";
        if (descResId != 0) {
            desc = getResources().getString(descResId);
        }
        iconResId = ta.getResourceId(R.styleable.ProfileItem_profileIcon, 0);
        descIconResId = ta.getResourceId(R.styleable.ProfileItem_profileDescIcon, 0);
        // All three booleans default to true, so the divider shows with its inset margin and the
        // arrow is visible unless the XML says otherwise.
        showDivider = ta.getBoolean(R.styleable.ProfileItem_showDivider, true);
        arrowIconResId = ta.getResourceId(R.styleable.ProfileItem_profileArrowIcon,
                R.drawable.arrow_right);
        marginDivider = ta.getBoolean(R.styleable.ProfileItem_profileMarginDivider, true);
        arrowVisible = ta.getBoolean(R.styleable.ProfileItem_profileArrowVisible, true);
        // Recycling hands the TypedArray back for reuse, so it has to come after the last read.
        ta.recycle();
    }

    /**
     * Subclasses can override this to inflate a different layout, which must still provide every
     * id that initViews looks up.
     */
    protected int getLayoutId() {
        return R.layout.profile_item;
    }

    protected void initViews() {
        icon = (ImageView) findViewById(R.id.profileIcon);
        nameView = (TextView) findViewById(R.id.profileName);
        remindView = (ImageView) findViewById(R.id.profileRemind);
        contentIcon = (ImageView) findViewById(R.id.profile_content_icon);
        descView = (TextView) findViewById(R.id.profileDesc);
        arrowView = (ImageView) findViewById(R.id.profileArrow);
        dividerView = findViewById(R.id.profileDivider);

        nameView.setText(name);
        nameView.setTextColor(getResources().getColor(nameColor));
        // The reminder badge always starts hidden, and only showRemind makes it visible.
        remindView.setVisibility(View.GONE);
        // An empty desc still sets the text to "", which clears any placeholder text from the
        // layout instead of leaving it.
        if (!StringUtils2.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            descView.setText("");
        }
        // A resource id of 0 means no icon. The view becomes GONE, so it takes no space in the
        // row.
        if (iconResId != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconResId);
        } else {
            icon.setVisibility(View.GONE);
        }

        if (descIconResId != 0) {
            contentIcon.setVisibility(View.VISIBLE);
            contentIcon.setImageResource(descIconResId);
        } else {
            contentIcon.setVisibility(View.GONE);
        }

        // The arrow image is only set when the arrow is visible. A hidden arrow keeps whatever
        // image the layout defines.
        if (arrowVisible) {
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setImageResource(arrowIconResId);
        } else {
            arrowView.setVisibility(View.GONE);
        }

        updateDivider();
    }

    /**
     * Runs once from initViews. When marginDivider is false, only the left margin is set to 0, so
     * the divider runs to the left edge while the other margins stay. The cast assumes the
     * divider's parent is a LinearLayout.
     */
    private void updateDivider() {
        if (showDivider) {
            dividerView.setVisibility(View.VISIBLE);
            if (!marginDivider) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
                layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the image, not the visibility. An item built without profileIcon keeps its icon
     * GONE after this call.
     */
    public void setProfileIcon(int resourceId) {
        iconResId = resourceId;
        icon.setImageResource(iconResId);
    }

    /**
     * Sets only the image. arrowIconResId and the arrow's visibility stay as they are.
     */
    public void setProfileArrow(int resourceId) {
        arrowView.setImageResource(resourceId);
    }

    public void setDescBgResrouce(int resorceId) {
        descView.setBackgroundResource(resorceId);
    }

    public void setDesc(String desc) {
        this.desc = desc;
        descView.setText(desc);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through getColor.
     */
    public void setDescColor(int resourceId) {
        descView.setTextColor(getResources().getColor(resourceId));
    }

    public void setProfileDescIcon(int resourceId) {
        descIconResId = resourceId;
        contentIcon.setImageResource(descIconResId);
    }

    /**
     * Unlike the resource overload, this leaves descIconResId unchanged. Neither overload changes
     * the icon's visibility.
     */
    public void setProfileDescIcon(Bitmap bitmap) {
        contentIcon.setImageBitmap(bitmap);
    }

    public ImageView getProfileDescIcon() {
        return contentIcon;
    }

    public void setName(String name) {
        this.name = name;
        nameView.setText(name);
    }

    /**
     * Toggles only visibility. The badge image comes from the layout or from
     * setRemindImageResource.
     */
    public void showRemind() {
        remindView.setVisibility(View.VISIBLE);
    }

    public void hideRemind() {
        remindView.setVisibility(View.GONE);
    }

    public void setRemindImageResource(int resId) {
        remindView.setImageResource(resId);
    }
}
