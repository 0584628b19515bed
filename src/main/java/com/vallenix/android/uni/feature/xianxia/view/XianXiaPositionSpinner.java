/*
 * A labelled drop-down picker for enrollment positions that shows its list inline below the
 * header. setData keeps the position objects in positions and gives the adapter only their names,
 * so a tapped row is mapped back to a position by name through findPositionByName. level is a
 * number set by the caller and passed back unchanged in onPopupShown and onItemSelected. Opening
 * and closing through the header call PositionPopupListener at once, and picking a different
 * position calls PositionItemSelectedListener. setSelectedPosition, clearSelectedText and
 * hidePopup change state without any callback.
 */
package com.vallenix.android.uni.feature.xianxia.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils2;
import unnamed.UiUtils;

public class XianXiaPositionSpinner extends LinearLayout {
    @ViewId(R.id.text_label)
    private TextView labelView;
    @ViewId(R.id.container)
    LinearLayout container;
    @ViewId(R.id.currSelectedText)
    private TextView currSelectedText;
    @ViewId(R.id.spinnerContainer)
    private ViewGroup spinnerContainer;
    @ViewId(R.id.listContainer)
    private ViewGroup listContainer;
    @ViewId(R.id.rightIcon)
    private ImageView rightIcon;
    @ViewId(R.id.listview)
    private InnerListView listview;

    private final int maxVisibleItems = 5;
    /**
     * Row height in dp, used with maxVisibleItems to size the list in setData.
     */
    private int itemHeight = 45;
    /**
     * Defaults to 0 until setLevel is called; the spinner itself never reads it except to pass it
     * to listeners.
     */
    private int level;
    private List<JamEnrollPositionMeta> positions = new ArrayList<>();
    private PositionItemAdapter adapter;
    /**
     * Either null or one of the objects taken from positions. The row click compares it to the
     * lookup result by identity, not by equals.
     */
    private JamEnrollPositionMeta selectedPosition;
    private PositionItemSelectedListener itemSelectedListener = null;
    private PositionPopupListener popupListener = null;

    public XianXiaPositionSpinner(Context context) {
        super(context);
        initView();
    }

