/*
 * A text field that acts as a spinner: tapping it or its container opens a popup list of positions
 * below the container, and picking a row writes the name into the field and records the matching
 * position. Each constructor inflates the layout, binds the views and builds the popup first, so
 * setData and the other setters can use the adapter at once. setData copies the positions and
 * gives their names, in the same order, to the adapter; that shared order is how row indexes and
 * names map back to positions. Showing and dismissing the popup restyle the control and, when a
 * status listener is set, report the level, list height and a screen bottom.
 */
package com.vallenix.android.module.account.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.module.account.data.JamEnrollPositionMeta;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiUtils;
import unnamed.R;
import unnamed.StringUtils2;

public class PositionSpinner extends LinearLayout {

    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.text_keyword)
    EditText editText;
    @BindView(R.id.icon_arrow)
    ImageView rightIcon;
    private DropdownWindow popupWindow;
    RecyclerView listView;
    private PositionAdapter adapter;
    private List<JamEnrollPositionMeta> positions = new ArrayList<JamEnrollPositionMeta>();
    /**
     * Cap on rows shown at once; with more positions the list keeps this height and the extra rows
     * scroll.
     */
    final private int maxVisibleItems = 6; //spinner列表最大显示项数
    /**
     * Row height in dp, used for the list height in setData and for the bottom edge reported in
     * showPopup.
     */
    private int itemHeight = 45; //pop各项高度
    /**
     * Passed unchanged to both listeners; the spinner does not otherwise read it.
     */
    private int level;
    private JamEnrollPositionMeta selectedPosition;
    private ItemSelectedListener itemSelectedListener;
    private PopupStatusListener popupStatusListener;
    /**
     * Extra dp added to itemHeight when computing the bottom edge reported on show.
     */
    private int itemOffset = 10;


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Takes the first position with this id. With no match the text and the previous selection
     * both stay as they were; a match whose name is empty updates the selection but not the text.
     * No listener is called.
     */
    public void setSelectedPosition(long positionId) {
        String positionName = "";
        for (JamEnrollPositionMeta position : positions) {
            if (position.getPositionId() == positionId) {
                selectedPosition = position;
                positionName = position.getPositionName();
                break;
            }
        }
        if (!StringUtils2.isEmpty(positionName)) {
            editText.setText(positionName);
        }
    }

    public void clearText() {
        editText.getText().clear();
    }


    public JamEnrollPositionMeta getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * A null list is ignored and the previous data is kept.
     */
    public void setData(List<JamEnrollPositionMeta> positions) {
        if (positions != null) {
            this.positions.clear();
            this.positions.addAll(positions);
            List<String> names = new ArrayList<String>();
            for (JamEnrollPositionMeta position : this.positions) {
                names.add(position.getPositionName());
            }
            adapter.setItems(names);
            // Example: 3 positions give 3×45−1 = 134 dp; 10 positions are capped at 6, giving 269
            // dp. The height goes into the list's layout params, so it takes effect on the next
            // layout.
            int h = positions.size() < maxVisibleItems ? positions.size() : maxVisibleItems;
            int height = UiUtils.dpToPx(h * itemHeight - 1);
            listView.getLayoutParams().height = height;
            adapter.notifyDataSetChanged();
        }

    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    public PositionSpinner(Context context) {
        super(context);
        initView();
    }

    public PositionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PositionSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Inflating with attachToRoot true places the layout inside this view, and bind then fills the
     * annotated fields; the click listeners below need container and editText, so binding must
     * come first.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_position_spinner, this, true);
        ButterKnife.bind(this);

        initPopup();

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
    }

    private void initPopup() {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_spinner_popup, null);
        listView = (RecyclerView) popupView.findViewById(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setHasFixedSize(true);
        adapter = new PositionAdapter();
        listView.setAdapter(adapter);

        popupWindow = new DropdownWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background together with outside touch lets a tap outside the popup close it through
        // dismiss, which then restores the gray styling.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    private void showPopup() {
        if (popupWindow != null) {
            // The negative y offset of 3 dp pulls the popup up so it slightly overlaps the
            // container's bottom edge.
            popupWindow.showAsDropDown(container, 0, -UiUtils.dpToPx(3)); // 展示在container下
            if (popupStatusListener != null) {
                // The 100 ms delay lets the popup lay out, so the list has a measured height when
                // it is read.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int height = listView.getHeight();
                        int[] location = new int[2];
                        container.getLocationOnScreen(location);
                        // bottom is the container's top on screen plus (45 + 10) dp; for example,
                        // if dpToPx(55) is 110 and the top is at 400 px, the listener gets 510.
                        int bottom = location[1] + UiUtils.dpToPx(itemHeight + itemOffset);
                        popupStatusListener.onShow(level, height, bottom);
                    }
                }, 100);

            }
        }
    }


    /**
     * Returns the first position with an equal name, or null; when two positions share a name, the
     * later one can never be returned.
     */
    private JamEnrollPositionMeta findPositionByName(String name) {
        for (JamEnrollPositionMeta position : positions) {
            if (position.getPositionName().equals(name)) {
                return position;
            }
        }
        return null;
    }

    /**
     * Overrides View.isSelected, so it reports whether a position has been chosen, not the view's
     * selected state.
     */
    @Override
    public boolean isSelected() {
        return selectedPosition != null;
    }

    public void setItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setPopupWindowStatusListener(PopupStatusListener listener) {
        popupStatusListener = listener;
    }

    public interface PopupStatusListener {
        void onShow(int level, int height, int bottom);

        void onDismiss();
    }

    public interface ItemSelectedListener {
        void onItemSelected(int level, JamEnrollPositionMeta position);
    }


    /**
     * Rows are plain strings. getItemCount treats a null list as empty, so the adapter can be
     * attached before setData runs.
     */
    class PositionAdapter extends RecyclerView.Adapter<PositionAdapter.ItemViewHolder> {
        private List<String> items;

        private PositionAdapter() {}

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
            bindItem(itemViewHolder, i);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemView(viewGroup, i);
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        public ItemViewHolder createItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_spinner_list_item_normal, parent, false);
            return new ItemViewHolder(view);
        }

        public void bindItem(PositionAdapter.ItemViewHolder holder, final int position) {
            TextView textView = holder.textView;
            View divider = holder.divider;
            textView.setText(items.get(position));
            // The last row hides its divider so the list ends without a trailing line.
            if (position == items.size() - 1) {
                divider.setVisibility(GONE);
            } else {
                divider.setVisibility(VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }


        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView textView;
            public View divider;

            public ItemViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textview);
                divider = itemView.findViewById(R.id.divider);
                textView.setClickable(true);
                textView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The row index matches both items and positions, because setData fills them in
                // the same order.
                int position = getAdapterPosition();
                String name = items.get(position);
                editText.setText(name);
                // This calls the overridden dismiss below, which restyles the control and reports
                // onDismiss before the selection listener runs.
                popupWindow.dismiss();
                // The selection changes only when a listener is set and the picked position
                // differs by reference from the current one. Picking the same row again sets the
                // text but notifies nobody, and without a listener selectedPosition is never
                // updated here.
                if (itemSelectedListener != null
                        && selectedPosition != findPositionByName(name)) {
                    selectedPosition = findPositionByName(name);
                    itemSelectedListener.onItemSelected(level, selectedPosition);
                }
            }
        }
    }

    /**
     * Wraps PopupWindow so that every show and dismiss also switches the container background and
     * arrow icon between the blue and gray drawables.
     */
    class DropdownWindow extends PopupWindow {

        public DropdownWindow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            super.showAsDropDown(anchor, xoff, yoff);
            container.setBackgroundResource(R.drawable.shape_spinner_bg_blue);
            rightIcon.setImageResource(R.drawable.spinner_arrow_blue);
        }

        @Override
        public void dismiss() {
            super.dismiss();
            container.setBackgroundResource(R.drawable.shape_spinner_bg_gray);
            rightIcon.setImageResource(R.drawable.spinner_arrow_gray);

            // Runs on any dismiss, including a tap outside, so the listener hears about closes
            // that involve no selection.
            if (popupStatusListener != null) {
                popupStatusListener.onDismiss();
            }
        }
    }
}
