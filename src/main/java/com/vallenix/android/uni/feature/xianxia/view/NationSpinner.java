/*
 * A drop-down picker for plain strings. A header row shows the current choice, and tapping it
 * shows or hides an inline list container below it. setData copies the strings into items and
 * hands that same list to NationItemAdapter, which draws the rows and reads the outer selectedItem
 * to colour the chosen row blue. Tapping a row stores it as selectedItem, updates the header and
 * hides the list. Toggling notifies an optional NationPopupListener 100 ms later. Every
 * constructor calls initView, which inflates and injects the child views, so every other method
 * relies on it having run.
 */
package com.vallenix.android.uni.feature.xianxia.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils2;
import unnamed.UiUtils;

public class NationSpinner extends LinearLayout {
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

    /**
     * Number of rows shown before the list scrolls; each row counts as 45 dp in setData.
     */
    private final int maxVisibleItems = 5;
    /**
     * The adapter keeps a reference to this very list, not a copy, so any change here is what the
     * adapter draws after the next notify.
     */
    private List<String> items = new ArrayList<>();
    private NationItemAdapter adapter;
    /**
     * Null or empty until a value is chosen, and isSelected treats both as no choice.
     */
    private String selectedItem;
    private NationPopupListener popupListener = null;

    public NationSpinner(Context context) {
        super(context);
        initView();
    }

    public NationSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NationSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setHint(String hint) {
        currSelectedText.setHint(hint);
    }

    public void setData(List<String> data) {
        // A null list is ignored, which keeps the old rows and height. An empty list clears the
        // rows.
        if (data != null) {
            items.clear();
            items.addAll(data);
            if (items.size() > maxVisibleItems) {
                listview.setVerticalScrollBarEnabled(true);
            } else {
                listview.setVerticalScrollBarEnabled(false);
            }

            adapter.setItems(items);
            // Height is the visible row count times 45 dp, minus 1 dp. For 8 items: min(8, 5) = 5,
            // and 5 * 45 - 1 = 224 dp with the scroll bar on. For 2 items: 2 * 45 - 1 = 89 dp with
            // the scroll bar off.
            int allItemsClientHeight = UiUtils.dpToPx((items.size() < maxVisibleItems ? items.size() : maxVisibleItems) * 45 - 1);
            listview.getLayoutParams().height = allItemsClientHeight;
            adapter.notifyDataSetChanged();
        }
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    public String getCurrSelected() {
        return selectedItem;
    }

    public void setSelected(String item) {
        // Only a value that is present in items is accepted. Anything else, including null, leaves
        // the selection and the header unchanged.
        for (String s : items) {
            if (s.equals(item)) {
                this.selectedItem = item;
                currSelectedText.setText(selectedItem);
                // The header switches to 16 sp once it shows a value, the same size a row tap
                // sets.
                currSelectedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
    }


    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_nation_spinner, this, true);
        Injector.inject(this, this);
        initRecyclerView();
        // Both the header container and its text view open and close the list.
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

    private void initRecyclerView() {
        listview.setLayoutManager(new LinearLayoutManager(getContext()));
        listview.setHasFixedSize(true);
        adapter = new NationItemAdapter();
        listview.setAdapter(adapter);
    }


    /**
     * The visibility of listContainer is the only open/closed state. Each callback is posted 100
     * ms after the change and reads popupListener only when it runs, so a listener set or cleared
     * within that delay is the one that counts.
     */
    private void togglePopup() {
        if (listContainer.getVisibility() == VISIBLE) {
            listContainer.setVisibility(GONE);
            rightIcon.setImageResource(R.drawable.ahs_order_drawer_down_arrow);
            // notify the listener shortly after the list has been hidden
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupListener != null) {
                        popupListener.onPopupClosed();
                    }

                }
            }, 100);

        } else {
            listContainer.setVisibility(VISIBLE);
            rightIcon.setImageResource(R.drawable.ahs_order_drawer_down_arrow);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupListener != null) {
                        popupListener.onPopupOpened();
                    }

                }
            }, 100);
        }
    }

    /**
     * Closes only when the list is open, so it never opens the list and never sends a second
     * closed callback.
     */
    public void dismissPopup() {
        if (listContainer.getVisibility() == VISIBLE) {
            togglePopup();
        }
    }

    @Override
    public boolean isSelected() {
        // Overrides View.isSelected to report whether a non-empty value has been chosen, instead
        // of the view's selected flag.
        return StringUtils2.isEmpty(selectedItem) == false;
    }


    public void setPopupWindowStatusListener(NationPopupListener listener) {
        this.popupListener = listener;
    }

    public interface NationPopupListener {
        public void onPopupOpened();

        public void onPopupClosed();
    }


    /**
     * Non-static, so rows can read selectedItem and update the outer header views directly.
     */
    class NationItemAdapter extends RecyclerView.Adapter {
        private List<String> items;

        private NationItemAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((NationItemHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // items stays null until setData first runs, so the list starts with no rows.
            return items != null ? items.size() : 0;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        public NationItemHolder createItemHolder(ViewGroup parent, int itemType) {
            View itemView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dropdown_item, parent, false);
            return new NationItemHolder(itemView);
        }

        public void bindItemHolder(NationItemHolder holder, int position) {
            TextView textView = holder.textView;
            String name = items.get(position);
            textView.setText(name);
            // The check uses string equality, so if names repeat, every row with the chosen name
            // turns blue.
            if (selectedItem != null && name.equals(selectedItem)) {
                textView.setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_black_light));
            }
        }

        public class NationItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView textView;
            public View divider;

            public NationItemHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.itemText);
                divider = itemView.findViewById(R.id.divider);
                textView.setClickable(true);
                textView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The tapped row's text becomes the selection. The list is hidden here directly,
                // not through togglePopup, so no NationPopupListener callback fires on a row tap.
                selectedItem = items.get(getAdapterPosition());
                currSelectedText.setText(selectedItem);
                currSelectedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                spinnerContainer.setBackgroundResource(R.color.white_default);
                rightIcon.setImageResource(R.drawable.ahs_order_drawer_down_arrow);
                listContainer.setVisibility(GONE);
                // Rebinds every row, so the new choice turns blue and the previous one goes back
                // to the default colour.
                NationItemAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
