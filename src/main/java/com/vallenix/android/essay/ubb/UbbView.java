/*
 * Vertical layout that holds text children styled from the UbbViewTextStyle attribute and an
 * optional default color. Each new text view fills the width and wraps its height.
 * getOrCreateTextView reuses the last child when it is a TextView, so consecutive text lands in
 * one view; otherwise it appends a new one.
 */
package com.vallenix.android.essay.ubb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

public class UbbView extends FbLinearLayout {
    private static final int defaultColor = Color.parseColor("#0166FF");
    private int textStyle;
    private UbbDelegate delegate;
    /**
     * -1 means no default color has been set, and createTextView then skips setTextColor.
     */
    private int textColor = -1;

    public UbbView(Context context) {
        super(context);
    }

    public UbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UbbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater,
                        AttributeSet attrs) {
        super.init(context, inflater, attrs);

        setOrientation(VERTICAL);

        // Reads the attributes with no default style attribute or resource, so only the XML
        // attributes and the theme supply the style.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.UbbView, 0, 0);
        // -1 marks that no style was given; createTextView then keeps the platform text defaults,
        // including line spacing.
        textStyle = typedArray.getResourceId(
                R.styleable.UbbView_UbbViewTextStyle, -1);
        typedArray.recycle();
    }

    public void setDefaultTextColor(final int textColor){
        this.textColor = textColor;
    }

    private void addChildView(final View view) {
        addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        if (textStyle != -1) {
            // The 1.2 line-spacing multiplier and the text appearance apply only when a style
            // resource was given.
            textView.setLineSpacing(0f, 1.2f);
            textView.setTextAppearance(getContext(), textStyle);
        }
        if(textColor != -1){
            textView.setTextColor(textColor);
        }
        // Each new view is appended at once, so it becomes the last child that getOrCreateTextView
        // checks next time.
        addChildView(textView);
        return textView;
    }

    private TextView getOrCreateTextView() {
        final View lastChild = getLastChild();
        // A last child that is not a TextView forces a new TextView after it, which keeps the
        // children in order.
        if (lastChild != null && lastChild instanceof TextView) {
            return (TextView) lastChild;
        } else {
            return createTextView();
        }
    }

    /**
     * Returns null when the layout has no children.
     */
    private View getLastChild() {
        if (getChildCount() > 0) {
            return getChildAt(getChildCount() - 1);
        } else {
            return null;
        }
    }

    public void setDelegate(final UbbDelegate delegate) {
        this.delegate = delegate;
    }

    public static abstract class UbbDelegate {
    }
}
