/*
 * Shows an integer as text and can count it up to a target in timed steps, or hold a value until
 * an exposure callback arrives. AnimationHandler posts delayed messages on the Looper of the
 * thread that created the view. Each message shows one value and posts the next until the text
 * reaches currentNumber. Values set without animation wait in pendingNumber, and onExposure
 * replays them through setValue with animation on.
 */
package com.vallenix.android.common.ui.magic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import unnamed.ExposureItem;

public class MagicIntView extends TextView implements ExposureItem {
    /**
     * Set by scheduleSteps before the first step is posted, and read by the handler on each step.
     */
    private int stepSize;
    private AnimationHandler handler;
    private int frameDelay;
    /**
     * Target of the last display or animation, null until one runs; it must hold the new target
     * before the first delayed step fires, since the handler counts toward it.
     */
    private Integer currentNumber;
    /**
     * Static, so changing these affects every instance.
     */
    public static String emptyText = "?";
    public static int emptyNumber = -1;

    private void init(){
        handler = new AnimationHandler();
        setText("0");
    }

    public MagicIntView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MagicIntView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MagicIntView(Context context) {
        super (context);
        init();
    }

    public void display(int number){
        handler.cancelUpdates();
        if(number == emptyNumber){
            setText(emptyText);
            setNumber(emptyNumber);
        }
        else{
            showText(number);
            setNumber(number);
        }
    }
    /**
     * Counts the text up from zero to the given number when animate is true;
     * otherwise keeps the number until the view is exposed.
     */
    public void setValue(int number, boolean animate) {
        animateTo(number, 1, animate);
    }

    /**
     * setValue, the only caller, passes startNumber 1.
     */
    private void animateTo(int number, int startNumber, boolean animate) {
        if(animate == false){
            pendingNumber = number;
        }
        else if(number == emptyNumber) {
            handler.cancelUpdates();
            setText(emptyText);
            setNumber(emptyNumber);
        }
        else if (currentNumber == null || number != currentNumber) {
            handler.cancelUpdates();
            scheduleSteps(0, number, startNumber);
            setNumber(number);
        }
    }

    private void scheduleSteps(int srcNumber, int destinationNumber, int startNumber) {

        // Targets of zero or below are shown at once, with no counting.
        if (destinationNumber <= srcNumber) {
            showText(destinationNumber);
            return;
        }

        final float targetDuration = 800f;
        float deltaValue = destinationNumber - srcNumber;
        // Aims at about 800 ms in total with at least 25 ms per frame. For 100, the delay
        // round(800/100)=8 is raised to 25 and the step is round(25*100/800)=3. For 10, the delay
        // is 80 and the step is 1.
        int frameDelay = Math.round(targetDuration * startNumber / deltaValue);
        frameDelay = Math.max(frameDelay, 25);
        int stepSize = Math.round(frameDelay * deltaValue / targetDuration);
        stepSize = stepSize > 0 ? stepSize : 1;

        this.frameDelay = frameDelay;
        this.stepSize = stepSize;

        handler.scheduleUpdate(srcNumber);
    }

    private void showText(int number) {
        String text = String.valueOf(number);
        setText(text);
    }

    private void setNumber(int newValue) {
        currentNumber = newValue;
    }



    /**
     * Posts delayed steps that count the shown number up to the current number.
     */
    class AnimationHandler extends Handler{

        private static final int MSG_ANIMATE = 0;

        public void cancelUpdates() {
            removeMessages(MSG_ANIMATE);
        }

        public void scheduleUpdate(int nextValue) {
            sendMessageDelayed(obtainMessage(MSG_ANIMATE, nextValue), frameDelay);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ANIMATE:
                    final int nextValue = (Integer) msg.obj;
                    showText(nextValue);
                    // Each step is clamped to the target, so steps of 3 toward 100 show 0, 3, ...,
                    // 99, 100 and then stop.
                    if (nextValue < currentNumber) {
                        int delta = nextValue + stepSize;
                        if (delta > currentNumber) {
                            delta = currentNumber;
                        }
                        scheduleUpdate(delta);
                    }
                    else {
                        cancelUpdates();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }


    private Integer pendingNumber;
    @Override
    public View getView() {
        return this;
    }
    @Override
    public void onExposure() {
        if(isExposureEnabled()) {
            // Cleared afterwards, so each pending value animates at most once.
            if(!pendingNumber.equals(currentNumber)) {
                setValue(pendingNumber, true);
            }
            pendingNumber = null;
        }
    }

    @Override
    public boolean isExposureEnabled() {
        return pendingNumber != null;
    }

    @Override
    public int getExposureTolerance() {
        return 0;
    }
}
