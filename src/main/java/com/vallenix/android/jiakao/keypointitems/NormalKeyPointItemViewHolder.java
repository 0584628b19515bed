/*
 * Binds an item into a row with a thumbnail, a title and an info line, and passes taps on to a
 * callback. Items with video show a video icon, their duration in minutes and seconds, and a
 * visible play badge. Other items show a view icon and the read count, with the badge hidden.
 */
package com.vallenix.android.jiakao.keypointitems;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.ResultCallback;
import unnamed.GlideLoader;
import unnamed.QueryStrings;
import unnamed.R;

public class NormalKeyPointItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.info)
    TextView infoView;
    @BindView(R.id.play)
    View play;

    public NormalKeyPointItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.jiakao_keypoint_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bind(KeyPointItem item, ResultCallback<KeyPointItem, Boolean> onClick) {
        // A non-empty URL gets its width query parameter set to 320 through QueryStrings; an empty
        // or null one is passed on unchanged.
        final String thumbMediaUrl = TextUtils.isEmpty(item.getThumbMediaUrl()) ?
                        item.getThumbMediaUrl() : QueryStrings.replaceQueryParam(item.getThumbMediaUrl(), "width", "320");
        GlideLoader.with(imageView).load(thumbMediaUrl).into(imageView);
        titleView.setText(item.getTitle());

        // Both branches set the icon, the text and the badge visibility, so a recycled row never
        // keeps state from the other kind.
        if (item.hasVideo()) {
            Drawable icon = itemView.getResources().getDrawable(R.drawable.jiakao_video_icon);
            infoView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            // Example: 135 seconds gives 2 minutes, then 135 − 120 = 15 seconds, shown as 2′15″.
            // Seconds are not zero-padded, so 62 shows as 1′2″.
            long minutes = TimeUnit.SECONDS.toMinutes(item.getDuration());
            long seconds = item.getDuration() - TimeUnit.MINUTES.toSeconds(minutes);
            infoView.setText(String.format(Locale.CHINA, "%d′%d″", minutes, seconds));
            play.setVisibility(View.VISIBLE);
        } else {
            Drawable icon = itemView.getResources().getDrawable(R.drawable.jiakao_view_icon);
            infoView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            infoView.setText(String.valueOf(item.getReadCount()));
            play.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(v -> onClick.call(item));
    }
}
