/*
 * Drop-down picker for a position: an input row with an arrow icon that, when tapped, opens a
 * popup list of position names. setData copies the positions, hands their names to the adapter by
 * matching index and sizes the list to at most six rows. Tapping a row writes its name into the
 * input, closes the popup and, if an ItemSelectedListener is set and the choice changed, stores
 * the matching position and reports it with this view's level. Opening and closing the popup swap
 * the row's background and icon and notify the optional PopupStatusListener. Every constructor
 * runs initView, so the adapter exists before setData is called.
 */
package com.vallenix.android.uni.feature.mkds.view;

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

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiUtils;
import unnamed.StringUtils2;

public class MkdsPositionSpinner extends LinearLayout{
    
    @ViewId(R.id.container)
    LinearLayout container;
    @ViewId(R.id.edit_text)
    private EditText editText;
    @ViewId(R.id.right_icon)
    private ImageView rightIcon;
    @ViewId(R.id.list)
    private RecyclerView recyclerView;
    
    /**
     * Caps how many rows the popup list shows before it has to scroll.
     */
    private final int maxVisibleItems = 6;
    /**
     * Row height in dp; it is used both to size the list in setData and to compute the popup Y
     * reported in showDropDown.
     */
    private int itemHeight = 45;
    private int popupOffset = 10;
    /**
     * Passed back unchanged through both listeners, so one caller can tell several spinners apart.
     */
    private int level;//职位级别
    
    private PositionAdapter adapter;
    private DropDownPopup popup;
    private List<JamEnrollPositionMeta> positions = new ArrayList<>();
    private JamEnrollPositionMeta selectedPosition;
    private ItemSelectedListener itemSelectedListener = null;
    private PopupStatusListener popupStatusListener = null;
    
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setHint(String hint){
        editText.setHint(hint);
    }
    
    /**
     * Linear search by id, where the first match wins. If no id matches, both the selection and
     * the text stay as they were. If the match has a blank name, the selection changes but the
     * text is left alone.
     */
    public void setSelectedPosition(long positionId){
        String selectedName = "";
        for(JamEnrollPositionMeta meta : positions){
            if(meta.getPositionId() == positionId){
                selectedPosition = meta;
                selectedName = meta.getPositionName();
                break;
            }
        }
        
        if (!StringUtils2.isBlank(selectedName)){
            editText.setText(selectedName);
        }
    }

    public void clearText(){
        editText.getText().clear();
    }

    public JamEnrollPositionMeta getSelectedPosition(){
        return selectedPosition;
    }
    
