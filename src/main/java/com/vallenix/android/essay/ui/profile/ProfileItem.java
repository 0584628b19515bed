/*
 * A profile row that shows an optional icon, a name, a description, an optional trailing arrow and
 * a bottom divider, all configured from ProfileItem XML attributes. initAttributes reads the
 * attributes into fields, and init inflates the profile_item layout and calls bindViews, which
 * pushes those fields into the child views. bindViews depends on those fields, so initAttributes
 * has to have run before init. After construction, the public setters each update a single child
 * view.
 */
package com.vallenix.android.essay.ui.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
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

	ImageView iconView;
	TextView nameView;
	ImageView remindIconView;
	TextView descView;
	ImageView arrowView;
	View dividerView;
	
	String name;
	String desc;
	/**
	 * Drawable resource id; 0 means no icon, and bindViews then hides the icon view with GONE.
	 */
	int iconRes;
	boolean showDivider;
	/**
	 * nameColor and descColor hold color resource ids, not color values; they are resolved through
	 * getResources().getColor when applied.
	 */
	int nameColor;
	int descColor;
	int arrowIconRes;
	boolean marginDivider;
	boolean arrowVisible;
	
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
		inflater.inflate(R.layout.profile_item, this, true);
		bindViews();
	}
	
	@Override
	protected void initAttributes(AttributeSet attrs) {
		super.initAttributes(attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProfileItem, 0, 0);
		// An unset profileName gives id 0, so name stays an empty string rather than null and
		// setText never receives null.
		int profileNameId = a.getResourceId(R.styleable.ProfileItem_profileName, 0);
		name = "";
		if (profileNameId != 0) {
			name = getResources().getString(profileNameId);
		}
		// Falls back to the profile_name color resource when the attribute is absent; descColor
		// below falls back to profile_desc the same way.
		nameColor = a.getResourceId(R.styleable.ProfileItem_profileNameColor, R.color.profile_name);
		int profileDescId = a.getResourceId(R.styleable.ProfileItem_profileDesc, 0);
		desc = "";
		if (profileDescId != 0) {
			desc = getResources().getString(profileDescId);
		}
		descColor = a.getResourceId(R.styleable.ProfileItem_profileDescColor, R.color.profile_desc);
		iconRes = a.getResourceId(R.styleable.ProfileItem_profileIcon, 0);
		showDivider = a.getBoolean(R.styleable.ProfileItem_showDivider, true);
		arrowIconRes = a.getResourceId(R.styleable.ProfileItem_profileArrowIcon, R.drawable.arrow_right);
		marginDivider = a.getBoolean(R.styleable.ProfileItem_profileMarginDivider, true);
		arrowVisible = a.getBoolean(R.styleable.ProfileItem_profileArrowVisible, true);
		// Recycling returns the TypedArray to the system pool, so it must not be read after this
		// point.
		a.recycle();
	}
	
	private void bindViews() {
		iconView = (ImageView) findViewById(R.id.profileIcon);
		nameView = (TextView) findViewById(R.id.profileName);
		remindIconView = (ImageView) findViewById(R.id.profileRemind);
		descView = (TextView) findViewById(R.id.profileDesc);
		arrowView = (ImageView) findViewById(R.id.profileArrow);
		dividerView = findViewById(R.id.profileDivider);
		nameView.setText(name);
		nameView.setTextColor(getResources().getColor(nameColor));
		remindIconView.setVisibility(View.GONE);
		// Both branches write text, so a description left over in the layout is always replaced;
		// an empty desc becomes an empty string.
		if (!StringUtils2.isEmpty(desc)){
			descView.setText(desc);
		}
		else{
			descView.setText("");
		}
		
		descView.setTextColor(getResources().getColor(descColor));
		if (iconRes != 0) {
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(iconRes);
		}
		else {
			iconView.setVisibility(View.GONE);
		}
		if (arrowVisible) {
			arrowView.setVisibility(View.VISIBLE);
			arrowView.setImageResource(arrowIconRes);
		}
		else {
			// INVISIBLE keeps the arrow's space in the layout, while the icon above uses GONE and
			// gives its space up.
			arrowView.setVisibility(View.INVISIBLE);
		}
		updateDivider();
	}
	
	private void updateDivider() {
		if (showDivider) {
			dividerView.setVisibility(View.VISIBLE);
			if(!marginDivider){
				// Without a margin divider, the divider starts at the left edge
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)dividerView.getLayoutParams();
				lp.setMargins(0, lp.topMargin, lp.rightMargin, lp.bottomMargin);
			}
		}
		else {
			dividerView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Changes only the image; the icon view's visibility stays as bindViews set it, so an item
	 * created without profileIcon keeps the icon hidden.
	 */
	public void setProfileIcon(int icon) {
    	iconRes = icon;
    	iconView.setImageResource(iconRes);
    }
	
	public void setProfileArrow(int resId){
		arrowView.setImageResource(resId);
	}
	
	public ImageView getProfileArrow(){
		return arrowView;
	}
	

    /**
     * Sets a background drawable resource behind the description text only.
     */
    public void setDescBgResrouce(int resId)
    {
    	descView.setBackgroundResource(resId);
    }
    
    public void setDesc(String content)
	{
		desc = content;
		descView.setText(content);
		
	}

    /**
     * The stored desc keeps only the plain text, while the view shows the spans.
     */
    public void setDesc(SpannableString content)
	{
		desc = content.toString();
		descView.setText(content);
		
	}
    
    /**
     * Expects a color resource id, which is resolved here, not a packed color value; the descColor
     * field is not updated.
     */
    public void setDescColor(int color)
    {
    	descView.setTextColor(getResources().getColor(color));
    }
	
	public void setName(String content)
	{
		name = content;
		nameView.setText(content);
	}

	/**
	 * As with setDesc, the name field keeps only the plain text and the view keeps the spans.
	 */
	public void setName(SpannableString content)
	{
		name = content.toString();
		nameView.setText(content);
	}
	
	/**
	 * Sets only the image; bindViews hid this view with GONE, and this method does not change its
	 * visibility.
	 */
	public void setRemindImageResource(int resId)
	{
	    remindIconView.setImageResource(resId);
	}
}
