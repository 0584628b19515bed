/*
 * A configurable title bar with a back button or image, a title and subtitle, left and right
 * texts, a right image and a divider. The constructor reads the XML attributes into fields,
 * inflates and binds the views, then passes each field through its setter, so XML and code
 * configuration take the same path. Each setter stores its value, updates the view and returns
 * this for chaining. applyTheme later re-resolves the stored resource ids, and clicks go to an
 * optional TitleBarListener.
 */
package com.vallenix.android.app.ui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.theme.ThemePlugin;

import unnamed.R;
import unnamed.ColorResolver;
import unnamed.ThemeAware;

public class TitleBar extends BackBar implements ThemeAware {

    @BindView(R.id.title_bar_back_btn)
    View backBtn;

    @BindView(R.id.title_bar_back_img)
    ImageView backImageView;

    @BindView(R.id.title_bar_title)
    TextView titleView;

    @BindView(R.id.title_bar_sub_title)
    TextView subTitleView;

    @BindView(R.id.title_bar_right_text)
    TextView rightTextView;

    @BindView(R.id.title_bar_left_text)
    TextView leftTextView;

    @BindView(R.id.title_bar_right_img)
    ImageView rightImgageView;

    @BindView(R.id.title_bar_divider)
    View dividerView;

    boolean backable = true;
    /**
     * Resource fields hold ids rather than resolved colors or drawables, so applyTheme can resolve
     * them again. For the image ids, 0 or less means no image.
     */
    private int backImageRes;
    private String title;
    private int titleColorRes;
    private int leftTextColorRes;
    private int rightTextColorRes;
    private String rightText;
    private String leftText;
    private int rightImageRes;
    private TitleBarListener listener;
    private int backgroundColorRes;
    private boolean dividerEnabled;
    private String subTitle;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read first because the setters below consume the fields filled here.
        initAttrs(context, attrs, defStyleAttr);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.title_bar_default, this);
        // Binding must precede every setter call below, since each setter writes to a bound view.
        ButterKnife.bind(this);

        setBackable(backable);
        setBackImage(backImageRes);
        setTitle(title);
        setTitleColor(titleColorRes);
        setLeftTextColor(leftTextColorRes);
        setRightTextColor(rightTextColorRes);
        setRightText(rightText);
        // setLeftText runs after setBackImage and so decides the back image visibility last: empty
        // left text shows the back image, and non-empty left text hides it.
        setLeftText(leftText);
        setRightImage(rightImageRes);
        setBackgroundColor(ColorResolver.resolveColor(getContext(), backgroundColorRes));
        setDividerVisible(dividerEnabled);
        applyTheme();

        backBtn.setOnClickListener(v -> {
            // A listener returning true from onBackClick consumes the click. With no listener, or
            // a false return, the bar calls goBack itself.
            if (listener == null || !listener.onBackClick()) {
                goBack();
            }
        });
        titleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTitleClick();
            }
        });
        // Right text and right image both report the same onRightClick, so a listener cannot tell
        // which one was tapped.
        rightTextView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
        rightImgageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values come from the TitleBar styleable, with defStyleAttr as the default style. Any
        // attribute left unset falls back to the default given on its line.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TitleBar, defStyleAttr, 0);
        backable = a.getBoolean(R.styleable.TitleBar_TitleBar_backable, true);
        backImageRes = a.getResourceId(R.styleable.TitleBar_TitleBar_back_img, R.drawable.title_bar_back);
        title = a.getString(R.styleable.TitleBar_TitleBar_title);
        titleColorRes = a.getResourceId(R.styleable.TitleBar_TitleBar_title_color, R.color.fb_black);
        leftTextColorRes = a.getResourceId(R.styleable.TitleBar_TitleBar_left_text_color, R.color.fb_black);
        rightTextColorRes = a.getResourceId(R.styleable.TitleBar_TitleBar_right_text_color, R.color.fb_blue);
        rightText = a.getString(R.styleable.TitleBar_TitleBar_right_text);
        leftText = a.getString(R.styleable.TitleBar_TitleBar_left_text);
        // A default of 0 means no right image; setRightImage hides the view for it.
        rightImageRes = a.getResourceId(R.styleable.TitleBar_TitleBar_right_img, 0);
        dividerEnabled = a.getBoolean(R.styleable.TitleBar_TitleBar_divider_enable, true);
        backgroundColorRes = a.getResourceId(R.styleable.TitleBar_TitleBar_background_color, R.color.fb_bg_default);
        // Recycling returns the TypedArray to the framework, so no attribute can be read after
        // this.
        a.recycle();
    }

    /**
     * Shows or hides the back button and the back image together. A later setBackImage or
     * setLeftText call can change the back image visibility again.
     */
    public TitleBar setBackable(boolean backable) {
        this.backable = backable;
        if (this.backable) {
            backBtn.setVisibility(View.VISIBLE);
            backImageView.setVisibility(View.VISIBLE);
        }
        else {
            backBtn.setVisibility(View.GONE);
            backImageView.setVisibility(View.GONE);
        }
        return this;
    }

    public TitleBar setBackImage(int backImageRes) {
        this.backImageRes = backImageRes;
        // Any id above 0 is treated as a real drawable, and 0 hides the image. Showing a back
        // image also hides the left text, so this call never leaves both visible.
        if (this.backImageRes > 0) {
            backImageView.setImageResource(this.backImageRes);
            backImageView.setVisibility(View.VISIBLE);
            leftTextView.setVisibility(View.GONE);
        } else {
            backImageView.setVisibility(View.GONE);
        }
        return this;
    }

    public TitleBar setTitleRes(@StringRes int titleRes) {
        // The string is resolved from resources, so an unknown id throws before the title changes.
        return setTitle(getResources().getString(titleRes));
    }

    public TitleBar setTitle(String title) {
        this.title = title;
        titleView.setText(title);
        return this;
    }

    public TitleBar setTitleColor(@ColorRes int titleColorRes) {
        this.titleColorRes = titleColorRes;
        titleView.setTextColor(ColorResolver.resolveColor(getContext(), this.titleColorRes));
        return this;
    }

    public TitleBar setRightTextColor(@ColorRes int rightTextColorRes) {
        this.rightTextColorRes = rightTextColorRes;
        rightTextView.setTextColor(ColorResolver.resolveColor(getContext(), rightTextColorRes));
        return this;
    }

    public TitleBar setLeftTextColor(@ColorRes int leftTextColorRes) {
        this.leftTextColorRes = leftTextColorRes;
        leftTextView.setTextColor(ColorResolver.resolveColor(getContext(), leftTextColorRes));
        return this;
    }

    public TitleBar setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        subTitleView.setText(subTitle);
        // A null or empty subtitle hides the view, so it takes no space in the layout.
        subTitleView.setVisibility(ObjectUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        return this;
    }

    public TitleBar setRightText(String rightText) {
        this.rightText = rightText;
        // Null or empty text hides the view and leaves its old text in place. Non-empty text is
        // set and then shown.
        if (ObjectUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(View.GONE);
        }
        else {
            rightTextView.setText(rightText);
            rightTextView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TitleBar setLeftText(String leftText) {
        this.leftText = leftText;
        // The left text and back image swap places: empty text shows the back image and hides the
        // text, and non-empty text does the reverse, whatever setBackable set before.
        if (ObjectUtils.isEmpty(leftText)) {
            leftTextView.setVisibility(View.GONE);
            backImageView.setVisibility(View.VISIBLE);
        }
        else {
            leftTextView.setText(leftText);
            leftTextView.setVisibility(View.VISIBLE);
            backImageView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Shows or hides the right text and right image as a pair, whether or not either one has
     * content.
     */
    public TitleBar setRightTextMode(boolean enabled) {
        rightTextView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        rightImgageView.setVisibility(enabled ? View.VISIBLE : View.GONE);

        return this;
    }

    /**
     * Both right views are toggled together, so neither fires onRightClick while disabled.
     */
    public TitleBar setRightEnabled(boolean enabled) {
        rightTextView.setEnabled(enabled);
        rightImgageView.setEnabled(enabled);
        return this;
    }

    public TitleBar setRightImage(int rightImageRes) {
        this.rightImageRes = rightImageRes;
        if (this.rightImageRes > 0) {
            rightImgageView.setImageResource(rightImageRes);
            rightImgageView.setVisibility(View.VISIBLE);
        } else {
            rightImgageView.setVisibility(View.GONE);
        }
        return this;
    }

    public TitleBar setDividerVisible(boolean enable) {
        this.dividerEnabled = enable;
        dividerView.setVisibility(dividerEnabled ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setListener(TitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageView getRightImgageView() {
        return rightImgageView;
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        // Every value is resolved again from the stored ids, so calling this after a theme change
        // recolors the bar without re-reading attributes. It changes no visibility.
        setBackgroundColor(ColorResolver.resolveColor(getContext(), backgroundColorRes));
        backImageView.setImageResource(ColorResolver.resolveDrawable(getContext(), backImageRes));
        titleView.setTextColor(ColorResolver.resolveColor(getContext(), titleColorRes));
        rightTextView.setTextColor(ColorResolver.resolveColor(getContext(), rightTextColorRes));
        leftTextView.setTextColor(ColorResolver.resolveColor(getContext(), leftTextColorRes));
        rightImgageView.setImageResource(ColorResolver.resolveDrawable(getContext(), rightImageRes));
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * Callbacks for the bar's clicks. Only onBackClick returns a value, which the back handler
     * checks before calling goBack.
     */
    public interface TitleBarListener {
        /**
         * 通过返回值 boolean 来判断是否消费事件. 如果已经消费事件, 则内部不进行处理.
         */
        boolean onBackClick();
        void onTitleClick();
        void onRightClick();
    }

    /**
     * A no-op listener to subclass when only some callbacks matter. Its onBackClick returns false,
     * so back navigation still happens.
     */
    public static class DefaultTitleBarListener implements TitleBarListener {
        @Override
        public boolean onBackClick() {
            return false;
        }

        @Override
        public void onTitleClick() {

        }

        @Override
        public void onRightClick() {

        }
    }
}
