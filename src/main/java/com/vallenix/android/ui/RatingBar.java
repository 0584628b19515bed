/*
 * A row of star images showing a score from 0 to maxStars, optionally in halves, that can also be
 * set by touching or dragging. Attributes are read before initStars, because the star count, size,
 * padding and images are fixed when the stars are created. A touch maps the x position to a score
 * through scoreFromX, repaints through refreshStars and reports each change to the listener. With
 * animation on, the star under the finger grows, then shrinks on release or when the score moves.
 */
package com.vallenix.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.R;

public class RatingBar extends LinearLayout {
	public interface OnScoreChangedListener {
		void onScoreChanged(float score);
	}

	private OnScoreChangedListener scoreListener;

	public OnScoreChangedListener getOnScoreChanged() {
		return scoreListener;
	}

	public void setOnScoreChanged(OnScoreChangedListener scoreListener) {
		this.scoreListener = scoreListener;
	}

	/**
	 * No attributes are read here, so the defaults apply: five stars, a score of 2.5 and
	 * display-only mode.
	 */
	public RatingBar(Context context) {
		super(context);
		initStars();
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.loadAttributes(attrs, context);
		initStars();
	}

	@TargetApi(11)
	public RatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.loadAttributes(attrs, context);
		initStars();
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		// The score is rounded to the nearest half, then to a whole number when half stars are
		// off: 3.3 becomes 3.5, or 4 without halves.
		score = Math.round(score * 2) / (float) 2;
		this.score = halfStars ? score : Math.round(score);
		refreshStars();
	}

	public void setScrollToSelect(boolean scrollToSelect) {
		this.onlyDisplay = !scrollToSelect;
	}

	/**
	 * Field initialisers run before any constructor body, so values read by loadAttributes replace
	 * these defaults.
	 */
	private int maxStars = 5;
	private float score = 2.5f;
	private int starOnRes = R.drawable.star_on;
	private int starOffRes = R.drawable.star_off;
	private int starHalfRes = R.drawable.star_half;
	private float starPadding;
	private float starSize;
	private boolean onlyDisplay = true;
	private boolean halfStars = true;
	private boolean animated = false;
	private double touchDownX;

	private void loadAttributes(AttributeSet attrs, Context context) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RatingBar);

		// Only attributes present in the set are visited; absent ones keep the field defaults.
		int N = a.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.RatingBar_maxStars) {
				maxStars = a.getInt(attr, 5);
			} else if (attr == R.styleable.RatingBar_stars) {
				score = a.getFloat(attr, 2.5f);
			} else if (attr == R.styleable.RatingBar_starHalf) {
				starHalfRes = a.getResourceId(attr, android.R.drawable.star_on);
			} else if (attr == R.styleable.RatingBar_starOn) {
				starOnRes = a.getResourceId(attr, android.R.drawable.star_on);
			} else if (attr == R.styleable.RatingBar_starOff) {
				starOffRes = a
						.getResourceId(attr, android.R.drawable.star_off);
			} else if (attr == R.styleable.RatingBar_starPadding) {
				starPadding = a.getDimension(attr, 0f);
			} else if (attr == R.styleable.RatingBar_onlyForDisplay) {
				onlyDisplay = a.getBoolean(attr, true);
			} else if (attr == R.styleable.RatingBar_halfStars) {
				halfStars = a.getBoolean(attr, true);
			} else if (attr == R.styleable.RatingBar_animation) {
				animated = a.getBoolean(attr, false);
			} else if (attr == R.styleable.RatingBar_starSize) {
				starSize = a.getDimension(attr, 0f);
			}
		}
		a.recycle();
	}

	private ImageView[] starViews;
	/**
	 * Index of the enlarged star, or -1 for none; getStarView returns null for -1, so the
	 * animations skip it.
	 */
	private int touchedIndex;

	void initStars() {
		starViews = new ImageView[maxStars];

		for (int i = 0; i < maxStars; i++) {
			ImageView img = createStarView(i == (maxStars - 1));
			addView(img);
			starViews[i] = img;
		}
		this.refreshStars();
	}

	/**
	 * Returning true sends every touch sequence to this view's onTouchEvent rather than to the
	 * star images.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	/**
	 * Example with a 300 px content width and 5 stars: x 130 is 6.5 thirds-of-a-star, rounded to
	 * 7; 7/3*2 is 4.67, rounded to 5, then halved to 2.5. Without halves, 130/60 rounds to 2.
	 * Results are clamped to 0..maxStars.
	 */
	private float scoreFromX(float x) {
		float totalViewWidth = this.getWidth() - this.getPaddingLeft()
				- this.getPaddingRight();
		float s = 0;
		if (!halfStars)
			s = Math.round(x / (totalViewWidth / maxStars));
		else
			s = Math.round(x / (totalViewWidth / (maxStars * 3.0f)) / 3.0f * 2)
					/ (float) 2;
		if (s < 0)
			s = 0;
		if (s > maxStars)
			s = maxStars;
		return s;
	}

	private int indexFromScore(float score) {
		// Halves round up, so 2.5 maps to index 2; a score of 0 maps to -1.
		return score > 0 ? (Math.round(score) - 1) : -1;
	}

	private void refreshStars() {
		// For a score of 2.5, stars 1 and 2 are on, star 3 is half because 3 - 0.5 <= 2.5, and
		// stars 4 and 5 are off.
		boolean needHalf = score != 0 && score % 1f >= 0.5 && halfStars;
		for (int i = 1; i <= maxStars; i++) {
			if (i <= score) {
				starViews[i - 1].setImageResource(starOnRes);
			} else if (needHalf && i - 0.5 <= score) {
				starViews[i - 1].setImageResource(starHalfRes);
			} else {
				starViews[i - 1].setImageResource(starOffRes);
			}
		}
	}

	private ImageView createStarView(boolean lastItem) {
		ImageView imageView = new ImageView(getContext());

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		if (starSize != 0) {
			layoutParams.width = (int) starSize;
			layoutParams.height = (int) starSize;
		}
		if (!lastItem) {
			layoutParams.rightMargin = (int) starPadding;
		}

		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(layoutParams);

		imageView.setImageResource(starOffRes);
		return imageView;
	}

	/**
	 * Out-of-range indexes such as -1 give null instead of throwing.
	 */
	private ImageView getStarView(int index) {
		ImageView view = null;
		try {
			view = starViews[index];
		} catch (Exception dontcare) {
		}
		return view;
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		if (onlyDisplay)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			float oldScore = score;
			score = scoreFromX(event.getX());
			animateScaleUp(getStarView(indexFromScore(score)));
			touchedIndex = indexFromScore(score);

			if (oldScore != score) {
				this.refreshStars();
				if (this.scoreListener != null) {
					this.scoreListener.onScoreChanged(score);
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			animateScaleDown(getStarView(touchedIndex));
			touchedIndex = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger has moved more than 50 px from where it went down, parents are asked
			// not to intercept, so a horizontal drag stays here.
			if (Math.abs(event.getX() - touchDownX)>50){
				requestDisallowInterceptTouchEvent(true);
			}
			oldScore = score;
			score = scoreFromX(event.getX());
			// Only a changed score moves the enlarged star, repaints and notifies, so dragging
			// within one step does nothing.
			if (oldScore != score) {
				animateScaleDown(getStarView(touchedIndex));
				animateScaleUp(getStarView(indexFromScore(score)));
				touchedIndex = indexFromScore(score);

				this.refreshStars();
				if (this.scoreListener != null) {
					this.scoreListener.onScoreChanged(score);
				}
			}

			break;
		}
		return true;
	}

	private void animateScaleUp(ImageView imageView) {
		if (animated && imageView != null) {
			ViewCompat.animate(imageView).scaleX(1.2f).scaleY(1.2f)
					.setDuration(100).start();
		}
	}

	private void animateScaleDown(ImageView imageView) {
		if (animated && imageView != null) {
			ViewCompat.animate(imageView).scaleX(1.0f).scaleY(1.0f)
					.setDuration(100).start();
		}
	}

	/**
	 * @param halfStars true 时可设定为半星，默认是true
	 */
	public void setHalfStars(boolean halfStars) {
		// Only the flag is stored; the current score and images are not recomputed until the next
		// score change.
		this.halfStars = halfStars;
	}
}
