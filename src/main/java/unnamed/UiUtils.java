/*
 * Collects view helpers: toasts, visibility, delayed clicks, text sizes and unit conversion,
 * fragment removal, drawing text onto a drawable, keeping the screen on, and overlay views. The
 * empty tip and the progress overlay are full-size children found by fixed ids in a parent, so
 * show calls reuse an existing one and hide or remove calls take it out again. Toasts and fragment
 * removal go through AppRuntime's current application and activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.ui.EmptyView;
import com.vallenix.android.common.ui.TransparentProgressView;
import com.vallenix.android.theme.ThemePlugin;

public class UiUtils {
	
	/**
	 * A shared listener that does nothing, for views that must accept clicks without acting on
	 * them.
	 */
	public static View.OnClickListener EMPTY_CLICK_LISTENER = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	public static void setTextKeepCursor(EditText editText, String string) {
		editText.setText(string);
		// Moves the cursor to the end of the new text; string must not be null.
		editText.setSelection(string.length());
	}

	public static void showToast(int resId) {
		showToast(resId, Toast.LENGTH_SHORT);
	}

	public static void showToast(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId) {
		showToast(context.getString(resId), Toast.LENGTH_SHORT);
	}

	/**
	 * The context is not used; the shared application shows the toast.
	 */
	public static void showToast(Context context, String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	public static void showToast(String message, int duration) {
		Application app = AppRuntime.getInstance().getApplication();
		// Compares thread ids to tell whether the call is on the main thread.
		boolean isOnMainThread = Thread.currentThread().getId() == Looper
				.getMainLooper().getThread().getId();
		// Toasts are dropped without error unless an activity is resumed and the call comes from
		// the main thread.
		if (AppRuntime.getInstance().isActivityResumed() && isOnMainThread) {
			Toast.makeText(app, message, duration).show();
		}
	}

	public static void showToast(int resId, int duration) {
		Application app = AppRuntime.getInstance().getApplication();
		String message = app.getString(resId);
		showToast(message, duration);
	}

	public static void hideView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public static void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the pressed state at once and posts the release and the click to the view's queue, so
	 * the press is drawn before the click runs.
	 */
	public static void performDelayedClick(final View view) {
		// add pressed effect first
		view.setPressed(true);
		// remove pressed effect and do click
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setPressed(false);
				view.performClick();
			}
		});
	}

	// /////////////////////////////////////////////////////////////////////////
	// TextSize
	// /////////////////////////////////////////////////////////////////////////

	public static void setTextSizeRes(TextView textView, int sizeResId) {
		// getDimension already returns pixels, so the size is applied in px units.
		setTextSizePx(textView, textView.getResources().getDimension(sizeResId));
	}

	public static void setTextSizeSp(TextView textView, int textSize) {
		setTextSizePx(textView, spToPx(textSize));
	}

	public static void setTextSizePx(TextView textView, float textSize) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	/**
	 * turn dp to pixel
	 */
	public static int dpToPx(int dp) {
		// The cast truncates, e.g. 3 dp at density 1.5 is 4.5 and becomes 4 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				DeviceInfo.getInstance().getDisplayMetrics());
	}

	/**
	 * turn sp to pixel
	 */
	public static int spToPx(int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				DeviceInfo.getInstance().getDisplayMetrics());
	}

	public static void popFragment(String tag, int animOut) {
		FbActivity activity = AppRuntime.getInstance().getActivity();
		// Does nothing when no activity is current.
		if (activity != null) {
			FragmentManager fm = activity.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Only the exit animation is set; enter, pop-enter and pop-exit are 0.
			ft.setCustomAnimations(0, animOut, 0, 0);
			ft.remove(fm.findFragmentByTag(tag));
			ft.commit();
		}
	}

	/**
	 * 在图片上添加文字
	 *
	 * @param textSize    单位 px
	 */
	public static Bitmap createTextBitmap(Drawable srcDrawable, String textContent, int textColor,
			int textSize, int topMargin, int rightMargin, int bottomMargin, int leftMargin) {
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTextSize(textSize);

		Rect drawablePadding = new Rect();
		Rect textBound = new Rect();
		srcDrawable.getPadding(drawablePadding);
		paint.getTextBounds(textContent, 0, textContent.length(), textBound);
		AppLogger.debug("create", "drawablePadding: " + GsonUtils.toJsonOrNull(drawablePadding) + ", textBound: "
				+ GsonUtils.toJsonOrNull(textBound));

		// The bitmap size is padding plus text bounds plus margins. For example, padding 10 on
		// each side, text 40 wide and margins 5 and 5 give 10+40+10+5+5 = 70 px.
		int givenWidth = drawablePadding.left + textBound.width() + drawablePadding.right;
		int givenHeight = drawablePadding.top + textBound.height() + drawablePadding.bottom;
		givenWidth += leftMargin + rightMargin;
		givenHeight += topMargin + bottomMargin;

		Bitmap bmp = Bitmap.createBitmap(givenWidth, givenHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// The drawable fills the bitmap except for the margins.
		srcDrawable.setBounds(leftMargin, topMargin, givenWidth - rightMargin,
				givenHeight - bottomMargin);
		srcDrawable.draw(canvas);
		// Text bounds are measured from the baseline, with top usually negative. Subtracting left
		// and top puts the text's top-left corner at padding plus margin; e.g. a top of -20 moves
		// the baseline 20 px lower.
		canvas.translate(drawablePadding.left + leftMargin - textBound.left, drawablePadding.top
				+ topMargin - textBound.top);
		canvas.drawText(textContent, 0, 0, paint);

		return bmp;
	}

	/**
	 * Keeps the screen on while the activity's window is shown.
	 * <p>
	 * Undone by {@link #allowScreenOff}.
	 * </p>
	 * 
	 * @see #allowScreenOff(Activity)
	 * @see #allowScreenOff(Window)
	 */
	public static void keepScreenOn(Activity activity) {
		keepScreenOn(activity.getWindow());
	}

	/**
	 * Keeps the screen on while the given window is shown.
	 *
	 * @see #keepScreenOn(Activity)
	 */
	public static void keepScreenOn(Window window) {
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Lets the screen turn off again.
	 *
	 * @see #allowScreenOff(Window)
	 */
	public static void allowScreenOff(Activity activity) {
		allowScreenOff(activity.getWindow());
	}

	/**
	 * Lets the screen turn off again for the given window.
	 *
	 * @see #allowScreenOff(Activity)
	 */
	public static void allowScreenOff(Window window) {
		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Both overlays are looked up by these ids, so a parent holds at most one of each added here.
	 */
	private static final int PROGRESS_VIEW_ID = R.id.view_progress;

	private static final int EMPTY_VIEW_ID = R.id.view_tip;

	public static void showEmptyView(ViewGroup parent, View childView, CharSequence emptyText) {
		showEmptyView(parent, childView, emptyText, true);
	}
	
	public static void showEmptyView(ViewGroup parent, View childView,
			CharSequence emptyText, boolean withImg) {
		addEmptyView(parent, emptyText, withImg);
		// The content view is hidden after the tip is added, and hideEmptyView shows it again.
		childView.setVisibility(View.GONE);
	}

	public static void hideEmptyView(ViewGroup parent, View childView) {
		childView.setVisibility(View.VISIBLE);
		removeEmptyView2(parent);
	}

	public static void showEmptyView(ViewGroup parent, CharSequence emptyText) {
		addEmptyView(parent, emptyText, true);
	}

	public static void showEmptyView(ViewGroup parent, CharSequence emptyText, boolean withImg) {
		addEmptyView(parent, emptyText, withImg);
	}

	public static void removeEmptyView(ViewGroup parent) {
		removeEmptyView2(parent);
	}

	/**
	 * 不替换parent内部的view
	 */
	public static void removeEmptyView2(ViewGroup parent) {
		View view = parent.findViewById(EMPTY_VIEW_ID);
		if (view != null) {
			parent.removeView(view);
		}
	}

	public static void addEmptyView(ViewGroup parent, CharSequence emptyText, boolean withImg) {
		// Any child with EMPTY_VIEW_ID is cast to EmptyView, so that child must be one.
		EmptyView emptyView = (EmptyView) parent.findViewById(EMPTY_VIEW_ID);
		if (emptyView != null) {
			// An existing tip is moved to the top of the drawing order and made visible before its
			// text is updated.
			parent.bringChildToFront(emptyView);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView = new EmptyView(parent.getContext());
			emptyView.setId(EMPTY_VIEW_ID);
			parent.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		emptyView.showTip(emptyText, withImg);
	}

	public static void showProgress(ViewGroup parent) {
		showProgress(parent, (String) null);
	}

	public static void showProgress(ViewGroup parent, String message) {
		// The default background resource is R.color.bg_window.
		showProgress(parent, message, R.color.bg_window);
	}

	public static void showProgress(ViewGroup parent, String message, int id) {
		View view = parent.findViewById(PROGRESS_VIEW_ID);
		if (view != null) {
			parent.bringChildToFront(view);
			view.setVisibility(View.VISIBLE);
		} else {
			view = new TransparentProgressView(parent.getContext());
			view.setId(PROGRESS_VIEW_ID);
			// The title is set only when the view is created; a reused overlay keeps its old
			// title.
			if (message != null) {
				((TransparentProgressView) view).setTitle(message);
			}
			parent.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// The id argument is passed as the background resource and is applied on every call,
		// whether the view is new or reused.
		ThemePlugin.getInstance().applySecondaryBackgroundResource(
				parent.getContext(), view, id);
	}

	public static void hideProgress(ViewGroup parent) {
		View childView = parent.findViewById(PROGRESS_VIEW_ID);
		if (childView != null) {
			// The overlay is removed, not hidden, so isProgressShowing, which checks only for its
			// presence, returns false afterwards.
			parent.removeView(childView);
		}
	}

	public static boolean isProgressShowing(ViewGroup parent) {
		View childView = parent.findViewById(PROGRESS_VIEW_ID);
		return childView != null;
	}

	public static void setGravityCompat(TextView textView, int gravity) {
		textView.setGravity(gravity);
		// From API 17, centered gravity also sets the text alignment to follow gravity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Gravity.CENTER == gravity) {
			textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
		}
	}

}
