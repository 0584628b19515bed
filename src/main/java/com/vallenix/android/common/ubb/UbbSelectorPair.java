/*
 * Keeps one process-wide text-selection controller: two UbbTagState ends (up and down), the
 * handles drawn at them, and a floating popup added straight to the WindowManager. The calling
 * view feeds it touches through selectHandleAt and the update methods, and calls drawSelection as
 * it draws each line. drawSelection draws the handle on the matching line and, when no handle is
 * being dragged, calls showPopup, which places the popup through computePopupPosition and the
 * choosePopup helpers. Depending on SelectState, the popup offers copy and highlight actions or
 * color and delete buttons for an existing highlight. Its buttons act on the shared selection and
 * HighlightAreas, report through SelectionCallback, and end with resetSelection or dismissPopup.
 */
package com.vallenix.android.common.ubb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.common.data.UbbView.HighlightArea;
import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.theme.ThemePlugin;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BitmapConfig;
import unnamed.ColorPalette;
import unnamed.R;
import unnamed.UbbTagState;

public class UbbSelectorPair {
	/**
	 * onCopyOrHighlight gets text with null areas in copy-to-note mode, or null text with the
	 * updated areas after a highlight is added or cut. onAreasChanged follows a color change or a
	 * deletion from the color popup.
	 */
	public interface SelectionCallback{
		public void onCopyOrHighlight(String text, HighlightAreas areas);
		public void onAreasChanged(HighlightAreas areas);
	}

	private static UbbSelectorPair sInstance;

	/**
	 * Lazily creates the single instance with double-checked locking. Only the first caller's
	 * context is used and held, so contexts passed on later calls are ignored.
	 */
	public static UbbSelectorPair getInstance(Context context) {
		if(sInstance == null) {
			synchronized (UbbSelectorPair.class) {
				if(sInstance == null) {
					sInstance = new UbbSelectorPair(context);
				}
			}
		}

		return sInstance;
	}

	private SelectionCallback selectionCallback;
	private Context context;

	private final int barHeight;
	/**
	 * Screen metrics are read once at construction, so later changes in AppPreferences are not
	 * seen by this instance.
	 */
	private final int screenWidth = AppPreferences.getInstance().getScreenWidth();
	private final int screenHeight = AppPreferences.getInstance().getScreenHeight();
	private final int statusBarHeight = AppPreferences.getInstance().getStatusBarHeight();

	private final int marginSmall;
	private final int textSmall;
	private final int copyContainerWidth;
	private final int colorContainerWidth;
	private final int popupYOffset;
	private final int popupMainHeight;
	private final int popupArrowHeight;
	private final float circleRadius;
	/**
	 * Never modified here; resetSelection copies it into both ends to clear the selection.
	 */
	private final UbbTagState initialPosition = new UbbTagState();

	private ClipboardManager clipboardManager;
	private WindowManager windowManager;
	private WindowManager.LayoutParams popupLayoutParams;
	private View popupView;
	private LinearLayout copyContainer, colorContainer;
	/**
	 * Tracks which container is visible; showPopup uses it to pick the container width and to
	 * refresh the color icons.
	 */
	private boolean colorContainerShown;
	private TextView rightButton;
	private ImageButton pinkButton, greenButton, blueButton, deleteButton;

	private int blueDayColor, blueNightColor, greenDayColor, greenNightColor, pinkDayColor, pinkNightColor;

	private ImageView arrowAboveImage, arrowDownImage;
	private int arrowWidth;
	private LinearLayout.LayoutParams arrowAboveParams, arrowDownParams;

	/**
	 * One builder per selected segment; joinBuilders turns them into the text that is copied.
	 */
	private StringBuilder[] selectedBuilders;
	private UbbTagState upPosition, downPosition;
	private HighlightAreas highlightAreas;
	private HighlightArea currentArea;
	/**
	 * scrollOffset minus scrollOffsetBase is the scroll delta since the base was set;
	 * resetSelection sets both back to 0.
	 */
	private int scrollOffsetBase = 0;
	private int scrollOffset = 0;
	private boolean showAbove = true;
	private boolean popupDisabled = false;
	/**
	 * While set, neither handle is drawn.
	 */
	private boolean locked = false;
	/**
	 * Cached by updateRightButton and read by the right button's click, so it reflects the
	 * selection as of the last label update.
	 */
	private boolean allHighlighted;
	private float verticalOffset;

	/**
	 * Reused for each handle stem, so drawing allocates no new path.
	 */
	private Path handlePath;
	private Paint strokePaint, fillPaint;

