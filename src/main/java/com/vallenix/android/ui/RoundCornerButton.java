/*
 * A button whose background is one rounded-rectangle drawable built from the XML radius, fill
 * color, border color and border width. The constructor reads the attributes first and only then
 * creates the drawable, since the drawable is built from those values. The setters keep each field
 * and the drawable in step and return this so calls can be chained.
 */
package com.vallenix.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import unnamed.R;
import unnamed.RoundRectDrawable;

public class RoundCornerButton extends AppCompatButton {

    private int radius;
    private int backgroundColor;
    private int borderWidth;
    private int borderColor;

    private RoundRectDrawable roundDrawable;

    public RoundCornerButton(Context context) {
        // The shorter constructors chain down with null attributes and a default style attribute
        // of 0.
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must come before the drawable is built; every attribute defaults to 0 when unset.
        readAttributes(attrs, defStyleAttr);

        roundDrawable = new RoundRectDrawable(backgroundColor,
                borderColor, borderWidth, radius);
        setBackground(roundDrawable);
    }

    public RoundCornerButton setRoundBackgroundColor(int color) {
        backgroundColor = color;
        roundDrawable.setFillColor(color);
        return this;
    }

    public RoundCornerButton setRoundBorderColor(int borderColor) {
        this.borderColor = borderColor;
        roundDrawable.setStrokeColor(borderColor);
        return this;
    }

    /**
     * The radius has no setter, so it keeps its XML value for the life of the button.
     */
    public RoundCornerButton setRoundBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        roundDrawable.setStrokeWidth(borderWidth);
        return this;
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = getContext().obtainStyledAttributes(
                attrs, R.styleable.RoundCornerButton, defStyleAttr, 0);

        // Dimensions are truncated to whole pixels, so 4.7px becomes 4.
        radius = (int) ta.getDimension(
                R.styleable.RoundCornerButton_RoundCornerButton_radius, 0);

        backgroundColor = ta.getColor(
                R.styleable.RoundCornerButton_RoundCornerButton_backgroundColor, 0);

        borderColor = ta.getColor(
                R.styleable.RoundCornerButton_RoundCornerButton_borderColor, 0);

        borderWidth = (int) ta.getDimension(
                R.styleable.RoundCornerButton_RoundCornerButton_borderWidth, 0);

        ta.recycle();
    }
}
