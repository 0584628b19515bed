/*
 * Pairs one decoded video frame with the rotation it must be shown at.
 */
package com.vallenix.android.module.video.data;

import android.graphics.Bitmap;

/**
 * 引擎解出的一帧视频和它的旋转角度。
 */
public class RotationBitmap {
    /**
     * Public and mutable, so the same holder can be refilled frame by frame.
     */
    public int rotation;
    public Bitmap bitmap;

    public RotationBitmap(int rotation, Bitmap bitmap) {
        this.rotation = rotation;
        this.bitmap = bitmap;
    }
}
