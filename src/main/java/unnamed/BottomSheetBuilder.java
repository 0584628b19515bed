/*
 * Builds and shows a bottom action sheet in a full-screen PopupWindow. Rows are added as Items,
 * which are inflated from a layout with text, and an optional cancel row can be set. The listeners
 * are stored through chained setters. show assembles a rounded white panel of rows with dividers
 * and, below it, a gap and the cancel row. It dims the host window to 60% and restores full
 * opacity when the popup dismisses. Rows are detached from any old parent before being added, so
 * the same builder can be shown more than once.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Space;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 底部对话框
 */
public class BottomSheetBuilder {

    private List<Item> items = new LinkedList<>();
    private Item cancelItem;
    private OnItemClickListener itemClickListener;
    private View.OnClickListener cancelClickListener;
    /**
     * Whether tapping the cancel row closes the popup; it defaults to true and is reset by each
     * setCancelListener call.
     */
    private boolean dismissOnClick = true;

    public BottomSheetBuilder setCancelText(String showText) {
        // The cancel row is inflated like a normal row and only its text color is changed.
        Item item = createItemView(showText);
        TextView textView = item.view.findViewById(R.id.text);
        textView.setTextColor(Utils.getApp().getResources().getColor(R.color.fb_black));
        return setCancelItem(item);
    }

    public BottomSheetBuilder setCancelItem(Item cancelItem) {
        this.cancelItem = cancelItem;
        return this;
    }

    public BottomSheetBuilder setCancelListener(View.OnClickListener clickListener) {
        // The short form always closes the sheet after the cancel listener runs.
        return setCancelListener(clickListener, true);
    }

    public BottomSheetBuilder setCancelListener(View.OnClickListener clickListener, boolean dismissOnClick) {
        this.cancelClickListener = clickListener;
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    public BottomSheetBuilder setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public BottomSheetBuilder addItem(Item item) {
        items.add(item);
        return this;
    }

    public BottomSheetBuilder addItem(String text) {
        return addItem(createItemView(text));
    }

    @NonNull
    private Item createItemView(String text) {
        View view = LayoutInflater.from(Utils.getApp())
                .inflate(R.layout.bottom_sheet_item, null, false);
        TextView tv = view.findViewById(R.id.text);
        tv.setText(text);
        Item item = new Item();
        item.title = text;
        item.view = view;
        return item;
    }

    public void show(View anchor) {
        // With no rows added, nothing is shown at all, even if a cancel row was set.
        if (!ObjectUtils.isEmpty(items)) {
            LinearLayout linearLayout = new LinearLayout(anchor.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.BOTTOM);
            linearLayout.setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15));

            // Full-screen and focusable, so the outer layout covers the screen and can catch taps
            // outside the panel.
            PopupWindow popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            LinearLayout itemLayout = new LinearLayout(anchor.getContext());
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setDividerDrawable(Utils.getApp().getResources().getDrawable(R.drawable.shape_list_divider));
            itemLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable layoutBg = new GradientDrawable();
            layoutBg.setCornerRadius(SizeUtils.dp2px(8));
            layoutBg.setColor(Color.WHITE);
            itemLayout.setBackground(layoutBg);
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                // Positions are reassigned on each show, so a row's index always matches its place
                // in the current list.
                item.position = i;
                if (item.view.getParent() != null) {
                    ((ViewGroup) item.view.getParent()).removeView(item.view);
                }
                itemLayout.addView(item.view);
                if (itemClickListener != null) {
                    // The popup is closed before the listener runs, and the position is read when
                    // the tap happens.
                    item.view.setOnClickListener(v ->{
                        popupWindow.dismiss();
                        itemClickListener.onItemClick(item.position, item);
                    });
                }
            }
            linearLayout.addView(itemLayout);
            if (cancelItem != null) {
                // The listener runs before the close, and the close depends on dismissOnClick.
                cancelItem.view.setOnClickListener(v -> {
                    if (cancelClickListener != null) {
                        cancelClickListener.onClick(v);
                    }
                    if (dismissOnClick) {
                        popupWindow.dismiss();
                    }
                });
                // Shares the same rounded white drawable instance as the row panel.
                cancelItem.view.setBackground(layoutBg);
                // item与取消按钮中间的间隙
                Space space = new Space(anchor.getContext());
                // Zero width and 10dp tall: a vertical gap only.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,SizeUtils.dp2px(10));
                space.setLayoutParams(layoutParams);
                linearLayout.addView(space);
                if (cancelItem.view.getParent() != null) {
                    ((ViewGroup) cancelItem.view.getParent()).removeView(cancelItem.view);
                }
                linearLayout.addView(cancelItem.view);
            }
            // Taps that land on the outer layout rather than on a row close the sheet.
            linearLayout.setOnClickListener(v -> popupWindow.dismiss());
            popupWindow.setAnimationStyle(R.style.BottomSheet_Popup);
            //当popup dismiss 当前View的透明度复原
            popupWindow.setOnDismissListener(() -> setWindowAlpha(anchor, 1));
            // Anchored at a fixed -200px vertical offset with bottom gravity.
            PopupWindowCompat.showAsDropDown(popupWindow,anchor,0,-200, Gravity.BOTTOM);
            setWindowAlpha(anchor, 0.60f);
        }
    }

    /**
     * 修改当前界面的透明度
     *
     * @param v     指定的View
     * @param alpha 透明度0~1
     */
    private void setWindowAlpha(View v,float alpha) {
        // The anchor's context must be an Activity or this cast fails. The loop climbs to the
        // topmost parent activity so that the window of an embedded activity's host is the one
        // dimmed.
        Activity activity = (Activity) v.getContext();
        Activity parent = activity;
        while (parent.getParent() != null) {
            parent = parent.getParent();
        }
        Window window = parent.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    /**
     * Fields are private, so callers only get Items from addItem(String) or setCancelText, or as
     * values passed back through the click listener.
     */
    public static class Item {
        private String title;
        private View view;
        private int position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Item item);
    }

}
