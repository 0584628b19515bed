/*
 * Profile row with a title, a checkable switch and an optional divider. initAttributes reads the
 * title, the initial checked state and the divider visibility from XML. init inflates the layout,
 * injects the views, and setupViews pushes those values into the views and wires the click
 * handler. The checked field is the source of truth: each click inverts it through setChecked,
 * which updates the switch and notifies the listener.
 */
package com.vallenix.android.uni.ui.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.live.puzzle.R;


public class SwitchProfileItem extends FbRelativeLayout {

    @ViewId(R.id.name)
    TextView nameView;

    @ViewId(R.id.switch_view)
    CheckedTextView switchView;

    @ViewId(R.id.divider)
    View dividerView;

    private String title;
    /**
     * Visible unless XML attribute index 2 turns it off.
     */
    private boolean showDivider = true;
    private boolean checked;

    private CheckListener checkListener;

    public SwitchProfileItem(Context context) {
        super(context);
    }

    public SwitchProfileItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchProfileItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(2130969299, this, true);
        Injector.inject(this, this);
        // Must come after injection, because setupViews writes to the injected views.
        setupViews();
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchProfileItem, 0, 0);
        // index 0: title string resource, index 1: checked, index 2: show divider
        int id = a.getResourceId(0, 0);
        // A missing resource leaves an empty string, so setupViews never passes null to setText.
        title = "";
        if (id != 0) {
            title = getResources().getString(id);
        }
        checked = a.getBoolean(1, false);
        showDivider = a.getBoolean(2, true);
        a.recycle();
    }

    private void setupViews() {
        nameView.setText(this.title);
        switchView.setChecked(checked);
        updateDivider();
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles from the stored field, not from the view's state; for example, false
                // becomes true. The listener fires on every click.
                setChecked(!checked);
            }
        });
    }

    private void updateDivider() {
        if (showDivider) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    public void setName(String name) {
        this.title = name;
        nameView.setText(this.title);
    }

    /**
     * Notifies the listener on every call, including calls from code and calls that leave the
     * value unchanged, not only on clicks.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        switchView.setChecked(this.checked);
        if (checkListener != null) {
            checkListener.onCheckedChanged(this.checked);
        }
    }

    /**
     * Passing null stops notifications, since setChecked skips a null listener.
     */
    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface CheckListener {
        void onCheckedChanged(boolean checked);
    }

}