    /**
     * A null list is ignored, so the old data stays. The names list is built in the same order as
     * positions, so adapter index i always maps to positions[i].
     */
    public void setData(List<JamEnrollPositionMeta> positions){
        if (positions != null) {
            this.positions.clear();
            this.positions.addAll(positions);
            
            List<String> names = new ArrayList<>();
            for(JamEnrollPositionMeta meta : this.positions){
                names.add(meta.getPositionName());
            }
            
            adapter.setNames(names);
            
            // With 3 positions the height is dpToPx(3*45-1) = dpToPx(134). With 10 positions the
            // count is capped at 6, giving dpToPx(269).
            int visibleItemsCount = positions.size() < maxVisibleItems? positions.size():maxVisibleItems;
            //itemHeight: dp, recyclerView.getLayoutParams().height: px
            recyclerView.getLayoutParams().height = UiUtils.dpToPx(visibleItemsCount * itemHeight - 1);
            
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Returns 0 until setData has given the adapter its names.
     */
    public int getItemCount(){
        return adapter.getItemCount();
    }
    
    public MkdsPositionSpinner(Context context) {
        super(context);
        initView();
    }

    public MkdsPositionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MkdsPositionSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Views must be injected before initPopup and the click listeners, because both use the
     * injected fields. initPopup then points recyclerView at the list inside the popup content, so
     * later height changes in setData act on the popup's list.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(2130969485, this, true);
        Injector.inject(this, this);
        initPopup();
        
        // Tapping either the row or the text field opens the same popup.
        container.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
        
        editText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }
    
    /**
     * The popup fills the parent's width and wraps its height. A non-null background together with
     * outside-touchable lets a tap outside the popup close it through dismiss.
     */
    private void initPopup(){
        View contentView = LayoutInflater.from(getContext()).inflate(2130968837, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        
        adapter = new PositionAdapter();
        recyclerView.setAdapter(adapter);
        popup = new DropDownPopup(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
    }

    private void showDropDown(){
        if(popup != null){
            // Anchored below the container and moved up by 3 dp so it meets the row's edge.
            popup.showAsDropDown(container, 0, -UiUtils.dpToPx(3));
            
            if(popupStatusListener != null){
                // Waits 100 ms so the list has been laid out and getHeight returns its real size.
                // popupY is the container's top on screen plus (45 + 10) dp, for example 400 px +
                // dpToPx(55).
                postDelayed(new Runnable() {//稍后报告列表高度和弹出位置

                    @Override
                    public void run() {
                        int recyclerViewHeight = recyclerView.getHeight();
                        int[] containerLocation = new int[2];
                        container.getLocationOnScreen(containerLocation);
                        int popupY = containerLocation[1] + UiUtils.dpToPx(itemHeight + popupOffset);
                        popupStatusListener.onPopupShown(level, recyclerViewHeight, popupY);
                    }
                }, 100);
            }
        }
    }
    
    /**
     * Exact name match, first one wins, so duplicate names always resolve to the earliest
     * position. Returns null when nothing matches.
     */
    private JamEnrollPositionMeta findPositionByName(String name){
        for(JamEnrollPositionMeta meta : positions){
            if(meta.getPositionName().equals(name)){
                return meta;
            }
        }
        
        return null;
    }

    /**
     * Overrides View.isSelected so it means a position has been chosen, not the view's selected
     * state.
     */
    @Override
    public boolean isSelected(){
        return selectedPosition != null;
    }
    
    /**
     * Shows plain name strings. Clicks are handled in PositionHolder, which reads the spinner's
     * fields directly.
     */
    class PositionAdapter extends RecyclerView.Adapter{
        private List<String> names;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((MkdsPositionSpinner.PositionAdapter.PositionHolder) holder, position);
        }

        public void setNames(List<String> names) {
            this.names = names;
        }

        public PositionHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(2130969488, parent, false);
            return new PositionHolder(view);
        }

        /**
         * The divider is hidden only on the last row, so the list never ends with a trailing line.
         */
        public void bindItemHolder(PositionHolder holder, int position) {
            TextView titleView = holder.titleView;
            View dividerView = holder.dividerView;
            titleView.setText(names.get(position));
            if(position == names.size() - 1){
                dividerView.setVisibility(View.GONE);
            }else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 while names is still null, before the first setData.
            return names != null ? names.size() : 0;
        }

        public class PositionHolder extends RecyclerView.ViewHolder implements OnClickListener{

            public TextView titleView;
            public View dividerView;

            public PositionHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.title);
                dividerView = itemView.findViewById(R.id.divider);
                titleView.setClickable(true);

                titleView.setOnClickListener(this);

            }

            /**
             * getAdapterPosition indexes names, and the name is mapped back to a position by
             * findPositionByName. The dismiss call fires onPopupDismissed before onItemSelected.
             * selectedPosition is updated only when a listener is set and the found object differs
             * by reference. Without a listener, only the text changes.
             */
            @Override
            public void onClick(View v) {
                String name = names.get(getAdapterPosition());
                editText.setText(name);
                popup.dismiss();
                
                if (itemSelectedListener != null && selectedPosition != findPositionByName(name)){
                    selectedPosition = findPositionByName(name);
                    itemSelectedListener.onItemSelected(level, selectedPosition);
                }
            }
        }
    }
    
    /**
     * PopupWindow whose show and dismiss also switch the container's background and the icon
     * between the open and closed looks. Because outside taps also go through dismiss, the closed
     * look and the onPopupDismissed callback happen on every way the popup can close.
     */
    class DropDownPopup extends PopupWindow {

        public DropDownPopup(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            super.showAsDropDown(anchor, xoff, yoff);

            container.setBackgroundResource(2130839538);
            
            rightIcon.setImageResource(2130839591);
        }

        @Override
        public void dismiss() {
            super.dismiss();

            container.setBackgroundResource(2130839539);
            
            rightIcon.setImageResource(2130839592);
            
            if(popupStatusListener != null){
                popupStatusListener.onPopupDismissed();
            }
        }
    }

    public void setItemSelectedListener(ItemSelectedListener listener){
        itemSelectedListener = listener;
    }
    
    public void setPopupWindowStatusListener(PopupStatusListener listener){
        popupStatusListener = listener;
    }
    
    public interface PopupStatusListener{
        /**
         * popup 已经隐藏
         */
        void onPopupDismissed();
        /**
         * 已经展示 popup ，并且拿几数据
         */
        void onPopupShown(int level, int recyclerViewHeight, int popupY);
    }
    
    /**
     * Called only from a row click, and only when the picked position differs from the current
     * one.
     */
    public interface ItemSelectedListener{
        void onItemSelected(int level, JamEnrollPositionMeta selectedMeta);
    }
}
