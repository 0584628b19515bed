/*
 * A settings row holding a stretching text view and a switch that stays hidden until setSwitch
 * shows it. The content text and the switch's checked state are read and changed through this
 * view.
 */
package com.vallenix.android.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A settings line: a value text on the right, or a switch once setSwitch is called.
 */
public class LineControllerView extends LinearLayout {
    private TextView contentView;
    private Switch switchView;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        contentView = new TextView(context);
        // Weight 1 with zero width gives the text all spare width, which pushes the switch to the
        // right end.
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchView = new Switch(context);
        // Kept GONE so a plain value row takes no space for it; setSwitch makes it visible for
        // good.
        switchView.setVisibility(GONE);
        addView(switchView);
    }

    public String getContent() {
        return contentView.getText().toString();
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setSwitch(boolean on) {
        switchView.setVisibility(VISIBLE);
        switchView.setChecked(on);
    }

    /**
     * The listener also fires when setSwitch changes the checked state, not only when the user
     * does.
     */
    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
