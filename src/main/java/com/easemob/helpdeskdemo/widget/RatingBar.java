/*
 * Shows a row of star images for a score. When touch input is on, the user can tap or drag across
 * the row to change the score in whole or half steps. Attributes are read first, then init builds
 * one ImageView per star, and refreshStars picks the on, half or off image for each star from
 * mCurrentScore. The container captures every touch. onTouchEvent maps the x position to a score,
 * redraws the stars, scales the touched star when animation is on, and reports each change to the
 * IRatingBarCallbacks listener.
 */
package com.easemob.helpdeskdemo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.helpdeskdemo.R;

public class RatingBar extends LinearLayout {

    /**
     * 当前用户的评分改变回调。
     */
    public interface IRatingBarCallbacks {
        void scoreChanged(float score);
    }

    private IRatingBarCallbacks onScoreChanged;

    /**
     * 获取score改变回调。
     *
     * @return
     */
    public IRatingBarCallbacks getOnScoreChanged() {
        return onScoreChanged;
    }

    /**
     * 设置score改变回调。
     *
     * @param onScoreChanged
     */
    public void setOnScoreChanged(IRatingBarCallbacks onScoreChanged) {
        this.onScoreChanged = onScoreChanged;
    }


    /**
     * 表示半颗星
     */
    private boolean                                                mHalfStars        = true;
    /**
     * The max number of stars
     */
    private int                                                    mMaxStars         = 5;
    /**
     * The current rating
     */
    private float                                                  mCurrentScore     = 2.5f;
    /**
     * The resource id of the "on"-state star
     */
    private int                                                    mStarOnResource   = R.drawable.star_on;
    /**
     * The resource id of the "off"-state star
     */
    private int                                                    mStarOffResource  = R.drawable.star_off;
    /**
     * The resource id of the "half-on"-state star
     */
    private int                                                    mStarHalfResource = R.drawable.star_half;
    /**
     * True when the rating is just for display (non-user input) [default is true]
     */
    private boolean                                                mOnlyForDisplay   = true;
    /**
     * True when the rating should be an animated rating bar [default is false]
     */
    private boolean                                                mAnimation        = false;

    /**
     * The current star views shown
     */
    private ImageView[]                                            mStarsViews;
    /**
     * The padding between the stars
     */
    private float                                                  mStarPadding;

    /**
     * Fixed width and height for each star in pixels. 0 leaves the stars sharing the row equally
     * by weight.
     */
    private float                                                  mStarSize;

    /**
     * The x position of the last down event
     */
    private double                                                 mLastX;
    /**
     * Index of the star currently shown as pressed
     */
    private int                                                    mLastStarId;

    public float getScore() {
        return mCurrentScore;
    }

    public void setScore(float score) {
        // Rounds to the nearest half, then to a whole star if half stars are off. For example, 3.3
        // becomes round(6.6)/2 = 3.5, or 4 without half stars. The value is not clamped: anything
        // above mMaxStars shows every star on, and anything below zero shows none.
        final float stars = Math.round(score * 2) / 2f;// round to the nearest half
        mCurrentScore = mHalfStars ? stars : Math.round(stars);
        refreshStars();
    }

    public void setScrollToSelect(boolean value) {
        // Passing true turns on touch input. Passing false makes the bar display-only, and
        // onTouchEvent then ignores events.
        mOnlyForDisplay = !value;
    }

    public RatingBar(Context c) {
        super(c);
        // Without attributes the field defaults apply: five stars, a score of 2.5, half stars, and
        // display only.
        init();
    }

    public RatingBar(Context c, AttributeSet attrs) {
        super(c, attrs);
        initializeAttributes(attrs, c);
        init();
    }

    @TargetApi(11)
    public RatingBar(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        initializeAttributes(attrs, c);
        init();
    }

    private void initializeAttributes(AttributeSet attrs, Context c) {
        final TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        final int indexCount = a.getIndexCount();
        int indexId;
        // getIndex visits only the attributes that were set, so every other field keeps its
        // default.
        for (int x = 0; x < indexCount; x++) {
            indexId = a.getIndex(x);
            if (indexId == R.styleable.RatingBar_maxStars) {
                mMaxStars = a.getInt(indexId, 5);
            } else if (indexId == R.styleable.RatingBar_stars) {
                mCurrentScore = a.getFloat(indexId, 2.5f);
            } else if (indexId == R.styleable.RatingBar_starHalf) {
                mStarHalfResource = a.getResourceId(indexId, android.R.drawable.star_on);
            } else if (indexId == R.styleable.RatingBar_starOn) {
                mStarOnResource = a.getResourceId(indexId, android.R.drawable.star_on);
            } else if (indexId == R.styleable.RatingBar_starOff) {
                mStarOffResource = a.getResourceId(indexId, android.R.drawable.star_off);
            } else if (indexId == R.styleable.RatingBar_starPadding) {
                mStarPadding = a.getDimension(indexId, 0f);
            } else if (indexId == R.styleable.RatingBar_onlyForDisplay) {
                mOnlyForDisplay = a.getBoolean(indexId, true);
            } else if (indexId == R.styleable.RatingBar_halfStars) {
                mHalfStars = a.getBoolean(indexId, true);
            } else if (indexId == R.styleable.RatingBar_animation) {
                mAnimation = a.getBoolean(indexId, false);
            } else if (indexId == R.styleable.RatingBar_starSize) {
                mStarSize = a.getDimension(indexId, 0f);
            }

        }
        a.recycle();
    }

