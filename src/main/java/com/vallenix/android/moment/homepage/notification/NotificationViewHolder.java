/*
 * Renders one notification as a list row and reports taps on it. bind fills in the sender's
 * avatar, VIP badge, name and time. It then shows the acted-on object as a text snippet or a
 * thumbnail, plus a summary line chosen by the notification type. Because RecyclerView reuses
 * holders, bind resets every optional view before deciding which ones to show.
 */
package com.vallenix.android.moment.homepage.notification;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;

import java.util.Locale;

import unnamed.R;
import unnamed.ResultCallback;
import unnamed.GlideLoader;
import unnamed.MomentViewHelper;
import unnamed.Router;
import unnamed.VipBadgeHelper;

public class NotificationViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.vip_icon)
    ImageView vipIcon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.comment_summary)
    TextView commentSummary;
    @BindView(R.id.op_summary)
    TextView opSummary;
    @BindView(R.id.text_content)
    TextView textContent;
    @BindView(R.id.image_content)
    ImageView imageContent;

    /**
     * Inflates without attaching to parent, since RecyclerView adds the row itself, then binds the
     * annotated fields.
     */
    public NotificationViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_notification_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bind(final Notification notification, final ResultCallback<Notification, Boolean> clickCallback) {
        // Tapping the avatar opens the sender's home page by user id.
        avatar.setOnClickListener(v -> Router.getInstance().route(v.getContext(), "/moment/home/" + notification.getMsgSender().getUserId()));
        MomentViewHelper.loadAvatar(notification.getMsgSender(), avatar);
        VipBadgeHelper.setVipIcon(vipIcon, notification.getMsgSender().getUserRole());

        name.setText(notification.getMsgSender().getDisplayName());

        time.setText(TimeUtils.millis2String(notification.getIssueTime()));

        // Both content views are reset on each bind, so a recycled row never keeps the previous
        // notification's content. INVISIBLE keeps their space in the row.
        imageContent.setVisibility(View.INVISIBLE);
        textContent.setVisibility(View.INVISIBLE);
        switch (notification.getTargetContentType()) {
            case Notification.TARGET_CONTENT_TYPE_TEXT:
                // Empty or null text leaves the text view hidden.
                if (!TextUtils.isEmpty(notification.getTargetContent())) {
                    GradientDrawable gd = new GradientDrawable();//创建drawable
                    // A rounded background with a 5dp corner radius and a fixed opaque color is
                    // built in code on each bind.
                    gd.setCornerRadius(SizeUtils.dp2px(5));
                    gd.setColor(0xFFF4F4F7);
                    textContent.setBackground(gd);
                    textContent.setVisibility(View.VISIBLE);
                    textContent.setText(notification.getTargetContent());
                }
                break;
            case Notification.TARGET_CONTENT_TYPE_IMAGE:
                imageContent.setVisibility(View.VISIBLE);
                // The thumbnail is requested at 360 by 360 through buildThumbUrl.
                GlideLoader.with(itemView).load(buildThumbUrl(notification.getTargetContent(), 360, 360)).into(imageContent);
                break;
        }
        // Both summaries start hidden with GONE, so a follow notification, or any type not listed
        // below, shows neither.
        opSummary.setVisibility(View.GONE);
        commentSummary.setVisibility(View.GONE);
        switch (notification.getType()) {
            case Notification.TYPE_COMMENT:
                commentSummary.setVisibility(View.VISIBLE);
                commentSummary.setText(notification.getContent());
                break;
            case Notification.TYPE_FAVORITE:
                opSummary.setVisibility(View.VISIBLE);
                setSummaryIcon(opSummary, R.drawable.feed_like_pressed);
                // An unknown target type gives null, and the text falls back to the form without
                // an object name.
                String typeStr = getTypeName(notification.getTargetType());
                if (TextUtils.isEmpty(typeStr)) {
                    opSummary.setText("赞了你");
                } else {
                    opSummary.setText(String.format("%s%s", "赞了你的", typeStr));
                }
                break;
            case Notification.TYPE_FORWARD:
                opSummary.setVisibility(View.VISIBLE);
                setSummaryIcon(opSummary, R.drawable.moment_forward_icon);
                typeStr = getTypeName(notification.getTargetType());
                if (TextUtils.isEmpty(typeStr)) {
                    opSummary.setText("转发了你");
                } else {
                    opSummary.setText(String.format("%s%s", "转发了你的", typeStr));
                }
                break;
        }

        itemView.setOnClickListener(v -> {
            // The tap is handed to clickCallback with this notification.
            Boolean ret = clickCallback.call(notification);
        });
    }

    private void setSummaryIcon(TextView view, @DrawableRes int drawableRes) {
        // Puts the icon at the text's left, sized to the drawable's own bounds.
        view.setCompoundDrawablesWithIntrinsicBounds(Utils.getApp().getResources().getDrawable(drawableRes), null, null, null);
    }

    /**
     * Maps each TARGET_TYPE_* value to its display word, and any other value returns null.
     */
    private String getTypeName(int type) {
        String typeStr = null;
        switch (type) {
            case Notification.TARGET_TYPE_ARTICLE:
                typeStr = "文章";
                break;
            case Notification.TARGET_TYPE_COMMENT:
                typeStr = "评论";
                break;
            case Notification.TARGET_TYPE_POST:
                typeStr = "动态";
                break;
        }
        return typeStr;
    }

    // 在图片url上追加宽高参数，保留原有的查询参数
    private String buildThumbUrl(String url, int width, int height) {
        // Example: "pic.jpg" becomes "pic.jpg?width=360&height=360", and "pic.jpg?x=1" becomes
        // "pic.jpg?width=360&height=360&x=1". The fixed locale keeps number formatting independent
        // of the device setting.
        if (!TextUtils.isEmpty(url)) {
            String[] params = url.split("\\?");
            // A trailing "?" with nothing after it splits into one part, so no stray "&" is added.
            if (params.length < 2) {
                return String.format(Locale.CHINA, "%s?width=%d&height=%d", params[0], width, height);
            } else {
                return String.format(Locale.CHINA, "%s?width=%d&height=%d&%s", params[0], width, height, params[1]);
            }

        }
        // Null or empty URLs are returned unchanged.
        return url;
    }
}