	private SelectState selectState;
	private boolean copyToNote;

	private UbbSelectorPair(Context context) {
		this.context = context;
		barHeight = (int) context.getResources().getDimension(R.dimen.bar_height);

		marginSmall = (int) context.getResources().getDimension(R.dimen.margin_small);
		textSmall = (int) context.getResources().getDimension(R.dimen.text_small);
		copyContainerWidth = (int) context.getResources().getDimension(R.dimen.ubbselector_copy_container_base_width);
		colorContainerWidth = (int) context.getResources().getDimension(R.dimen.ubbselector_color_container_width);
		popupYOffset = (int) context.getResources().getDimension(R.dimen.ubbselector_popup_view_y_offset);
		popupMainHeight = (int) context.getResources().getDimension(R.dimen.ubbselector_popup_main_view_height);
		popupArrowHeight = (int) context.getResources().getDimension(R.dimen.ubbselector_popup_arrow_view_height);
		// The int cast truncates the dimension to whole pixels before it is stored as a float.
		circleRadius = (int) context.getResources().getDimension(R.dimen.ubbselector_circle_radius);


		clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		popupLayoutParams = new WindowManager.LayoutParams();
		popupLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		popupLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Tall enough for the main container plus the arrow row.
		popupLayoutParams.height = popupMainHeight + popupArrowHeight;
		popupLayoutParams.format = PixelFormat.TRANSPARENT;
		popupLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Not focusable and not touch-modal, so taps on the popup reach it while touches outside
		// still go to the window below.
		popupLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// The final window type depends on the API level: TYPE_APPLICATION_OVERLAY from Android O
		// on, TYPE_SYSTEM_ALERT before it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			popupLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			popupLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		initViews();
		initColorResources();

		// These are created after initViews; its updateRightButton call never reaches them because
		// highlightAreas is still null at that point.
		upPosition = new UbbTagState();
		downPosition = new UbbTagState();
		selectState = SelectState.HIDE;
		copyToNote = false;

		handlePath = new Path();
		strokePaint = new Paint();
		strokePaint.setColor(context.getResources().getColor(R.color.paint_ubbselector));
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth((int) context.getResources().getDimension(R.dimen.ubbselector_paint_stroke_width));
		fillPaint = new Paint();
		fillPaint.setColor(context.getResources().getColor(R.color.paint_ubbselector));
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
	}

