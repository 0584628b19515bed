/*
 * Adds text selection and underline marking to a UbbView on top of the default delegate. Tapping a
 * mark opens the remove-underline menu, and starting a selection opens the underline menu. The
 * touch handler hides the menu on each press; when a press ends after a drag or a long hold, it
 * brings the menu back once the selection settles. Mark changes from the menu go through a
 * wrapping callback that updates the outer callback, pushes the new mark list to the view and
 * clears the selection. Without an outer callback, only the copy menu is ever shown.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.vallenix.android.ubb.UbbView;

import java.util.ArrayList;
import java.util.List;

public class UbbSelectionHandler extends UbbDefaultListener {
    /**
     * A movement of more than 5dp on either axis, converted to pixels, counts as a drag.
     */
    private static final int touchSlop = UiUtils.dpToPx(5);

    protected UbbView ubbView;
    /**
     * The mark tapped last, compared against the selection when the menu is brought back.
     */
    private IntRange selectedMark;

    private SelectionMenu menu;

    private MarkCallback listener;

    /**
     * Touch state from the latest press, used when the finger lifts.
     */
    private boolean moved;
    private int downX;
    private int downY;
    private long downTime;
    private int stateOnDown;
    private Handler handler;

    public UbbSelectionHandler(Activity activity, MarkCallback callback) {
        this.listener = callback;
        // The menu calls this wrapper instead of the outer callback, so every mark change also
        // refreshes the view's mark list and ends any active selection.
        this.menu = new SelectionMenu(activity, new MarkCallback() {
            @Override
            public void removeMark(IntRange mark) {
                if (listener != null) {
                    listener.removeMark(mark);
                    ubbView.setMarkList(listener.getMarks());
                }
                if (ubbView.isSelecting()) {
                    ubbView.clearSelection();
                }
            }

            @Override
            public void addMark(IntRange mark) {
                if (listener != null) {
                    listener.addMark(mark);
                    ubbView.setMarkList(listener.getMarks());
                }
                if (ubbView.isSelecting()) {
                    ubbView.clearSelection();
                }
            }

            @Override
            public List<IntRange> getMarks() {
                // Returns an empty list when there is no outer callback, so callers always get a
                // list.
                return listener == null ? new ArrayList<IntRange>() : listener.getMarks();
            }
        });

        // The handler is created on the calling thread, and it runs the delayed menu on that
        // thread.
        handler = new Handler();
    }

    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();

    @Override
    public void onMarkClick(UbbView ubbView, IntRange mark, List<Rect> rectsOnScreen) {
        // The view is recorded here and in the menu before any menu shows, because the menu
        // buttons and the delayed runnable read it.
        setUbbView(ubbView);
        selectedMark = mark;
        menu.setSelectedMark(mark);
        showMenu(SelectionMenu.UNMARK, rectsOnScreen);
    }

    @Override
    public void onSelectionStart(UbbView ubbView, SelectInfo selectInfo, List<Rect> rectsOnScreen) {
        setUbbView(ubbView);

        // Places the menu using the view's own selection rectangles, not the rectangles passed in.
        showMenu(SelectionMenu.SELECT, ubbView.getSelectRectOnScreen());
    }

    public void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // Saved before the reset so that the lift can tell whether a menu was open when
                // this press began; menu.reset then sets selectState to NONE.
                stateOnDown = menu.selectState;

                downX = (int) event.getX();
                downY = (int) event.getY();
                moved = false;
                menu.reset();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, moved stays true for the rest of the press.
                if (!moved) {
                    if (Math.abs(event.getX() - downX) > touchSlop
                            || Math.abs(event.getY() - downY) > touchSlop) {
                        moved = true;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // Acts only when a menu was open at press time and no menu has been shown since.
                if (stateOnDown != SelectionMenu.NONE && menu.selectState == SelectionMenu.NONE) {
                    // 未移动的短按直接重置
                    if (moved || (System.currentTimeMillis() - downTime) >= longPressTimeout) {
                        // 300毫秒后按当前选中状态显示菜单
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs after the delay, so it reads the selection as it is at that
                                // time. If the selection's row and column equal the tapped mark's
                                // start and end, the remove menu comes back; otherwise the
                                // underline menu does.
                                SelectInfo selectInfo = ubbView.getSelectInfo();
                                if (stateOnDown != SelectionMenu.NONE
                                        && selectedMark != null
                                        && selectedMark.start == selectInfo.row
                                        && selectedMark.end == selectInfo.col) {
                                    menu.setSelectedMark(selectedMark);
                                    showMenu(SelectionMenu.UNMARK, ubbView.getSelectRectOnScreen());
                                } else {
                                    showMenu(SelectionMenu.SELECT, ubbView.getSelectRectOnScreen());
                                }
                            }
                        }, 300L);
                    } else {
                        // A short press that did not move clears everything, including the
                        // selection.
                        reset();
                    }
                }
            default:
                break;
        }
    }

    private void showMenu(int type, List<Rect> rectsOnScreen) {
        // Without a callback, every requested type falls back to the copy menu.
        if (listener == null) {
            menu.setState(SelectionMenu.COPY, rectsOnScreen);
        } else {
            menu.setState(type, rectsOnScreen);
        }
    }

    public void reset() {
        // Clears the press state and the selected mark, dismisses the menu, ends any selection and
        // detaches the view from the menu; this class keeps its own view reference.
        stateOnDown = SelectionMenu.NONE;
        selectedMark = null;
        menu.reset();
        if (ubbView != null && ubbView.isSelecting()) {
            ubbView.clearSelection();
        }
        menu.setUbbView(null);
    }

    private void setUbbView(UbbView ubbView) {
        this.ubbView = ubbView;
        menu.setUbbView(ubbView);
    }


    public interface MarkCallback {
        void addMark(IntRange mark);

        void removeMark(IntRange mark);

        List<IntRange> getMarks();
    }
}
