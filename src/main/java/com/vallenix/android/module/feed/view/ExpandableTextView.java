/*
 * Shows a block of text that, when it has more lines than maxCollapsedLines, is cut to that many
 * lines with an action label below it; tapping the label animates the view's height between the
 * cut text and the full text. setText marks the view for a fresh measure. The next onMeasure then
 * measures the text with no line limit, records its full height, applies the line limit and
 * records the cut height. The click handler flips the state and runs ExpandAnimation, which
 * resizes the view and the text's max height each frame using those recorded heights and
 * nonContentHeight. In lists, a caller-owned SparseBooleanArray keeps the state per position so
 * recycled views can restore it.
 */
package com.vallenix.android.module.feed.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;
import unnamed.UiUtils;

/**
 * Expandable text view.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Both are found by id in bindViews and stay null until onFinishInflate has run.
     */
    protected TextView contentView;
    protected TextView actionView;

    /**
     * Line limit applied while expanded is true; read from the maxCollapsedLines attribute,
     * default 8.
     */
    private int maxCollapsedLines;

    /**
     * Full height of the text's layout plus compound padding, set in onMeasure; the grow target
     * adds it to the current height minus the content view's height.
     */
    private int contentHeight;
    /**
     * Measured height of the whole view with the line limit applied; used as the target when
     * animating back to the cut state.
     */
    private int expandedHeight;
    /**
     * Height taken by everything other than the content view, such as the action label; subtracted
     * from each frame's height to get the content view's max height.
     */
    private int nonContentHeight;

    /**
     * While true the content is limited to maxCollapsedLines and the label shows expandText; false
     * shows the full text. It starts true, so new views begin cut.
     */
    private boolean expanded = true;
    private int animDuration;
    /**
     * True from a click until its animation ends; onInterceptTouchEvent keeps touches from the
     * children during that time.
     */
    private boolean animating;
    /**
     * Set by setText so the next onMeasure recomputes the line count and heights; cleared at the
     * start of that pass.
     */
    private boolean needsMeasure;

    private Drawable expandDrawable;
    private Drawable collapseDrawable;
    private String expandText;
    private String collapseText;
    /**
     * 0 means start, 1 center and 2 end (the default); any other value leaves the layout params'
     * gravity unset.
     */
    private int drawableGravity;

    private float contentTextSize;
    private float lineSpacing;
    private int contentTextColor;
    private int expandCollapseTextColor;

    private Runnable updateHeightTask = new Runnable() {
        @Override
        public void run() {
            // Runs after the next layout, when both heights reflect the cut measure; for example,
            // a 300 px view with a 240 px content view gives 60.
            nonContentHeight = getHeight() - contentView.getHeight();
        }
    };

    private ExpandStateListener expandStateListener;
    /**
     * Caller-owned map from position to the expanded flag; written on each click so that a
     * recycled view can restore the state in setText.
     */
    private SparseBooleanArray expandStates;
    private int position;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    @Override
    public void setOrientation(int orientation) {
        // Only vertical stacking is accepted; HORIZONTAL throws, and initAttributes sets VERTICAL.
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }

        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View view) {
        // There is nothing to toggle when the text fits, because onMeasure then leaves the label
        // GONE.
        if (actionView.getVisibility() != View.VISIBLE) {
            return;
        }
        // toggle expand state.
        expanded = !expanded;
        actionView.setText(expanded ? expandText : collapseText);
        actionView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                expanded ? expandDrawable : collapseDrawable, null);

        if (null != expandStates) {
            // Keyed by the position last passed to the three-argument setText.
            expandStates.put(position, expanded); // save expand state
        }
        // do animation
        animating = true;
        Animation animation;

        // Returning to the cut state animates to expandedHeight. Otherwise the view grows by the
        // hidden text: a 300 px view with a 240 px content view and 600 px of full text gives 660
        // px.
        if (expanded) {
            animation = new ExpandAnimation(this, getHeight(), expandedHeight);
        } else {
            animation = new ExpandAnimation(this, getHeight(), getHeight() + contentHeight - contentView.getHeight());
        }

        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the finished animation; the height it wrote into the layout params
                // stays.
                clearAnimation();
                animating = false;

                if (null != expandStateListener) {
                    // The listener receives !expanded, which is true when the full text is now
                    // showing.
                    expandStateListener.onExpandStateChanged(contentView, !expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Drops any animation still running, so a new click starts from the current height.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // below logic is to intercept all the gestures when in animating state
        return animating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidthMeasureSpec = widthMeasureSpec;
        int finalHeightMeasureSpec = heightMeasureSpec;

        // The multi-pass measure runs once per setText and is skipped while GONE; empty text
        // leaves the view GONE.
        if (needsMeasure && getVisibility() != GONE) {
            needsMeasure = false;

            // do the measure for the text view to get how many lines need to format the text.
            actionView.setVisibility(GONE);
            // The label is hidden and the line limit lifted so that the line count reflects the
            // whole text.
            contentView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(finalWidthMeasureSpec, finalHeightMeasureSpec);

            // The text fits: the label stays GONE and this unrestricted measurement is kept.
            if (contentView.getLineCount() <= maxCollapsedLines) {
                // do nothing as the text view has already complete displays the full text
                return;
            }

            // contentView has text lines greater than expected.
            contentHeight = measureContentHeight(contentView);

            // measureContentHeight above reads the layout from the unrestricted pass, so it has to
            // run before the line limit is set here.
            if (expanded) {
                contentView.setMaxLines(maxCollapsedLines);
            }

            actionView.setVisibility(VISIBLE);

            // do the measure to show the correct text.
            super.onMeasure(finalWidthMeasureSpec, finalHeightMeasureSpec);

            // expandedHeight is recorded only in the cut state, so it holds the cut height for
            // later collapse animations; nonContentHeight waits for layout via post.
            if (expanded) {
                contentView.post(updateHeightTask);
                expandedHeight = getMeasuredHeight();
            }
        } else {
            super.onMeasure(finalWidthMeasureSpec, finalHeightMeasureSpec);
        }
    }

    /**
     * Set the expand state change listener.
     *
     * @param expandStateListener {@link ExpandStateListener}.
     */
    public void setOnExpandStateChangeListener(@Nullable ExpandStateListener expandStateListener) {
        this.expandStateListener = expandStateListener;
    }

    /**
     * Hides the whole view when the text is null or empty; otherwise it shows the view and
     * schedules a re-measure.
     */
    public void setText(@Nullable CharSequence text) {
        needsMeasure = true;
        contentView.setText(text);

        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Used for recycled list rows. It restores the saved state for the position (default true, the
     * cut state) and then sets the text. It also resets the height to WRAP_CONTENT, clearing any
     * fixed height left by an earlier animation. The view must already have layout params.
     */
    public void setText(@Nullable CharSequence text, @NonNull SparseBooleanArray expandStates, int position) {
        this.expandStates = expandStates;
        this.position = position;

        final boolean newExpanded = expandStates.get(position, true);
        clearAnimation();
        expanded = newExpanded;
        actionView.setText(expanded ? expandText : collapseText);
        actionView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                expanded ? expandDrawable : collapseDrawable, null);
        setText(text);

        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        // Returns an empty string before bindViews has run.
        return contentView == null ? "" : contentView.getText();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // init layout
        LayoutInflater.from(context).inflate(R.layout.feed_expandable_text_view, this, true);
        setOrientation(VERTICAL);
        // Stays hidden until setText receives non-empty text.
        setVisibility(GONE);

        // obtain custom attributes,提供属性配置接口
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Defaults when an attribute is absent: 8 lines, 300 ms, 16 sp text, line spacing
        // multiplier 1, black colors and gravity 2.
        maxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8);
        animDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, 300);
        contentTextSize = typedArray.getDimension(R.styleable.ExpandableTextView_contentTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        lineSpacing = typedArray.getFloat(R.styleable.ExpandableTextView_contentLineSpacingMultiplier, 1.0f);
        contentTextColor = typedArray.getColor(R.styleable.ExpandableTextView_contentTextColor, Color.BLACK);
        expandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        collapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        drawableGravity = typedArray.getInt(R.styleable.ExpandableTextView_DrawableAndTextGravity, 2);
        expandText = typedArray.getString(R.styleable.ExpandableTextView_expandText);
        collapseText = typedArray.getString(R.styleable.ExpandableTextView_collapseText);
        expandCollapseTextColor = typedArray.getColor(R.styleable.ExpandableTextView_expandCollapseTextColor, Color.BLACK);

        // Missing drawables and labels fall back to built-in resources and strings.
        if (null == expandDrawable) {
            expandDrawable = loadDrawable(getContext(), R.drawable.feed_expand_arrow_blue);
        }

        if (null == collapseDrawable) {
            collapseDrawable = loadDrawable(getContext(), R.drawable.feed_collapse_arrow_blue);
        }

        if (null == expandText) {
            expandText = "展开";
        }

        if (null == collapseText) {
            collapseText = "收起";
        }
        typedArray.recycle();
    }

    private void bindViews() {
        // This single instance is given to both the content view and the action view, so the
        // gravity set below applies to both.
        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentView = (TextView) findViewById(R.id.expandable_text);
        contentView.setTextColor(contentTextColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        // Extra spacing is 0, so only the multiplier changes the line spacing.
        contentView.setLineSpacing(0.0F, lineSpacing);
        contentView.setBackgroundResource(R.drawable.list_item_bg);
        contentView.setPadding(0, 0, 0, UiUtils.dpToPx(6));
        contentView.setLayoutParams(linearLayoutParams);
        actionView = (TextView) findViewById(R.id.expand_collapse);

        // Set drawable gravity
        if (drawableGravity == 0) {
            linearLayoutParams.gravity = Gravity.START;
        } else if (drawableGravity == 1) {
            linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else if (drawableGravity == 2) {
            linearLayoutParams.gravity = Gravity.END;
        }
        actionView.setLayoutParams(linearLayoutParams);

        // Set expand/collapse text
        actionView.setText(expanded ? expandText : collapseText);
        actionView.setTextColor(expandCollapseTextColor);
        actionView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                expanded ? expandDrawable : collapseDrawable, null);
        // Sets a 10 px gap between the label text and its drawable.
        actionView.setCompoundDrawablePadding(10);
        // The label is the only view wired to onClick.
        actionView.setOnClickListener(this);
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getActionView() {
        return actionView;
    }

    /**
     * Whether the api level is at least lollipop or not.
     *
     * @return True if the api level >= 21, else false.
     */
    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Load drawable for given res id.
     *
     * @param context    The context.
     * @param drawableId The drawable res id.
     * @return The drawable found for the res id.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable loadDrawable(@NonNull Context context, @DrawableRes int drawableId) {
        Resources resources = context.getResources();

        // API 21 and later resolve theme attributes in the drawable; older levels use the overload
        // without a theme.
        return isLollipopOrLater() ? resources.getDrawable(drawableId, context.getTheme()) :
                resources.getDrawable(drawableId);
    }

    /**
     * Measure the whole content height.
     *
     * @param textView The text view.
     * @return The whole content height.
     */
    private static int measureContentHeight(@NonNull TextView textView) {
        // Needs a layout, so it is only valid after the text view has been measured.
        Layout layout = textView.getLayout();

        // getLineTop(lineCount) is the bottom of the last line; for example, 10 lines of 40 px
        // give 400, then top and bottom compound padding are added.
        return layout.getLineTop(textView.getLineCount()) + (textView.getCompoundPaddingTop() +
                textView.getCompoundPaddingBottom());
    }

    /**
     * Expand collapse animation.
     */
    class ExpandAnimation extends Animation {
        /**
         * Heights in px of the whole view at the start and end; the duration comes from
         * animDuration.
         */
        private final int startHeight;
        private final int endHeight;
        private final View targetView;

        public ExpandAnimation(View v, int startHeight, int endHeight) {
            targetView = v;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Interpolates linearly: going from 200 to 500 at 0.5 gives 350, and the content
            // view's max height becomes 350 minus nonContentHeight.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            contentView.setMaxHeight(newHeight - nonContentHeight);
            // Changes the view's real bounds each frame, matching willChangeBounds returning true.
            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Expand state change listener.
     */
    public interface ExpandStateListener {
        /**
         * Fired when the expand state changes.
         *
         * @param textView The text view.
         * @param isExpanded True if text is expanded, else false.
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
