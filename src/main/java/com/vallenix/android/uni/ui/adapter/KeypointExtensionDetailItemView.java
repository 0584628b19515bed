/*
 * A vertical item that shows a keypoint's name above its description rendered in a UniUbbView.
 * init inflates the item layout into this view and binds the annotated title and content views,
 * after which bindKeypoint can fill them.
 */
package com.vallenix.android.uni.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.ui.UniUbbView;
import com.live.puzzle.R;

public class KeypointExtensionDetailItemView extends FbLinearLayout {

    public KeypointExtensionDetailItemView(final Context context) {
        super(context);
    }

    public KeypointExtensionDetailItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public KeypointExtensionDetailItemView(final Context context, final AttributeSet attrs,
            final int defStyle) {

        super(context, attrs, defStyle);
    }

    @ViewId(R.id.text_title)
    private TextView titleView;
    @ViewId(R.id.ubb_view)
    private UniUbbView contentView;

    @Override
    protected void init(final Context context, final LayoutInflater inflater,
            final AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Setting the orientation in code stacks the inflated title and content vertically.
        setOrientation(LinearLayout.VERTICAL);
        inflater.inflate(2130968745, this);
        Injector.inject(this, this);
    }

    /**
     * The name goes straight to the title. The position is passed only to the UBB view, together
     * with the description.
     */
    public void bindKeypoint(final int position, final Keypoint keypoint) {
        titleView.setText(keypoint.getName());
        contentView.setUbbContent(position, keypoint.getDesc());
    }
}
