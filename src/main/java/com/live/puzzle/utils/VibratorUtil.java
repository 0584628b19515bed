package com.live.puzzle.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    /**
     * A short buzz (50 ms) as feedback on a tap that does nothing.
     */
    public static void doLightVibrate(Context context) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50);
        }
    }
}
