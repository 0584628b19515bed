/*
 * Shows one item as a tappable icon and keeps that icon in step with a shared KeyPointAudioPlayer.
 * bind loads the thumbnail, registers a listener for this item with the player, and sets a tap
 * handler. The handler toggles playback, reports the item to the callback and logs a statistics
 * event. The listener ignores state changes for other items. For state 2 it shows an SVGA wave
 * animation, parsing it when needed, and for states other than 2 and 3 it clears selection and
 * restores the thumbnail.
 */
package com.vallenix.android.jiakao.keypointitems;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.opensource.svgaplayer.SVGAImageView;

import unnamed.ResultCallback;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.KeyPointAudioPlayer;
import unnamed.R;
import unnamed.Statistics2;
import unnamed.SvgaDrawable;
import unnamed.SvgaParser;
import unnamed.SvgaVideoEntity;

public class LightViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.icon)
    SVGAImageView icon;
    @BindView(R.id.icon_container)
    View iconContainer;

    public LightViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.jiakao_light_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bind(KeyPointItem item, KeyPointAudioPlayer playManager, ResultCallback<KeyPointItem, Boolean> callback) {
        loadThumbnail(item);

        // Matches on id, so notices about other items sharing the same player leave this holder
        // untouched.
        final KeyPointAudioPlayer.PlaybackStateListener listener = (current, playState) -> {
            if (current != null && current.getId() == item.getId()) {
                // The 20dp padding frames the icon while in state 2 or 3; loadThumbnail sets it
                // back to 0.
                final int padding = SizeUtils.dp2px(20);
                switch (playState) {
                    case 2:
                        iconContainer.setPadding(padding, padding, padding, padding);
                        itemView.setSelected(true);
                        // Once the wave drawable is in place, later state-2 notices reuse it
                        // instead of parsing the file again.
                        if (icon.getDrawable() instanceof SvgaDrawable) {
                            icon.a();
                        } else {
                            playWaveAnimation(item, icon);
                        }
                        break;
                    case 3:
                        iconContainer.setPadding(padding, padding, padding, padding);
                        itemView.setSelected(true);
                        icon.b();
                        break;
                    default:
                        // Any other state puts the thumbnail back, which also resets the scale
                        // type and padding.
                        icon.a(true);
                        itemView.setSelected(false);
                        loadThumbnail(item);
                }
            }
        };

        playManager.updateListener(item, listener);
        // On each tap, playback is toggled first, then the callback runs, then the event is
        // logged.
        itemView.setOnClickListener(v -> {
            playManager.togglePlay(item, listener);
            callback.call(item);
            Statistics2.onEventWithId(50110005L);
        });
    }

    private void loadThumbnail(KeyPointItem item) {
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconContainer.setPadding(0, 0 , 0, 0);
        final Resources resources = Utils.getApp().getResources();
        // Looks up a bundled drawable by name; for example, index 4 gives jiakao_light_4 in the
        // app package. getIdentifier returns 0 when no such drawable exists.
        final int placeholder = resources.getIdentifier(
                AppUtils.getAppPackageName() + ":drawable/" + "jiakao_light_" + item.getIndex(),
                null, null);
        GlideLoader.with(itemView).load(item.getThumbMediaUrl())
                .options(new ImageOptions().placeholder(placeholder))
                .into(icon);
    }

    private void playWaveAnimation(KeyPointItem item, SVGAImageView imageView) {
        SvgaParser parser = new SvgaParser(imageView.getContext());
        // If parsing fails, the thumbnail is restored instead of leaving an empty icon.
        parser.parse("jiakao_wave_3.svga", new SvgaParser.ParseCallback() {
            @Override
            public void onComplete(SvgaVideoEntity videoItem) {
                // FIT_CENTER replaces the CENTER_INSIDE set by loadThumbnail while the animation
                // shows.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                SvgaDrawable svgaDrawable = new SvgaDrawable(videoItem);
                imageView.setImageDrawable(svgaDrawable);
                imageView.a();
            }

            @Override
            public void onError() {
                loadThumbnail(item);
            }
        });
    }
}