	public void initViews() {
		popupView = LayoutInflater.from(context).inflate(R.layout.view_ubbselector_popup, null);
		copyContainer = (LinearLayout) popupView.findViewById(R.id.copy_container);
		colorContainer = (LinearLayout) popupView.findViewById(R.id.color_container);
		// The copy container is the default; setSelectState switches between the two.
		colorContainer.setVisibility(View.GONE);

		TextView leftButton = (TextView) popupView.findViewById(R.id.btn_copy_to_clipboard);
		leftButton.setText("复制");
		// Needs setBuilders to have been called, since joinBuilders reads selectedBuilders.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
				clipboardManager.setText(joinBuilders(selectedBuilders));
				resetSelection();
			}
		});

		rightButton = (TextView) popupView.findViewById(R.id.btn_right);
		// In note mode, the joined text goes to the callback. Otherwise the selection either cuts
		// or extends the highlights, and the callback gets the whole HighlightAreas.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (copyToNote) {
					selectionCallback.onCopyOrHighlight(joinBuilders(selectedBuilders), null);
					resetSelection();
				} else {
					// Uses the flag cached by the last updateRightButton. If an existing area
					// matched overlapsSelection, the selection is cut out of it; otherwise the
					// selection is merged in as a new highlight.
					if (allHighlighted) {
						removeSelectedArea();
					} else {
						mergeAreas();
					}
					selectionCallback.onCopyOrHighlight(null, highlightAreas);
					resetSelection();
				}
			}
		});
		updateRightButton();

		pinkButton = (ImageButton) popupView.findViewById(R.id.btn_color_pink);
		greenButton = (ImageButton) popupView.findViewById(R.id.btn_color_green);
		blueButton = (ImageButton) popupView.findViewById(R.id.btn_color_blue);
		deleteButton = (ImageButton) popupView.findViewById(R.id.btn_color_delete);
		// Each color button recolors currentArea, so setCurrentArea must have run. The state is
		// set straight to HIDE without setSelectState, so the color container stays visible until
		// setSelectState next switches it.
		blueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectState = SelectState.HIDE;
				dismissPopup();
				currentArea.setColor(HighlightColor.BLUE.value());
				getConfig().setLastHighlightColor(HighlightColor.BLUE.value());
				selectionCallback.onAreasChanged(highlightAreas);
			}
		});
		greenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectState = SelectState.HIDE;
				dismissPopup();
				currentArea.setColor(HighlightColor.GREEN.value());
				getConfig().setLastHighlightColor(HighlightColor.GREEN.value());
				selectionCallback.onAreasChanged(highlightAreas);
			}
		});
		pinkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectState = SelectState.HIDE;
				dismissPopup();
				currentArea.setColor(HighlightColor.PINK.value());
				getConfig().setLastHighlightColor(HighlightColor.PINK.value());
				selectionCallback.onAreasChanged(highlightAreas);
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectState = SelectState.HIDE;
				dismissPopup();
				highlightAreas.delete(currentArea);
				selectionCallback.onAreasChanged(highlightAreas);
			}
		});

		arrowAboveImage = (ImageView) popupView.findViewById(R.id.img_ubbselector_popup_arrow_above);
		arrowAboveParams = (LinearLayout.LayoutParams) arrowAboveImage.getLayoutParams();
		arrowDownImage = (ImageView) popupView.findViewById(R.id.image_ubbselector_arrow_down);
		arrowDownParams = (LinearLayout.LayoutParams) arrowDownImage.getLayoutParams();
		// Half of this width is used throughout the popup placement to line the arrow tip up with
		// the target x.
		arrowWidth = arrowDownImage.getDrawable().getIntrinsicWidth();
	}

	private void initColorResources() {
		blueDayColor = R.drawable.btn_highlightarea_color_blue;
		blueNightColor = R.drawable.btn_highlightarea_color_blue_night;
		greenDayColor = R.drawable.btn_highlightarea_color_green;
		greenNightColor = R.drawable.btn_highlightarea_color_green_night;
		pinkDayColor = R.drawable.btn_highlightarea_color_pink;
		pinkNightColor = R.drawable.btn_highlightarea_color_pink_night;
	}

	private AppPreferences getConfig(){
		return AppPreferences.getInstance();
	}

	/**
	 * Only the first area in list order that passes overlapsSelection changes. It is replaced by
	 * whatever minus returns when given this selector; with no match, nothing changes.
	 */
	private void removeSelectedArea() {
		List<HighlightArea> list = highlightAreas.getHighlightAreaList();
		HighlightArea overlappedArea = null;
		for (HighlightArea area : list) {
			if (overlapsSelection(area)) {
				overlappedArea = area;
				break;
			}
		}
		if (overlappedArea != null) {
			highlightAreas.delete(overlappedArea);
			highlightAreas.add(overlappedArea.minus(this));
		}
	}

	/**
	 * Builds a highlight from copies of the selection ends with the last used color, then absorbs
	 * the areas it touches. Areas passing isInsideSelection are dropped; an area containing the
	 * new start or end widens the new area to that area's bound and is dropped.
	 */
	private void mergeAreas() {
		HighlightArea newArea = new HighlightArea(upPosition.duplicate(), downPosition.duplicate(), getConfig().getLastHighlightColor());

		List<HighlightArea> toBeDeleted = new ArrayList<>();
		for (HighlightArea area : highlightAreas.getHighlightAreaList()) {
			if (isInsideSelection(area)) {
				toBeDeleted.add(area);
			} else if (area.contain(newArea.getUpUbbPosition())) {
				newArea.setUpUbbPosition(area.getUpUbbPosition().duplicate());
				toBeDeleted.add(area);
			} else if (area.contain(newArea.getDownUbbPosition())){
				newArea.setDownUbbPosition(area.getDownUbbPosition().duplicate());
				toBeDeleted.add(area);
			}
		}

		// The color of the largest absorbed area wins, and ties go to the one with the lower start
		// rank. For example, areas of length 5 at rank 10 (color 1) and length 5 at rank 3 (color
		// 2): the first sets max 5, start 10, color 1; the second ties on length with 3 < 10, so
		// color 2 is used.
		int color = toBeDeleted.size() == 0 ? getConfig().getLastHighlightColor() : toBeDeleted.get(0).getHighlightColorIntValue();
		int startPos = 0, maxSize = 0;
		for (int i = 0; i < toBeDeleted.size(); i++) {
			HighlightArea currentArea = toBeDeleted.get(i);
			// && binds tighter than ||, so the rank only breaks ties in length.
			if (currentArea.getLength() > maxSize || currentArea.getLength() == maxSize && currentArea.getUpUbbPosition().getRank() < startPos) {
				color = currentArea.getHighlightColorIntValue();
				maxSize = currentArea.getLength();
				startPos = currentArea.getUpUbbPosition().getRank();
			}
		}

		// Deleting after the loop keeps the list unchanged while it is being iterated.
		highlightAreas.delete(toBeDeleted);
		newArea.setColor(color);
		highlightAreas.add(newArea);
	}

	/**
	 * Must be called again after copyToNote, the selection or the areas change, both to refresh
	 * the label and to refresh allHighlighted.
	 */
	public void updateRightButton() {
		if (copyToNote) {
			rightButton.setText("复制到笔记");
		} else {
			allHighlighted = isAllHighlighted();
			if (allHighlighted) {
				rightButton.setText("取消高亮");
			} else {
				rightButton.setText("高亮");
			}
		}
	}

	/**
	 * Returns true as soon as any single area passes overlapsSelection, and false while
	 * highlightAreas is null.
	 */
	private boolean isAllHighlighted() {
		if (highlightAreas != null) {
			List<HighlightArea> list = highlightAreas.getHighlightAreaList();
			for (HighlightArea area : list) {
				if (overlapsSelection(area)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Compares the area's ends with the selection's ends using precedes; isInsideSelection runs
	 * the same two tests with the operands swapped.
	 */
	private boolean overlapsSelection(HighlightArea area) {
		return !area.getUpUbbPosition().precedes(upPosition) && !downPosition.precedes(area.getDownUbbPosition());
	}

	private boolean isInsideSelection(HighlightArea area) {
		return !upPosition.precedes(area.getUpUbbPosition()) && !area.getDownUbbPosition().precedes(downPosition);
	}

	private void showCopyContainer() {
		copyContainer.setVisibility(View.VISIBLE);
		colorContainer.setVisibility(View.GONE);
		colorContainerShown = false;
	}

	private void showColorContainer() {
		copyContainer.setVisibility(View.GONE);
		colorContainer.setVisibility(View.VISIBLE);
		colorContainerShown = true;
	}

	/**
	 * Skips empty builders and separates the rest with newlines. For ["ab","","cd"] it returns
	 * "ab\ncd"; for ["ab","cd",""] the loop builds "ab\ncd\n" and the trailing newline is dropped.
	 * The array must hold at least one element, because index 0 is read even when the loop does
	 * not run.
	 */
	private String joinBuilders(StringBuilder[] builders) {
		StringBuilder sb = new StringBuilder();
		int i;
		for (i = 0 ; i < builders.length - 1; i++) {
			if (builders[i].length() != 0) {
				sb.append(builders[i] + "\n");
			}
		}
		// After the loop, i is the last index.
		if (builders[i].length() != 0) {
			sb.append(builders[i]);
		} else if (sb.length() != 0) {
			sb.deleteCharAt(sb.length() -1);
		}
		return sb.toString();
	}

	private void showUpArrow() {
		arrowAboveImage.setVisibility(View.VISIBLE);
		arrowDownImage.setVisibility(View.GONE);
	}

	private void showDownArrow() {
		arrowDownImage.setVisibility(View.VISIBLE);
		arrowAboveImage.setVisibility(View.GONE);
	}


	/**
	 * Returns the live object rather than a copy, so callers that change it move the selection
	 * end.
	 */
	public UbbTagState getUpPosition() {
		return upPosition;
	}

	public UbbTagState getDownPosition() {
		return downPosition;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Collapses the selection to a single point by copying the same state into both ends.
	 */
	public void setSelection(UbbTagState position) {
		upPosition.copy(position);
		downPosition.copy(position);
	}

	/**
	 * Takes the candidate when downPosition.precedes(candidate). Otherwise it takes previous if
	 * that is non-null and downPosition.startsBefore(previous). If neither test passes, the up end
	 * stays where it was.
	 */
	public void updateUpPosition(UbbTagState upPosition, UbbTagState previous) {
		if (downPosition.precedes(upPosition)) {
			this.upPosition.copy(upPosition);
		} else if (previous != null && downPosition.startsBefore(previous)) {
			this.upPosition.copy(previous);
		}
	}

	/**
	 * The parameter shadows the field, so downPosition here is the candidate and this.downPosition
	 * is the stored end. The candidate is taken when it precedes the up end; otherwise next is
	 * taken when it startsBefore the up end.
	 */
	public void updateDownPosition(UbbTagState downPosition, UbbTagState next) {
		if (downPosition.precedes(upPosition)) {
			this.downPosition.copy(downPosition);
		} else if (next != null && next.startsBefore(upPosition)) {
			this.downPosition.copy(next);
		}
	}

	public void setHighlightAreas(HighlightAreas highlightAreas) {
		this.highlightAreas = highlightAreas;
	}

	public HighlightArea getCurrentArea() {
		return currentArea;
	}

	/**
	 * The area must be non-null; its ends become the selection ends, which the color buttons then
	 * act on.
	 */
	public void setCurrentArea(HighlightArea currentArea) {
		this.currentArea = currentArea;
		upPosition.copy(currentArea.getUpUbbPosition());
		downPosition.copy(currentArea.getDownUbbPosition());
	}

	public SelectState getSelectState() {
		return selectState;
	}

	/**
	 * HIGH_LIGHT shows the color container; every other state shows the copy container.
	 */
	public void setSelectState(SelectState selectState) {
		this.selectState = selectState;
		if (selectState == SelectState.HIGH_LIGHT) {
			showColorContainer();
		} else {
			showCopyContainer();
		}
	}

	public StringBuilder[] getBuilders() {
		return selectedBuilders;
	}

	public void setBuilders(StringBuilder[] selectedBuilders) {
		this.selectedBuilders = selectedBuilders;
	}

	public boolean isCopyToNote() {
		return copyToNote;
	}

	public void setCopyToNote(boolean copyToNote) {
		this.copyToNote = copyToNote;
	}

	/**
	 * Each of these three applies the same value to both ends through the named UbbTagState
	 * setter.
	 */
	public void offsetPositionsX(float xOffset) {
		upPosition.setScale(xOffset);
		downPosition.setScale(xOffset);
	}

	public void offsetPositionsY(float yOffset) {
		upPosition.setLeftPadding(yOffset);
		downPosition.setLeftPadding(yOffset);
	}

	public void offsetPositionsHandle(float handleOffset) {
		upPosition.setTopPadding(handleOffset);
		downPosition.setTopPadding(handleOffset);
	}

	/**
	 * Setting the base also sets the current offset, so the scroll delta used by choosePopupAbove
	 * starts at 0.
	 */
	public void setScrollOffsetBase(int scrollOffsetBase) {
		this.scrollOffsetBase = scrollOffsetBase;
		this.scrollOffset = scrollOffsetBase;
	}

	public void setScrollOffset(int scrollOffset) {
		this.scrollOffset = scrollOffset;
	}

	public void setShowAbove(boolean showAbove) {
		this.showAbove = showAbove;
	}

	/**
	 * Disabling also removes a shown popup; enabling shows nothing until the next showPopup.
	 * resetSelection enables it again.
	 */
	public void setPopupDisabled(boolean popupDisabled) {
		this.popupDisabled = popupDisabled;
		if (popupDisabled) {
			dismissPopup();
		}
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setSelectionCallback(SelectionCallback selectionCallback) {
		this.selectionCallback = selectionCallback;
	}

	public void setVerticalOffset(float verticalOffset) {
		this.verticalOffset = verticalOffset;
	}

	/**
	 * Decides whether a touch grabs a handle and records which one through setSelectState. Touches
	 * are ignored while hidden, in HIGH_LIGHT, or when the state reports isItalic.
	 */
	public boolean selectHandleAt(UbbTagState state) {
		boolean hit = false;

		if (selectState == SelectState.HIDE
				|| selectState == SelectState.HIGH_LIGHT
				|| state.isItalic()) {
			return false;
		}

		float upFingerDist = distanceTo(state, upPosition.getColumnOffset(), upPosition.getLineOffset());
		// The down handle's target sits half a margin below its line offset, toward the circle
		// drawn under it.
		float downFingerDist = distanceTo(state, downPosition.getColumnOffset(), downPosition.getLineOffset() + downPosition.getMargin() / 2.0f);
		// The hit radius scales with the line margin; for example, a margin of 20 gives about
		// 34.64.
		float upRadius = (float)Math.sqrt(3.0) * upPosition.getMargin();
		float downRadius = (float)Math.sqrt(3.0) * downPosition.getMargin();
		if (upFingerDist < upRadius && downFingerDist < downRadius) {
			// When both handles are in reach, the smaller distance-to-radius ratio wins. For
			// example, 10/34.64 ≈ 0.29 beats 30/69.28 ≈ 0.43, so the up handle is chosen.
			if (upFingerDist / upRadius < downFingerDist / downRadius) {
				setSelectState(SelectState.UP_SELECTED);
			} else {
				setSelectState(SelectState.DOWN_SELECTED);
			}
			hit = true;
		} else if (upFingerDist < upRadius) {
			setSelectState(SelectState.UP_SELECTED);
			hit = true;
		} else if (downFingerDist < downRadius) {
			setSelectState(SelectState.DOWN_SELECTED);
			hit = true;
		}


		return hit;
	}

	/**
	 * Euclidean distance from the touch to the given point.
	 */
	private float distanceTo(UbbTagState state, float columnOffset, float lineOffset) {
		float x = state.getColumnOffset();
		float y = state.getLineOffset();
		return (float) Math.sqrt((x - columnOffset) * (x - columnOffset) + (y - lineOffset) * (y - lineOffset));
	}

	/**
	 * Skips everything when hidden or when the caller passes highlight false. In HIGH_LIGHT, only
	 * the color popup is shown and no handles are drawn.
	 */
	public void drawSelection(Canvas canvas, int currentLine, boolean highlight) {
		if (selectState == SelectState.HIDE || !highlight) {
			return;
		}

		if (selectState == SelectState.HIGH_LIGHT) {
			showPopup();
			return;
		}

		// A handle is drawn only in the call whose currentLine matches that end's line.
		if (upPosition.getLine() == currentLine){
			drawUpHandle(canvas, upPosition.getColumnOffset(), upPosition.getLineOffset());
		}
		if (downPosition.getLine() == currentLine) {
			drawDownHandle(canvas, downPosition.getColumnOffset(), downPosition.getLineOffset());
		}
		// While a handle is being dragged, the popup is not shown; it appears again once the state
		// is RELEASED.
		if (selectState == SelectState.UP_SELECTED || selectState == SelectState.DOWN_SELECTED) {
			return;
		}

		showPopup();
	}

	/**
	 * Draws a filled circle at the start point and a stem from the circle's bottom down to one
	 * margin below.
	 */
	private void drawUpHandle(Canvas canvas, float columnOffset, float lineOffset) {
		if (locked) return;
		canvas.drawCircle(columnOffset, lineOffset, circleRadius, fillPaint);
		handlePath.reset();
		handlePath.moveTo(columnOffset, lineOffset + circleRadius);
		handlePath.lineTo(columnOffset, lineOffset + upPosition.getMargin());
		canvas.drawPath(handlePath, strokePaint);
	}

	/**
	 * Mirror of drawUpHandle: a stem from the end point down to just above the circle, and the
	 * circle one margin below the point.
	 */
	private void drawDownHandle(Canvas canvas, float columnOffset, float lineOffset) {
		if (locked) return;
		handlePath.reset();
		handlePath.moveTo(columnOffset, lineOffset);
		handlePath.lineTo(columnOffset, lineOffset + downPosition.getMargin() - circleRadius);
		canvas.drawPath(handlePath, strokePaint);
		canvas.drawCircle(columnOffset, lineOffset + downPosition.getMargin(), circleRadius, fillPaint);
	}

	/**
	 * Places and shows the popup. It does nothing while disabled, and returns without touching the
	 * window when computePopupPosition gives null.
	 */
	public void showPopup() {
		if (popupDisabled) return;
		Pair<Float, Float> pos = computePopupPosition();
		if (pos == null) return;

		// hide if above top or below bottom
		if (showAbove && (pos.second < scrollOffset + barHeight
				|| pos.second > screenHeight - downPosition.getMargin() - popupMainHeight)) {
			dismissPopup();
			return;
		}
		// In below mode, the popup is dismissed when its y falls between barHeight and
		// scrollOffset plus barHeight only on the wrong side of either bound.
		if (!showAbove && (pos.second < barHeight || pos.second > scrollOffset + barHeight)) {
			dismissPopup();
			return;
		}

		// Icons follow the current day or night theme each time the color popup is placed.
		if (colorContainerShown) {
			updateColorIcons();
		}
		// The copy container width is estimated from its label: base width plus characters times
		// the small text size, for example base + 2 × 36 for a two-character label at 36.
		int containerWidth = colorContainerShown ? colorContainerWidth :
				copyContainerWidth + rightButton.getText().length() * textSmall;

		// The arrow x is clamped so the arrow keeps arrowWidth/2 clear of the palette side
		// margins.
		int posX = (int) (float) pos.first;
		if (posX < arrowWidth/2 + ColorPalette.leftMargin) {
			posX = arrowWidth/2 + ColorPalette.leftMargin;
		} else if (posX > screenWidth - ColorPalette.rightMargin - arrowWidth/2) {
			posX = screenWidth - ColorPalette.rightMargin - arrowWidth/2;
		}
		// Centers the container on the arrow, then keeps it marginSmall inside the screen. For
		// example, with screen 1080, marginSmall 16, width 400, arrow 40 and posX 1000, x = 20 +
		// 1000 − 200 = 820; 820 + 400 ≥ 1064, so x becomes 664.
		popupLayoutParams.x = arrowWidth/2 + posX - containerWidth / 2;
		if (popupLayoutParams.x < marginSmall) {
			popupLayoutParams.x = marginSmall;
		} else if (popupLayoutParams.x + containerWidth >= screenWidth - marginSmall) {
			popupLayoutParams.x = screenWidth - marginSmall - containerWidth;
		}
		// The arrow's left margin is posX minus the window x, so the arrow stays over the target
		// even when the container was shifted. In the example above, the margin is 336.
		arrowAboveParams.setMargins(posX - popupLayoutParams.x, 0, 0, 0);
		arrowAboveImage.setLayoutParams(arrowAboveParams);
		arrowDownParams.setMargins(posX - popupLayoutParams.x, 0, 0, 0);
		arrowDownImage.setLayoutParams(arrowDownParams);

		popupLayoutParams.y = (int) (float) pos.second;
		// An attached view is moved in place; otherwise it is added as a new overlay window.
		if (popupView.getParent() != null) { // update
			windowManager.updateViewLayout(popupView, popupLayoutParams);
		} else { // new view
			// A failed addView is printed and swallowed, leaving getParent null, so the next call
			// tries to add the view again.
			try {
				windowManager.addView(popupView, popupLayoutParams);
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateColorIcons() {
		if (ThemePlugin.getInstance().getTheme() == ThemePlugin.THEME.DAY) {
			blueButton.setImageResource(blueDayColor);
			greenButton.setImageResource(greenDayColor);
			pinkButton.setImageResource(pinkDayColor);
		} else {
			blueButton.setImageResource(blueNightColor);
			greenButton.setImageResource(greenNightColor);
			pinkButton.setImageResource(pinkNightColor);
		}
	}

	/**
	 * Builds x candidates at the up end, the down end, midway between the ends and the screen
	 * center, and y candidates above the up end and below the down end. It returns null when the
	 * placement mode's range check fails.
	 */
	private Pair<Float, Float> computePopupPosition() {
		float upLeftPosX = (upPosition.getOuterWidth() + upPosition.getWidth()) / 2f + ColorPalette.leftMargin - arrowWidth/2;
		float downLeftPosx = (downPosition.getOuterWidth() + ColorPalette.leftMargin) / 2f + ColorPalette.leftMargin - arrowWidth/2;
		float middleLeftPosX = (upPosition.getOuterWidth() + downPosition.getOuterWidth()) / 2f + ColorPalette.leftMargin - arrowWidth/2;
		float middleCenterPosX = screenWidth / 2;

		// The popup's bottom sits popupYOffset above the up end, after subtracting the status bar
		// and adding verticalOffset.
		float aboveLeftPosY = upPosition.getOuterHeight() - statusBarHeight + verticalOffset - popupArrowHeight - popupMainHeight - popupYOffset;
		// The popup's top sits popupYOffset below the down end's margin.
		float belowLeftPosY = downPosition.getOuterHeight() - statusBarHeight + verticalOffset + downPosition.getMargin() + popupYOffset;

		Pair<Float, Float> pos = null;
		// In above mode, the below candidate is shifted by the scroll delta before being tested;
		// in below mode, scrollOffset serves as the lower bound.
		if (showAbove) {
			if (!(belowLeftPosY + scrollOffset - scrollOffsetBase < scrollOffset + barHeight)
					&& !(aboveLeftPosY > screenHeight - downPosition.getMargin() - popupMainHeight - popupArrowHeight)) {
				pos = choosePopupAbove(upLeftPosX, downLeftPosx, middleLeftPosX, middleCenterPosX, aboveLeftPosY, belowLeftPosY);
			} // else hide popup;
		} else {
			if (!(belowLeftPosY < barHeight + popupArrowHeight)
					&& !(aboveLeftPosY > scrollOffset + barHeight - popupArrowHeight - popupMainHeight - popupYOffset)) {
				pos = choosePopupBelow(upLeftPosX, downLeftPosx, middleLeftPosX, middleCenterPosX, aboveLeftPosY, belowLeftPosY);
			} // else hide popup;
		}

		return pos;
	}

	/**
	 * Two ends count as one line when their outer heights are equal; the popup then always uses
	 * the midway x.
	 */
	private boolean isSameLine() {
		return upPosition.getOuterHeight() == downPosition.getOuterHeight();
	}

	/**
	 * Tries the space above the up end first (down arrow), then below the down end if that fits
	 * under the bar and over the screen bottom (up arrow). If neither fits, it falls back to a
	 * fixed middle spot.
	 */
	private Pair<Float, Float> choosePopupAbove(float up, float down, float middle, float center, float above, float below) {
		Pair<Float, Float> pos;
		float scrollDiff = scrollOffset - scrollOffsetBase;
		if ((above + scrollDiff - barHeight) > scrollOffset) {
			showDownArrow();
			pos = new Pair<>(isSameLine() ? middle : up, above + scrollDiff);
		} else if (below + scrollDiff + downPosition.getMargin() + popupMainHeight < screenHeight && below + scrollDiff - barHeight > scrollOffset){
			showUpArrow();
			pos = new Pair<>(isSameLine() ? middle : down, below + scrollDiff);
		} else {
			showDownArrow();
			// The fallback y is the midpoint between the bar and the screen bottom; for example,
			// barHeight 100, scrollOffset 0 and screenHeight 1900 give 1000.
			pos = new Pair<>(isSameLine() ? middle : center, (barHeight + scrollOffset + screenHeight) / 2f);
		}
		return pos;
	}

	/**
	 * Same preference order as choosePopupAbove, but without the scroll delta and with
	 * scrollOffset as the limit for the below position.
	 */
	private Pair<Float, Float> choosePopupBelow(float up, float down, float middle, float center, float above, float below) {
		Pair<Float, Float> pos;
		if (above - barHeight > 0) {
			showDownArrow();
			pos = new Pair<>(isSameLine() ? middle : up, above);
		} else if (downPosition.getMargin() + below - barHeight + popupMainHeight + popupArrowHeight / 2 < scrollOffset) {
			showUpArrow();
			pos = new Pair<>(isSameLine() ? middle : down, below);
		} else {
			showDownArrow();
			// scrollOffset / 2 is integer division before the float add; for example, barHeight
			// 100 and scrollOffset 501 give 350.0.
			pos = new Pair<>(isSameLine() ? middle : center, (float) barHeight + scrollOffset / 2);
		}
		return pos;
	}

	/**
	 * removeView is called only while the view is attached, so repeated dismissals do nothing.
	 */
	public void dismissPopup() {
		if (popupView.getParent() != null) {
			windowManager.removeView(popupView);
		}

	}

	/**
	 * Clears the selection and its transient state. copyToNote, currentArea, highlightAreas,
	 * showAbove and verticalOffset are left unchanged. The state is assigned directly, so the
	 * visible container is not switched.
	 */
	public void resetSelection() {
		dismissPopup();

		upPosition.copy(initialPosition);
		upPosition.setLine(BitmapConfig.getInstance().getQuality());
		downPosition.copy(initialPosition);
		downPosition.setLine(BitmapConfig.getInstance().getQuality());
		selectState = SelectState.HIDE;
		scrollOffsetBase = 0;
		scrollOffset = 0;
		popupDisabled = false;
		locked = false;
	}

	/**
	 * The int value is what gets stored as the last highlight color and passed to
	 * HighlightArea.setColor.
	 */
	public enum HighlightColor {
		BLUE(0), GREEN(1), PINK(2);

		private int value = 0;

		HighlightColor(int value) {
			this.value = value;
		}

		public int value() {
			return this.value;
		}

		/**
		 * Maps a stored index to a fixed constant that differs between the day and night themes;
		 * indexes other than 1 and 2 get the same constants as 0.
		 */
		public static int getRealColor(int value) {
			boolean isDay = ThemePlugin.getInstance().getTheme() == ThemePlugin.THEME.DAY;
			switch (value) {
				case 0:
					if (isDay)
						return 0x6644d8fd;
					else
						return 0x3320a6ea;
				case 1:
					if (isDay)
						return 0x6658fdaa;
					else
						return 0x333dd36a;
				case 2:
					if (isDay)
						return 0x66fe9bd5;
					else
						return 0x33ef35af;
				default:
					if (isDay)
						return 0x6644d8fd;
					else
						return 0x3320a6ea;
			}
		}
	}

	/**
	 * HIDE hides everything, and HIGH_LIGHT shows the color popup without handles. The two
	 * SELECTED states mark a handle being dragged, with no popup shown. RELEASED draws the handles
	 * and shows the copy popup.
	 */
	public enum SelectState {
		UP_SELECTED, DOWN_SELECTED, RELEASED, HIGH_LIGHT, HIDE;
	}
}
