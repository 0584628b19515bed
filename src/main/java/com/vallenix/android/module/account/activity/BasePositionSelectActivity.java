/*
 * Base screen for picking a position through a chain of drop-down spinners, one per level, stacked
 * in a container. showSpinnerMode must run before any spinner is created, because it builds the
 * shared layout params and the two listeners that createSpinner attaches. showLevelData reuses or
 * appends the spinner for a level, fills it with data and drops every deeper spinner. After each
 * trim the confirm button is enabled only if every remaining spinner has a selection. Subclasses
 * supply the layout and react to choices through onPositionSelected.
 */
package com.vallenix.android.module.account.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.account.data.JamEnrollPositionMeta;
import com.vallenix.android.module.account.ui.PositionEditText;
import com.vallenix.android.module.account.ui.PositionSpinner;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.R;
import unnamed.StatusBarUtils;
import unnamed.UiUtils;

public class BasePositionSelectActivity extends BaseActivity {
    protected ViewGroup scrollContainer;
    protected ViewGroup spinnerContainer;
    protected PositionEditText positionInput;
    protected TextView emptyTip;
    protected TextView subTip;
    protected TextView extraTip;
    protected Button confirmButton;

    protected final int maxLevel = 13;
    protected LinkedList<PositionSpinner> spinners = new LinkedList<>();
    protected JamEnrollPositionMeta positionMeta = new JamEnrollPositionMeta();
    protected LinearLayout.LayoutParams spinnerLayoutParams;
    protected PositionSpinner.PopupStatusListener popupStatusListener;
    protected PositionSpinner.ItemSelectedListener itemSelectedListener;
    protected boolean loaded = false;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getStatusBarColorId() {
        return R.color.white_default;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtils.setStatusBarLight(this);
    }

    /**
     * Swaps the free-text input for the spinner container. It must come before showLevelData, or
     * createSpinner would attach null layout params and null listeners.
     */
    protected void showSpinnerMode() {
        positionInput.setVisibility(View.GONE);
        spinnerContainer.setVisibility(View.VISIBLE);

        // Each spinner is full width and 44dp tall with a 10dp top gap, and all spinners share
        // this one params object.
        spinnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtils.dpToPx(44));
        spinnerLayoutParams.setMargins(0, UiUtils.dpToPx(10), 0, 0);

        initListeners();
    }

    private void initListeners() {
        popupStatusListener = new PositionSpinner.PopupStatusListener() {
            @Override
            public void onShow(int y, int h, int popupH) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenHeight = displayMetrics.heightPixels;
                // The popup bottom is taken as 10dp plus the anchor height h plus the popup
                // height, and y is not used. For example, on a 1920px screen with h=132,
                // popupH=1800 and 10dp=30px, the bottom is 1962, so the container scrolls by 42.
                int popupBottomY = UiUtils.dpToPx(10) + (popupH + h);
                // Scroll up so the popup is not cut off by the screen bottom
                if (screenHeight <= popupBottomY) {
                    scrollContainer.scrollTo(0, popupBottomY - screenHeight);
                }
            }

            @Override
            public void onDismiss() {
                // Closing the popup always returns the container to the top, whatever the scroll
                // position was before it opened.
                scrollContainer.scrollTo(0, 0);
            }
        };
        itemSelectedListener = new PositionSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int index, JamEnrollPositionMeta positionMeta) {
                // Forwards every selection to the overridable hook, which does nothing in this
                // class.
                onPositionSelected(index, positionMeta);
            }
        };
    }

    protected void onPositionSelected(int index, JamEnrollPositionMeta positionMeta) {
    }

    protected void showLevelData(int level, List<JamEnrollPositionMeta> data) {
        PositionSpinner currentSpinner = null;
        if (spinners.size() > 0) {
            for (PositionSpinner s : spinners) {
                if (s.getLevel() == level) {
                    currentSpinner = s;
                    break;
                }
            }
        }
        // A level with no spinner yet gets a new one appended to both the list and the container,
        // so the two keep the same order.
        if (currentSpinner == null) {
            currentSpinner = createSpinner(level);
            spinners.add(currentSpinner);
            spinnerContainer.addView(currentSpinner);
        }
        currentSpinner.setData(data);
        // Spinners for deeper levels are removed whenever a level gets new data; for example,
        // refilling level 1 drops any spinners for levels 2 and up.
        trimLevelsAbove(level);
    }

    protected void trimLevelsAbove(int level) {
        Iterator<PositionSpinner> iterator = spinners.iterator();
        while (iterator.hasNext()) {
            PositionSpinner s = iterator.next();
            if (s.getLevel() > level) {
                iterator.remove();
                spinnerContainer.removeView(s);
            }
        }
        // Runs after the removal so the button reflects only the levels still on screen.
        setConfirmEnabled(allSelected());
    }

    /**
     * Clears the text of the first spinner at that level; nothing happens if no spinner matches.
     */
    protected void resetLevel(int level) {
        for (PositionSpinner s : spinners) {
            if (s.getLevel() == level) {
                s.clearText();
                break;
            }
        }
    }

    /**
     * True when each spinner reports itself selected, so it also stays true when there are no
     * spinners at all.
     */
    private boolean allSelected() {
        boolean all = true;
        for (PositionSpinner s : spinners) {
            if (!s.isSelected()) {
                all = false;
                break;
            }
        }
        return all;
    }

    protected PositionSpinner createSpinner(int level) {
        PositionSpinner spinner = new PositionSpinner(getActivity());
        spinner.setLevel(level);
        // Levels 0 to 5 each get their own hint text, and any other level gets no hint.
        switch (level) {
            case 0:
                spinner.setHint("点击选择省份");
                break;
            case 1:
                spinner.setHint("点击选择市（州）");
                break;
            case 2:
                spinner.setHint("点击选择县（区）");
                break;
            case 3:
                spinner.setHint("点击选择单位");
                break;
            case 4:
                spinner.setHint("点击请选择职位");
                break;
            case 5:
                spinner.setHint("点击选择职位代码");
                break;
        }
        spinner.setLayoutParams(spinnerLayoutParams);
        spinner.setItemSelectedListener(itemSelectedListener);
        spinner.setPopupWindowStatusListener(popupStatusListener);
        return spinner;
    }

    protected void hideTips() {
        emptyTip.setVisibility(View.INVISIBLE);
        subTip.setVisibility(View.GONE);
        extraTip.setVisibility(View.GONE);
    }

    /**
     * Toggles clickability and swaps the background; subclasses restyle the button by overriding
     * the two getters below.
     */
    protected void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(getEnabledButtonBg());
        } else {
            confirmButton.setClickable(false);
            confirmButton.setBackgroundResource(getDisabledButtonBg());
        }
    }

    protected int getEnabledButtonBg() {
        return R.drawable.btn_round_blue;
    }

    protected int getDisabledButtonBg() {
        return R.drawable.btn_round_gray;
    }
}
