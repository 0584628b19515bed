/*
 * Custom relative layout for one notification row: init inflates the notification item layout into
 * this container and has ButterKnife assign the avatar, badge, name, content, like, time,
 * target-content and divider views to the annotated fields.
 */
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
     * Fields are package-private so that the generated NotificationView_ViewBinding can assign
     * them.
     */
    @BindView(R.id.avatar)
    ImageView avatarView;
    @BindView(R.id.official_sign)
    ImageView officialSignView;
    @BindView(R.id.user_name)
    TextView userNameView;
    @BindView(R.id.notification_content)
    TextView notificationContentView;
    @BindView(R.id.notification_like)
    ImageView notificationLikeView;
    @BindView(R.id.time)
    TextView timeView;
    @BindView(R.id.target_content)
    TextView targetContentView;
    @BindView(R.id.top_divider)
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
        // With attachToRoot true, inflate returns this container, so bind searches among the newly
        // added children.
        View view = inflater.inflate(R.layout.feed_view_notification_item, this, true);
        ButterKnife.bind(this, view);
    }
}
