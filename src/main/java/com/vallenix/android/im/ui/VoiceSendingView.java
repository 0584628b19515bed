/*
 * Shows a microphone image whose background is a frame animation, which callers start and stop
 * while a voice message is being sent. The constructor inflates the layout and keeps a reference
 * to the drawable so that the two methods can drive it.
 */
package com.vallenix.android.im.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.R;

/**
 * 语音发送中界面
 */
public class VoiceSendingView extends RelativeLayout {
    private AnimationDrawable animation;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.voice_sending, this);
        ImageView microphone = (ImageView) findViewById(R.id.microphone);
        microphone.setBackgroundResource(R.drawable.animation_voice);
        // The cast holds only while animation_voice is an animation-list drawable.
        animation = (AnimationDrawable) microphone.getBackground();
    }

    public void startAnimation() {
        animation.start();
    }

    public void stopAnimation() {
        animation.stop();
    }
}
