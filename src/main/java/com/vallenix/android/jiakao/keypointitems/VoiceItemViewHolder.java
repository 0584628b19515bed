/*
 * Shows one voice item with a title, a hint and an icon, and mirrors the state of a shared
 * KeyPointAudioPlayer for it. bind splits the title, loads the icon and hands off to
 * bindSelection, which registers a listener for this item with the player and sets the tap
 * handler. The last bound item is kept, so rebind can register both again without reloading the
 * text or icon. The listener acts only on notices for this item's id: state 2 shows an SVGA wave
 * animation, and states other than 2 and 3 restore the icon.
 */
package com.vallenix.android.jiakao.keypointitems;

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

public class VoiceItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by bind and read by rebind; while it is null, before the first bind, rebind does
     * nothing.
     */
    private KeyPointItem item;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.icon)
    SVGAImageView icon;
    @BindView(R.id.icon_container)
    View iconContainer;
    @BindView(R.id.hint)
    TextView hint;

    public VoiceItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.jiakao_voice_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bind(KeyPointItem item, KeyPointAudioPlayer playManager, ResultCallback<KeyPointItem, Boolean> callback) {
        this.item = item;
        // An empty or null title is shown as it is and the hint is cleared.
        if (TextUtils.isEmpty(item.getTitle())) {
            title.setText(item.getTitle());
            hint.setText(null);
        } else {
            // Example: "Turn left-Signal early" gives the title "Turn left" and the hint "Signal
            // early". With no dash the hint is empty, and text after a second dash is dropped.
            String[] titleAndHint = item.getTitle().split("-");
            title.setText(titleAndHint[0]);
            hint.setText(titleAndHint.length > 1 ? titleAndHint[1] : "");
        }
        loadIcon(item, icon);
        bindSelection(item, playManager, callback);
    }

    private void bindSelection(KeyPointItem item, KeyPointAudioPlayer playManager, ResultCallback<KeyPointItem, Boolean> callback) {
        final KeyPointAudioPlayer.PlaybackStateListener listener = (current, playState) -> {
            if (current != null && current.getId() == item.getId()) {
                // The 4.5dp padding frames the icon in states 2 and 3; loadIcon sets it back to 0.
                int padding = SizeUtils.dp2px(4.5f);
                switch (playState) {
                    case 2:
                        itemView.setSelected(true);
                        iconContainer.setPadding(padding, padding, padding, padding);
                        // A wave drawable already in place is reused instead of parsing the file
                        // again.
                        if (icon.getDrawable() instanceof SvgaDrawable) {
                            icon.a();
                        } else {
                            playWaveAnimation(item, icon);
                        }
                        break;
                    case 3:
                        itemView.setSelected(true);
                        icon.b();
                        iconContainer.setPadding(padding, padding, padding, padding);
                        break;
                    default:
                        // Any other state deselects the row and reloads the icon, which also
                        // clears the padding.
                        icon.a(true);
                        itemView.setSelected(false);
                        loadIcon(item, icon);
                }
            }
        };
        playManager.updateListener(item, listener);
        // On each tap, playback is toggled first, then the callback runs, then the event is
        // logged.
        itemView.setOnClickListener(v -> {
            playManager.togglePlay(item, listener);
            callback.call(item);
            Statistics2.onEventWithId(50110006L);
        });
    }

    private void playWaveAnimation(KeyPointItem item, SVGAImageView imageView) {
        SvgaParser parser = new SvgaParser(itemView.getContext());
        parser.parse("jiakao_wave_5.svga", new SvgaParser.ParseCallback() {
            @Override
            public void onComplete(SvgaVideoEntity videoItem) {
                SvgaDrawable svgaDrawable = new SvgaDrawable(videoItem);
                imageView.setImageDrawable(svgaDrawable);
                imageView.a();
            }

            @Override
            public void onError() {
                // If parsing fails, the normal icon is reloaded instead of leaving the view empty.
                loadIcon(item, imageView);
            }
        });
    }

    private void loadIcon(KeyPointItem item, ImageView imageView) {
        iconContainer.setPadding(0, 0 , 0, 0);
        // Also resets the padding that states 2 and 3 added, so a reloaded icon fills its
        // container.
        GlideLoader.with(itemView).load(item.getThumbMediaUrl())
                .options(new ImageOptions().centerCrop())
                .into(imageView);
    }

    /**
     * Registers the listener and tap handler again for the stored item, without touching the
     * title, hint or icon.
     */
    public void rebind(KeyPointAudioPlayer playManager, ResultCallback<KeyPointItem, Boolean> callback) {
        if (item != null) {
            bindSelection(item, playManager, callback);
        }
    }
}