    /**
     * Must run after initializeAttributes, because star count, size, padding and images are read
     * here. Changing mMaxStars later does not rebuild the stars.
     */
    void init() {
        mStarsViews = new ImageView[mMaxStars];
        for (int i = 0; i < mMaxStars; i++) {
            final ImageView star = createStar(i == mMaxStars - 1);
            addView(star);
            mStarsViews[i] = star;
        }
        refreshStars();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claiming every touch keeps events away from the star ImageViews, so this view's
        // onTouchEvent sees them all.
        return true;
    }

    private float getScoreForPosition(float pos) {
        final float starWidth = ((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mMaxStars);
        final float score;
        if (mHalfStars){
            // (pos / (w/3)) / 3 equals pos / w, so this rounds to the nearest half star. With a
            // 500 px content width and 5 stars, w is 100, and pos 130 gives round(2.6)/2 = 1.5.
            // Without half stars the same position gives round(1.3) = 1.
            score = Math.round((pos / (starWidth / 3f)) / 3f * 2f) / 2f;
        }
        else{
            score = Math.round(pos / starWidth);
        }

        // Clamped to 0..mMaxStars, so drags past either end stay in range.
        final float s = score < 0 ? 0 : score;
        return s > mMaxStars ? mMaxStars : s;
    }

    private int getImageForScore(float score) {
        // Maps a score to the index of the star it ends on. 2.5 rounds to 3 and gives index 2 (the
        // half star), 2 gives index 1, and 0 gives -1, meaning no star.
        return score > 0 ? Math.round(score) - 1 : -1;
    }

    private void refreshStars() {
        // A half image appears only in half-star mode and only when the fractional part is at
        // least 0.5. A score such as 2.3 from XML shows two full stars and no half.
        final boolean halfStar = mCurrentScore != 0 && mCurrentScore % 1 >= 0.5 && mHalfStars;

        for (int i = 1; i <= mMaxStars; i++) {
            // For a score of 2.5, stars 1 and 2 are on, star 3 is half because 3 - 0.5 <= 2.5, and
            // stars 4 and 5 are off.
            if (i <= mCurrentScore) {
                mStarsViews[i - 1].setImageResource(mStarOnResource);
            } else if (halfStar && i - (0.5) <= mCurrentScore) {
                mStarsViews[i - 1].setImageResource(mStarHalfResource);
            } else {
                mStarsViews[i - 1].setImageResource(mStarOffResource);
            }
        }
    }

    private ImageView createStar(boolean last) {
        ImageView star = new ImageView(getContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT with weight 1 lets the stars split the row equally, unless a fixed star
        // size sets width and height.
        param.weight = 1;
        if (mStarSize != 0f) {
            param.width = ((int) mStarSize);
            param.height = ((int) mStarSize);
        }
        // The last star gets no right margin, so padding appears only between stars.
        if (!last) {
            param.rightMargin = (int) mStarPadding;
        }
        star.setAdjustViewBounds(true);
        star.setScaleType(ImageView.ScaleType.FIT_CENTER);
        star.setLayoutParams(param);
        star.setImageResource(mStarOffResource);
        return star;
    }

    private ImageView getImageView(int index) {
        // An out-of-range index, such as -1 for a score of 0, yields null, which the animation
        // methods ignore.
        try {
            return mStarsViews[index];
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (mOnlyForDisplay) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastX = event.getX();
                final float lastScore = mCurrentScore;
                mCurrentScore = getScoreForPosition(event.getX());
                // The star reached by the new score is scaled up and remembered in mLastStarId, so
                // ACTION_UP or the next move can shrink it back.
                animateStarPressed(getImageView(getImageForScore(mCurrentScore)));
                mLastStarId = getImageForScore(mCurrentScore);
                // The callback fires only when the score actually changes, not on every event.
                if (lastScore != mCurrentScore) {
                    refreshStars();

                    if (onScoreChanged != null)
                        onScoreChanged.scoreChanged(mCurrentScore);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                animateStarRelease(getImageView(mLastStarId));
                mLastStarId = -1;

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // After more than 50 px of horizontal drag from the down position, the parent is
                // asked not to intercept, so a scrolling container cannot take over the gesture.
                if (Math.abs(event.getX() - mLastX) > 50) {
                    requestDisallowInterceptTouchEvent(true);
                }
                final float lastScore = mCurrentScore;
                mCurrentScore = getScoreForPosition(event.getX());
                if (lastScore != mCurrentScore) {
                    // Moves the pressed effect from the previously pressed star to the star under
                    // the new score.
                    animateStarRelease(getImageView(mLastStarId));
                    animateStarPressed(getImageView(getImageForScore(mCurrentScore)));
                    mLastStarId = getImageForScore(mCurrentScore);
                    refreshStars();

                    if (onScoreChanged != null)
                        onScoreChanged.scoreChanged(mCurrentScore);
                }

                break;
            }
        }
        return true;
    }

    /**
     * Press star animation
     *
     * @param star {@link ImageView} to press
     */
    private void animateStarPressed(ImageView star) {
        if (!mAnimation) {
            return;
        }
        if (star == null) {
            return;
        }
        // Scales the star to 120% over 100 ms; animateStarRelease returns it to 100%.
        ViewCompat.animate(star).scaleX(1.2f).scaleY(1.2f).setDuration(100).start();
    }

    /**
     * Release star animation
     *
     * @param star {@link ImageView} to release
     */
    private void animateStarRelease(ImageView star) {
        if (!mAnimation) {
            return;
        }
        if (star == null) {
            return;
        }
        ViewCompat.animate(star).scaleX(1).scaleY(1).setDuration(100).start();
    }

    public boolean isHalfStars() {
        return mHalfStars;
    }

    public void setHalfStars(boolean halfStars) {
        // Affects only later setScore calls and touches. The current score is not re-rounded and
        // the stars are not redrawn here.
        mHalfStars = halfStars;
    }
}
