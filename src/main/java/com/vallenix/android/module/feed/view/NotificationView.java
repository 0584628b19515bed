package com.vallenix.android.module.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbRelativeLayout;

import unnamed.R;

public class NotificationView extends FbRelativeLayout {
    /**
     * Filled by NotificationView_ViewBinding from the view ids in feed_view_notification_item.
     */
    @BindView
    ImageView avatarView;
    @BindView
    ImageView officialSignView;
    @BindView
    TextView userNameView;
    @BindView
    TextView notificationContentView;
    @BindView
    ImageView notificationLikeView;
    @BindView
    TextView timeView;
    @BindView
    TextView targetContentView;
    @BindView
    View topDividerView;

    public NotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Inflates the item layout into this view; the bound fields are null until
        // ButterKnife.bind below runs.
        View view = inflater.inflate(R.layout.feed_view_notification_item, this, true);
        ButterKnife.bind(this, view);
    }
}
