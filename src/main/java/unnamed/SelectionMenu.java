/*
 * Shows a popup menu over selected or marked text in a UbbView, in one of three forms. A fresh
 * selection gets copy plus underline, an existing mark gets copy plus remove underline, and the
 * third form has copy alone. setState picks the form and records it in selectState, which the
 * touch handler reads; reset dismisses the popup and returns to NONE. The UbbView and the mark to
 * remove must be set before the matching buttons are tapped, because the click handlers read them.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.ubb.UbbView;
import com.vallenix.android.ui.PopupMenu;

import java.util.List;

public class SelectionMenu {
    public static final int NONE = 0;
    public static final int SELECT = 1;
    public static final int UNMARK = 2;
    public static final int COPY = 3;

    private PopupMenu popupMenu;
    private Activity activity;

    /**
     * Public so the touch handler can read which menu was showing when a touch began.
     */
    public int selectState = NONE;
    private UbbView ubbView;
    private IntRange selectedMark;
    private UbbSelectionHandler.MarkCallback markListener;
    private View.OnClickListener copyListener;

    public SelectionMenu(final Activity activity, UbbSelectionHandler.MarkCallback markListener) {
        this.activity = activity;
        this.markListener = markListener;
        // This one listener serves the copy button in all three menus.
        copyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset runs first and dismisses the popup; it does not clear the view field, so
                // the copy below still works.
                reset();
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the selected text as plain text with an empty label, then clears the
                // selection.
                ClipData clip = ClipData.newPlainText("", ubbView.getSelectText());
                clipboard.setPrimaryClip(clip);
                UiUtils.showToast("已复制");
                ubbView.clearSelection();
            }
        };
    }

    public void setState(int state, final List<Rect> ubbRectList) {
        selectState = state;

        switch (state) {
            // NONE only records the state; an open popup stays as it is, and only reset dismisses
            // it.
            case NONE:
                break;
            case SELECT:
                showSelectMenu(ubbRectList);
                break;
            case UNMARK:
                showUnmarkMenu(ubbRectList);
                break;
            case COPY:
                showCopyMenu(ubbRectList);
                break;
        }
    }

    public void reset() {
        selectState = NONE;
        selectedMark = null;
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    public void setUbbView(UbbView ubbView) {
        this.ubbView = ubbView;
    }

    public void setSelectedMark(IntRange selectedMark) {
        this.selectedMark = selectedMark;
    }

    private void showSelectMenu(List<Rect> ubbRectList) {
        View menuView = LayoutInflater.from(activity).inflate(R.layout.ubb_menu, null);
        View copy = menuView.findViewById(R.id.ubb_menu_copy);
        copy.setOnClickListener(copyListener);

        TextView mark = (TextView) menuView.findViewById(R.id.ubb_menu_mark);
        mark.setText("下划线");
        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMark == null) {
                    // Reuses the current mark object if one was set; otherwise it makes a new one.
                    selectedMark = new IntRange();
                }
                SelectInfo info = ubbView.getSelectInfo();
                // The mark stores the selection's row as its start and the selection's column as
                // its end.
                selectedMark.start = info.row;
                selectedMark.end = info.col;
                // With no callback, the tap only closes the menu.
                if (markListener != null) {
                    markListener.addMark(selectedMark);
                    ubbView.setMarkList(markListener.getMarks());
                }
                reset();
            }
        });
        showPopup(menuView, ubbRectList);
    }

    private void showUnmarkMenu(List<Rect> ubbRectList) {
        View menuView = LayoutInflater.from(activity).inflate(R.layout.ubb_menu, null);
        View copy = menuView.findViewById(R.id.ubb_menu_copy);
        copy.setOnClickListener(copyListener);

        TextView mark = (TextView) menuView.findViewById(R.id.ubb_menu_mark);
        mark.setText("取消下划线");
        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markListener != null) {
                    // Removes the mark last passed to setSelectedMark, which may be null if none
                    // was set.
                    markListener.removeMark(selectedMark);
                }
                reset();
            }
        });
        showPopup(menuView, ubbRectList);
    }

    private void showCopyMenu(List<Rect> ubbRectList) {
        View menuView = LayoutInflater.from(activity).inflate(R.layout.ubb_menu, null);
        View copy = menuView.findViewById(R.id.ubb_menu_copy);
        copy.setOnClickListener(copyListener);
        // Hides the divider and the mark button, leaving only copy.
        menuView.findViewById(R.id.divider_view).setVisibility(View.GONE);
        menuView.findViewById(R.id.ubb_menu_mark).setVisibility(View.GONE);
        showPopup(menuView, ubbRectList);
    }

    private void showPopup(View menuView, List<Rect> ubbRectList) {
        // After reset the popup is null, so the next menu creates and shows a new popup; while a
        // popup is open, only its content and position are replaced.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(activity);
            popupMenu.setContent(menuView);
            popupMenu.show(ubbRectList);
        } else {
            popupMenu.setContent(menuView);
            popupMenu.update(ubbRectList);
        }
    }
}
