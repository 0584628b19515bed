/*
 * A row view for one jam that inflates its layout into itself and looks up the title, time,
 * enter-exam and divider views. Each of the three constructors calls initViews, so the views exist
 * however the view is created. Clicks on the main container go to the listener set through
 * setItemOnClickListener and are ignored while none is set.
 */
package com.vallenix.android.essay.feature.jam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

public class JamInfoView extends LinearLayout {

    private ViewGroup mainContainer;
    private TextView titleView;
    private TextView timeView;
    private TextView enterExamView;
    private View divider;

    ItemClickListener itemClickListener;

    public JamInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public JamInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public JamInfoView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_item_jam_info, this, true);
        mainContainer = (ViewGroup) findViewById(R.id.main_container);
        titleView = (TextView) findViewById(R.id.jam_detail_title);
        timeView = (TextView) findViewById(R.id.jam_detail_time);
        enterExamView = (TextView) findViewById(R.id.jam_enter_exam);
        divider = findViewById(R.id.divider);

        mainContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick();
                }
            }
        });
    }

    public void setItemOnClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A class rather than an interface, with an empty onClick; callers subclass it and override
     * onClick, and an instance that doesn't override it does nothing.
     */
    public static class ItemClickListener{
        public void onClick(){

        }
    }
}