    public XianXiaPositionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XianXiaPositionSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setLabel(Spannable text) {
        labelView.setText(text);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setHint(String hint) {
        currSelectedText.setHint(hint);
    }

    /**
     * Looks the position up by id, and the first match wins. If nothing matches, selectedPosition
     * keeps its old value and the header text stays as it was.
     */
    public void setSelectedPosition(long positionId) {
        String selectedName = "";
        for (JamEnrollPositionMeta position : positions) {
            if (position.getPositionId() == positionId) {
                selectedPosition = position;
                selectedName = position.getPositionName();
                break;
            }
        }

        // The header changes only when the matching position has a non-empty name, even though
        // selectedPosition has already been updated.
        if (!StringUtils2.isEmpty(selectedName)) {
            currSelectedText.setText(selectedName);
        }
    }

    /**
     * Clears the shown text and the selection, so isSelected returns false.
     */
    public void clearSelectedText() {
        currSelectedText.setText("");
        selectedPosition = null;
    }

    public JamEnrollPositionMeta getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * A null list is ignored. selectedPosition is left as it was in either case, even if it is no
     * longer among the new positions.
     */
    public void setData(List<JamEnrollPositionMeta> data) {
        if (data != null) {
            positions.clear();
            positions.addAll(data);

            // The adapter gets a new name list on every call, so it never shares a list with
            // positions.
            List<String> items = new ArrayList<>();
            for (JamEnrollPositionMeta position : positions) {
                items.add(position.getPositionName());
            }

            if (items.size() > maxVisibleItems) {
                listview.setVerticalScrollBarEnabled(true);
            } else {
                listview.setVerticalScrollBarEnabled(false);
            }

            adapter.setItems(items);
            // For 3 positions: 3 * 45 - 1 = 134 dp with no scroll bar. For 12 positions: min(12,
            // 5) = 5, and 5 * 45 - 1 = 224 dp with the scroll bar on because 12 > 5.
            int allItemsClientHeight = UiUtils.dpToPx((positions.size() < maxVisibleItems ? positions.size() : maxVisibleItems) * itemHeight - 1);
            listview.getLayoutParams().height = allItemsClientHeight;
            adapter.notifyDataSetChanged();
        }
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.snippet_xianxia_position_spinner_item, this, true);
        Injector.inject(this, this);
        initRecyclerView();
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup();
            }
        });
        currSelectedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup();
            }
        });
    }

    /**
     * Open and closed are tracked only by the visibility of listContainer. Opening sets the
     * pressed background and the up arrow and then calls onPopupShown(level) at once. Closing
     * restores white and the down arrow and then calls onPopupHidden.
     */
    private void togglePopup() {
        if (listContainer.getVisibility() == VISIBLE) {
            listContainer.setVisibility(GONE);
            spinnerContainer.setBackgroundResource(R.color.white_default);
            rightIcon.setImageResource(R.drawable.ahs_order_drawer_down_arrow);
            if (popupListener != null) {
                popupListener.onPopupHidden();
            }
        } else {
            listContainer.setVisibility(VISIBLE);
            spinnerContainer.setBackgroundResource(R.color.bg_btn_white_pressed_light);
            rightIcon.setImageResource(R.drawable.ahs_order_drawer_up_arrow);
            if (popupListener != null) {
                popupListener.onPopupShown(level);
            }
        }
    }

    /**
     * Forces the closed look without calling onPopupHidden, and does the same when the list is
     * already hidden.
     */
    public void hidePopup() {
        listContainer.setVisibility(GONE);
        spinnerContainer.setBackgroundResource(R.color.white_default);
        rightIcon.setImageResource(R.drawable.ahs_order_drawer_down_arrow);
    }

    private void initRecyclerView() {
        listview.setLayoutManager(new LinearLayoutManager(getContext()));
        listview.setHasFixedSize(true);
        adapter = new PositionItemAdapter();
        listview.setAdapter(adapter);
    }

    /**
     * Returns the first position whose name equals the given one, or null. When two positions
     * share a name, a tap on either row resolves to the first one.
     */
    private JamEnrollPositionMeta findPositionByName(String name) {
        for (JamEnrollPositionMeta position : positions) {
            if (position.getPositionName().equals(name)) {
                return position;
            }
        }
        return null;
    }

    @Override
    public boolean isSelected() {
        // Overrides View.isSelected to report whether a position object is held, so
        // clearSelectedText makes it false again.
        return selectedPosition != null;
    }

    public void setItemSelectedListener(PositionItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setPopupWindowStatusListener(PositionPopupListener listener) {
        this.popupListener = listener;
    }

    /**
     * targetLevel is the level of the spinner that fired; position is the object taken from
     * positions.
     */
    public interface PositionItemSelectedListener {
        void onItemSelected(int targetLevel, JamEnrollPositionMeta position);
    }

    public interface PositionPopupListener {
        void onPopupShown(int targetLevel);
        void onPopupHidden();
    }

    class PositionItemAdapter extends RecyclerView.Adapter {
        private List<String> items;

        private PositionItemAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((PositionItemHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Zero until the first setData call, because items starts as null.
            return items != null ? items.size() : 0;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        public PositionItemHolder createItemHolder(ViewGroup parent, int itemType) {
            View itemView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dropdown_item, parent, false);
            return new PositionItemHolder(itemView);
        }

        public void bindItemHolder(PositionItemHolder holder, int position) {
            TextView textView = holder.textView;
            String name = items.get(position);
            textView.setText(name);
            if (selectedPosition != null && name == selectedPosition.getPositionName()) {
                textView.setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_black_light));
            }
        }

        public class PositionItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView textView;
            public View divider;

            public PositionItemHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.itemText);
                divider = itemView.findViewById(R.id.divider);
                textView.setClickable(true);
                textView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The header shows the tapped name and the list is hidden directly, not through
                // togglePopup, so onPopupHidden is not called on a row tap.
                String selectedPositionName = items.get(getAdapterPosition());
                currSelectedText.setText(selectedPositionName);
                spinnerContainer.setBackgroundResource(R.color.white_default);
                rightIcon.setImageResource(R.drawable.ahs_order_drawer_down_arrow);
                listContainer.setVisibility(GONE);
                // The selection changes and the listener fires only when a listener is set and the
                // found position is a different object from the current one, so tapping the
                // current choice just closes the list. With no listener set, selectedPosition
                // stays unchanged even though the header shows the tapped name.
                if (itemSelectedListener != null && selectedPosition != findPositionByName(selectedPositionName)) {
                    selectedPosition = findPositionByName(selectedPositionName);
                    itemSelectedListener.onItemSelected(level, selectedPosition);
                }
                // Rebinds every row, so the row colours follow the current selectedPosition.
                PositionItemAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
