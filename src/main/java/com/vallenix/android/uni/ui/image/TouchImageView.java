/*
 * Shows one bitmap under an image matrix that the view drives itself. onMeasure fits and centers
 * the bitmap. A touch listener turns one-finger drags into clamped translations and two-finger
 * gestures into zoom between minZoom and maxZoom. Short taps become either a delayed click or a
 * double-tap zoom toggle. All helpers share zoom, the content size and translateX/Y with
 * maxTranslateX/Y: loadMatrixValues must refresh the translation before a clamp reads it, and
 * updateBounds must follow each zoom change. After release, onDraw keeps moving the image with
 * decaying velocity.
 */
package com.vallenix.android.uni.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class TouchImageView extends ImageView {
	private Context context;
	private Timer doubleTapTimer;
	private View.OnClickListener clickListener;
	/**
	 * Typed as Object and created only on API level 8 and up. When present it handles pinch zoom,
	 * and the manual pinch code in ACTION_MOVE is skipped.
	 */
	private Object scaleDetector;

	// Image width and height
	float bitmapWidth;
	/**
	 * Both are 0 with no bitmap, and the float divisions in onMeasure then give infinity instead
	 * of throwing.
	 */
	float bitmapHeight;
	// Margins around fit-to-window image.
	float offsetX;
	float offsetY;
	// Image width and height of the fit-to-window image.
	float contentWidth;
	/**
	 * Bitmap size after the fit-to-view scale, that is, the view size minus both margins.
	 * Multiplied by zoom it gives the on-screen image size.
	 */
	float contentHeight;
	// Width and height of view.
	float viewWidth;
	float viewHeight;
	// Maximum translate values, in pixels.
	float maxTranslateX;
	/**
	 * Equal to content size times zoom minus view size (see updateBounds), and negative when the
	 * image is smaller than the view. translate and scaleAround clamp the matrix translation
	 * against these.
	 */
	float maxTranslateY;
	// Current x and y translation.
	float translateX;
	float translateY;
	// The current zoom value.
	float zoom = 1f;
	// The minimum and maximum allowed zoom values.
	float maxZoom = 3f;
	float minZoom = 1.0f;
	// Distance between the two pointers at the last pinch step.
	float lastDistance = 1f;

	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	/**
	 * -1 between gestures. On release, the velocity is read for this pointer.
	 */
	private int activePointerId = -1;

	// Values read from the current transform
	float[] matrixValues;

	Matrix savedMatrix = new Matrix();
	float velocityX = 0;
	float velocityY = 0;
	PointF lastPoint = new PointF();
	PointF midPoint = new PointF();
	PointF startPoint = new PointF();
	Matrix imageMatrix = new Matrix();
	long lastTapTime = 0;
	long lastTouchTime = 0;
	/**
	 * One of NONE, DRAG or ZOOM. ACTION_MOVE only translates in DRAG.
	 */
	int touchMode = NONE;
	/**
	 * Set on release and read by onDraw to run the inertia animation. Any new down or move clears
	 * it.
	 */
	boolean flinging = false;
	private VelocityTracker velocityTracker;
	private Handler clickHandler = null;
	private boolean zoomToOriginalSize = false;
	private boolean touchEnabled = true;
	public boolean atLeftEdge = false;
	public boolean atTopEdge = false;
	public boolean atRightEdge = false;
	public boolean atBottomEdge = false;

	/**
	 * User has touched one finger and the image may be translated.
	 */
	static final int DRAG = 1;

	/**
	 * No touch interaction currently. Possible idle, or user's second finger is
	 * up after pinch-to-zoom.
	 */
	static final int NONE = 0;

	/**
	 * User has touched two fingers and is interacting with the image using
	 * pinch-to-zoom.
	 */
	static final int ZOOM = 2;

	public TouchImageView(Context context) {
		super(context);
		super.setClickable(true);
		this.context = context;
		init();
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setClickable(true);
		this.context = context;
		init();
	}

	public void setTouchEnable(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	public void setZoomToOriginalSize(boolean zoomToOriginalSize) {
		this.zoomToOriginalSize = zoomToOriginalSize;
	}

	protected void init() {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		clickHandler = new ViewHandler(this);
		imageMatrix.setTranslate(1f, 1f);
		matrixValues = new float[9];
		setImageMatrix(imageMatrix);
		// The image matrix only drives drawing under the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			scaleDetector = new ScaleGestureDetector(context,
					new ScaleListener());
		}

		// 触摸的捕捉状态，ScaleGestureDetector负责管理多指点触时的zoom事件，其他由本类负责处理
		this.setOnTouchListener(new OnTouchListener() {
			// Returns false at the end, so the event still reaches the view's own touch handling.
			// The scale detector sees every event before the switch.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!touchEnabled) {
					return false;
				}
				if (scaleDetector != null) {
					((ScaleGestureDetector) scaleDetector).onTouchEvent(event);
				}

				loadMatrixValues();
				PointF current = new PointF(event.getX(), event.getY());

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					startVelocityTracking();
					activePointerId = event.getPointerId(0);
					velocityTracker.addMovement(event);
					flinging = false;
					savedMatrix.set(imageMatrix);
					lastPoint.set(event.getX(), event.getY());
					startPoint.set(lastPoint);
					touchMode = DRAG;
					break;
				case MotionEvent.ACTION_UP:
					// 使用System.currentTimeMillis()的差值来判断是否是双击。
					final VelocityTracker vTracker = velocityTracker;
					// Velocity in pixels per second, capped at the system maximum. It seeds the
					// fling that onDraw plays out.
					vTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					velocityY = (int) vTracker.getYVelocity(activePointerId);
					velocityX = (int) vTracker.getXVelocity(activePointerId);
					activePointerId = -1;
					stopVelocityTracking();
					flinging = true;
					touchMode = NONE;
					int xMoveDiff2 = (int) Math.abs(event.getX()
							- startPoint.x);
					int yMoveDiff2 = (int) Math.abs(event.getY()
							- startPoint.y);
					// Movement under touchSlop on both axes counts as a tap.
					if (xMoveDiff2 < touchSlop
							&& yMoveDiff2 < touchSlop) {
						long time = System.currentTimeMillis();
						// A second tap within 600 ms cancels the pending click and toggles zoom. A
						// first tap instead schedules the click 700 ms later on a Timer thread.
						if (time - lastTapTime <= 600) {
							if (doubleTapTimer != null) {
								doubleTapTimer.cancel();
							}

							if (zoom == 1) {
								float targetScale = maxZoom / zoom;
								// If the zoomed content still fits on an axis, the zoom centers on
								// the view on that axis. E.g. content 1080 wide in a 1080 view at
								// targetScale 3 becomes 3240, so the tap x is used.
								float targetFocusX = (contentWidth * targetScale <= viewWidth) ? viewWidth / 2.0f
										: startPoint.x;
								float targetFocusY = (contentHeight * targetScale <= viewHeight) ? viewHeight / 2.0f
										: startPoint.y;
								imageMatrix.postScale(targetScale, targetScale,
										targetFocusX, targetFocusY);
								zoom = maxZoom;
							} else {
								// 因为在手势缩放的过程中，缩放倍数暂时会小于最小缩放倍数，
								// 最终缩放完成后，缩放倍数会还原为最小缩放倍数。而图片被拖动后，默认是图片的中心view的中心对齐， 此时zoom的参考点应该是view的中心。
								float targetScale = minZoom / zoom;
								imageMatrix.postScale(targetScale, targetScale,
										viewWidth / 2.0f, viewHeight / 2.0f);
								zoom = minZoom;
							}
							updateBounds();
							translate(0, 0);
							// Cleared so that a third quick tap starts a new pair instead of
							// toggling again.
							lastTapTime = 0;
						} else {
							lastTapTime = time;
							doubleTapTimer = new Timer();
							doubleTapTimer.schedule(new ClickTimerTask(), 700);
						}

						// At minimum zoom every tap re-centers the image, undoing any drag.
						if (zoom == minZoom) {
							centerImage();
						}
					} else {
						invalidate();
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting one of two fingers drops to NONE, so the remaining finger does not
					// drag until a new down.
					touchMode = NONE;
					velocityX = velocityY = 0;
					savedMatrix.set(imageMatrix);
					lastDistance = pointerDistance(event);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					lastDistance = pointerDistance(event);
					// A pinch starts only when the fingers are more than 10 px apart.
					if (lastDistance > 10f) {
						savedMatrix.set(imageMatrix);
						setMidPoint(midPoint, event);
						touchMode = ZOOM;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					flinging = false;
					if (touchMode == DRAG) {
						velocityTracker.addMovement(event);
						float deltaX = current.x - lastPoint.x;
						float deltaY = current.y - lastPoint.y;
						translate(deltaX, deltaY);
						lastPoint.set(current.x, current.y);
					} else if (scaleDetector == null && touchMode == ZOOM) {
						float newDist = pointerDistance(event);
						if (event.getPointerCount() < 2) {
							break;
						}
						// Steps under 10 px are ignored and lastDistance is left unchanged, so
						// slow spreads add up until they pass 10. Steps over 50 px are dropped.
						if (10f > Math.abs(lastDistance - newDist)) {
							break;
						}
						if (Math.abs(lastDistance - newDist) > 50) {
							break;
						}
						float scale = newDist / lastDistance;
						lastDistance = newDist;

						float oldZoom = zoom;
						zoom *= scale;
						// On clamping, scale is recomputed from the old zoom so the matrix lands
						// exactly on the limit. E.g. 2.8 times 1.2 is 3.36, clamped to 3 with
						// scale 3/2.8.
						if (zoom > maxZoom) {
							zoom = maxZoom;
							scale = maxZoom / oldZoom;
						} else if (zoom < minZoom) {
							zoom = minZoom;
							scale = minZoom / oldZoom;
						}
						updateBounds();
						PointF midpoint = midPointOf(event);
						scaleAround(zoom, scale, midpoint.x, midpoint.y);
						updateEdges();
					}
					break;
				}
				TouchImageView.this.setImageMatrix(imageMatrix);
				TouchImageView.this.invalidate();
				return false;
			}
		});
	}

	/**
	 * @return True if no touch is in progress and the image is at the minZoom level, false otherwise.
	 */
	public boolean isAtMinZoom() {
		return touchMode == NONE && zoom == minZoom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (flinging) {
			// Each frame moves a hundredth of the velocity, which then decays by 10%: 2000 px/s
			// gives 20, 18, then 16.2 px. It stops once both steps are under 0.1 px.
			// setImageMatrix invalidates only when the matrix changed, which is what brings the
			// next frame.
			float deltaX = velocityX / 100;
			float deltaY = velocityY / 100;
			velocityX *= 0.9f;
			velocityY *= 0.9f;
			if (Math.abs(deltaX) < 0.1 && Math.abs(deltaY) < 0.1) {
				return;
			}

			translate(deltaX, deltaY);
			setImageMatrix(imageMatrix);
		}
	}

	private void translate(float dx, float dy) {
		// Rounded on-screen image size. An axis narrower than the view is locked with its delta
		// set to 0, and the other axis is clamped to stay between -maxTranslate and 0.
		float fixTransX = Math.round(contentWidth * zoom);
		float fixTransY = Math.round(contentHeight * zoom);
		// Refreshes translateX/Y, because the clamps below compare against them.
		loadMatrixValues();

		if (fixTransX < viewWidth) {
			if (translateY + dy > 0) {
				dy = -translateY;
				dx = 0;
			} else if (translateY + dy < -maxTranslateY) {
				dy = -maxTranslateY - translateY;
				dx = 0;
			} else {
				dx = 0;
			}
		} else if (fixTransY < viewHeight) {
			if (translateX + dx > 0) {
				dx = -translateX;
				dy = 0;
			} else if (translateX + dx < -maxTranslateX) {
				dx = -maxTranslateX - translateX;
				dy = 0;
			} else {
				dy = 0;
			}
		} else {
			if (translateX + dx > 0) {
				dx = -translateX;
			} else if (translateX + dx < -maxTranslateX) {
				dx = -maxTranslateX - translateX;
			}

			if (translateY + dy > 0) {
				dy = -translateY;
			} else if (translateY + dy < -maxTranslateY) {
				dy = -maxTranslateY - translateY;
			}
		}

		imageMatrix.postTranslate(dx, dy);
		updateEdges();
	}

	private void updateEdges() {
		loadMatrixValues();
		float fixTransX = Math.round(contentWidth * zoom);
		float fixTransY = Math.round(contentHeight * zoom);
		atBottomEdge = false;
		atTopEdge = false;
		atRightEdge = false;
		atLeftEdge = false;
		// Edges are reported with a 10 px tolerance.
		if (-translateX < 10) {
			atLeftEdge = true;
		}
		if (((fixTransX >= viewWidth) && (translateX + fixTransX - viewWidth < 10))
				|| ((fixTransX <= viewWidth) && ((fixTransX + -translateX) <= viewWidth))) {
			atRightEdge = true;
		}
		if (-translateY < 10) {
			atTopEdge = true;
		}
		if (Math.abs(-translateY + viewHeight - fixTransY) < 10) {
			atBottomEdge = true;
		}
	}

	private void updateBounds() {
		// Reduces to content size times zoom minus view size. E.g. a 540x540 bitmap in a 1080x1920
		// view fits at scale 2 with offsetY 420; at zoom 3, maxTranslateY = 5760 - 1920 - 2520 =
		// 1320, which is the 3240 px image height less the 1920 px view.
		maxTranslateX = viewWidth * zoom - viewWidth - 2 * offsetX * zoom;
		maxTranslateY = viewHeight * zoom - viewHeight - 2 * offsetY * zoom;
	}

	private void loadMatrixValues() {
		imageMatrix.getValues(matrixValues);
		translateX = matrixValues[Matrix.MTRANS_X];
		translateY = matrixValues[Matrix.MTRANS_Y];
	}

	private void centerImage() {
		// Moves the translation to -maxTranslate/2, the middle of the allowed range. At zoom 1 in
		// the example above, maxTranslateY is -840, so the target translateY is 420, the fit
		// margin.
		if (Math.abs(translateX + maxTranslateX / 2) > 0.5f) {
			imageMatrix.postTranslate(-(translateX + maxTranslateX / 2), 0);
		}
		if (Math.abs(translateY + maxTranslateY / 2) > 0.5f) {
			imageMatrix.postTranslate(0, -(translateY + maxTranslateY / 2));
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (bm == null) {
			bitmapWidth = 0;
			bitmapHeight = 0;
		} else {
			bitmapWidth = bm.getWidth();
			bitmapHeight = bm.getHeight();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every measure pass resets zoom to 1 and rebuilds the matrix, discarding any user zoom or
		// pan.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// 至少缩小到能够完全显示
		float scaleValue = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
		imageMatrix.setScale(scaleValue, scaleValue);
		this.setImageMatrix(imageMatrix);
		//居中显示
		zoom = 1.0f;
		// The leftover space is split evenly into margins, e.g. (1920 - 540 * 2) / 2 = 420.
		offsetY = viewHeight - bitmapHeight * scaleValue;
		offsetX = viewWidth - bitmapWidth * scaleValue;
		offsetY /= 2;
		offsetX /= 2;
		imageMatrix.postTranslate(offsetX, offsetY);
		contentWidth = viewWidth - offsetX * 2;
		contentHeight = viewHeight - offsetY * 2;
		updateBounds();
		this.setImageMatrix(imageMatrix);
	}

	/**
	 * Reads pointer indexes 0 and 1, so the event must carry at least two pointers.
	 */
	private float pointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void setMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private PointF midPointOf(MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		return new PointF(x / 2, y / 2);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		clickListener = l;
	}

	static class ViewHandler extends Handler {
		/**
		 * Weak, so that a queued click message does not keep the view reachable.
		 */
		private final WeakReference<TouchImageView> viewRef;

		ViewHandler(TouchImageView view) {
			viewRef = new WeakReference<>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			viewRef.get().performClick();
			if (viewRef.get().clickListener != null) {
				viewRef.get().clickListener.onClick(viewRef.get());
			}
		}
	}

	class ClickTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts a message. clickHandler delivers it on
			// the looper of the thread that built the view.
			clickHandler.sendEmptyMessage(0);
		}
	}

	private void startVelocityTracking() {
		// Reuses the tracker within a gesture. ACTION_UP recycles it, so the next down obtains a
		// fresh one.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
	}

	private void stopVelocityTracking() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			touchMode = ZOOM;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scaleFactor = detector.getScaleFactor();
			// Each scale event changes zoom by at most 5% either way.
			scaleFactor = Math.max(0.95f, scaleFactor);
			scaleFactor = (float) Math.min(scaleFactor, 1.05);
			float oldZoom = zoom;
			zoom *= scaleFactor;
			if (zoom > maxZoom) {
				zoom = maxZoom;
				scaleFactor = maxZoom / oldZoom;
			} else if (zoom < minZoom) {
				zoom = minZoom;
				scaleFactor = minZoom / oldZoom;
			}

			maxTranslateX = viewWidth * zoom - viewWidth - 2 * offsetX * zoom;
			maxTranslateY = viewHeight * zoom - viewHeight - 2 * offsetY * zoom;

			scaleAround(zoom, scaleFactor, detector.getFocusX(),
					detector.getFocusY());
			return true;
		}
	}

	private void scaleAround(float zoom, float scale, float targetX,
			float targetY) {
		// If the zoomed image fits the view on either axis, that axis scales about the view
		// center; the other axis uses the gesture focus.
		if (contentWidth * zoom <= viewWidth
				|| contentHeight * zoom <= viewHeight) {
			float targetFocusX = (contentWidth * zoom <= viewWidth) ? viewWidth / 2.0f
					: targetX;
			float targetFocusY = (contentHeight * zoom <= viewHeight) ? viewHeight / 2.0f
					: targetY;
			imageMatrix.postScale(scale, scale, targetFocusX, targetFocusY);
			// When shrinking, the translation on the wider axis is pulled back into the range from
			// -maxTranslate to 0.
			if (scale < 1) {
				loadMatrixValues();
				float currContentWidth = Math.round(contentWidth * zoom);
				if (currContentWidth < viewWidth) {
					// 保证期中显示
					if (translateY < -maxTranslateY) {
						imageMatrix.postTranslate(0, -(maxTranslateY + translateY));
					} else if (translateY > 0) {
						imageMatrix.postTranslate(0, -translateY);
					}
				} else {
					// 保证期中显示
					if (translateX < -maxTranslateX) {
						imageMatrix.postTranslate(-(maxTranslateX + translateX), 0);
					} else if (translateX > 0) {
						imageMatrix.postTranslate(-translateX, 0);
					}
				}
			}
		} else {
			imageMatrix.postScale(scale, scale, targetX, targetY);
			// 在缩放过程中总是避免平移出现空白区域
			if (scale < 1) {
				// Shrinking about an off-center focus can leave blank space, so both translations
				// are clamped back.
				loadMatrixValues();
				if (translateX < -maxTranslateX) {
					imageMatrix
							.postTranslate(-(maxTranslateX + translateX), 0);
				} else if (translateX > 0) {
					imageMatrix.postTranslate(-translateX, 0);
				}

				if (translateY < -maxTranslateY) {
					imageMatrix
							.postTranslate(0, -(maxTranslateY + translateY));
				} else if (translateY > 0) {
					imageMatrix.postTranslate(0, -translateY);
				}
			}
		}
	}

}
