/*
 * Shows point-reward tips one at a time as a small panel window over the top activity, each for 3
 * seconds. enqueueTip adds a tip to a shared queue and, if nothing is showing, posts showTip to
 * the main thread. showTip adds the view and starts a timer that removes it, drops the tip from
 * the queue and shows the next one. The manager also observes the shown activity's lifecycle, so
 * on pause clearTip removes the view, cancels the timer and empties the queue.
 */
package com.vallenix.android.module.pay.coin;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.AppRuntime;
import io.reactivex.Observable;
import unnamed.MainSchedulers;
import unnamed.PointsInfo;
import unnamed.R;
import unnamed.Statistics2;
import io.reactivex.disposables.Disposable;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

public class CoinTipManager implements LifecycleObserver {

    /**
     * Single shared instance, created on the first getInstance call under a class lock.
     */
    private static CoinTipManager instance;

    private CoinTipManager() {
    }

    public static CoinTipManager getInstance() {
        if (instance == null) {
            synchronized (CoinTipManager.class) {
                if (instance == null) {
                    instance = new CoinTipManager();
                }
            }
        }
        return instance;
    }


    /**
     * Tips waiting or on screen; showTip always takes the next tip from index 0. Copy-on-write
     * lets enqueueTip's caller thread add while the main thread reads and removes.
     */
    private List<PointsInfo> pendingTips = new CopyOnWriteArrayList<>();
    private View tipView;
    private WindowManager windowManager;
    private PointsInfo currentTip;
    private Disposable dismissTimer;

    public synchronized void enqueueTip(PointsInfo tip) {
        pendingTips.add(tip);
        // currentTip is set here, before showTip runs on the main thread, so later calls only
        // queue their tip instead of starting a second display.
        if (currentTip == null) {
            currentTip = tip;
            Observable.just(1)
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(integer -> showTip(tip));
        }
    }

    private void showTip(PointsInfo tip) {
        // A null tip, a tip with empty detail, or a count of zero or less is dropped, and the next
        // queued tip is tried at once by recursion.
        if (tip == null || StringUtils.isEmpty(tip.detail) || tip.count <= 0) {
            pendingTips.remove(tip);
            currentTip = null;
            if (pendingTips.size() > 0) {
                showTip(pendingTips.get(0));
            }
            return;
        }
        Activity activity;
        Context context = AppRuntime.getInstance().getApplication();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams params;
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        activity = ActivityUtils.getTopActivity();
        // Without a top FragmentActivity there is no window token or lifecycle to attach to, so
        // the whole queue is discarded rather than kept for later.
        if (activity == null || !(activity instanceof FragmentActivity)) {
            this.currentTip = null;
            pendingTips.clear();
            return;
        }
        // The panel window type needs the activity's window token. Observing that activity makes
        // its ON_PAUSE call clearTip.
        params.token = activity.getWindow().getDecorView().getWindowToken();
        ((FragmentActivity) activity).getLifecycle().addObserver(this);
        this.currentTip = tip;
        tipView = LayoutInflater.from(context).inflate(R.layout.pay_coin_get_tip, null);
        tipView.setBackgroundResource(android.R.color.transparent);
        TextView tvTitle = tipView.findViewById(R.id.coin_get_title);
        tvTitle.setText(tip.detail);
        TextView tvCount = tipView.findViewById(R.id.coin_get_count);
        // The count gets a leading plus sign: a count of 5 shows +5 followed by the unit text.
        tvCount.setText(String.format("+%s粉币", tip.count));
        windowManager.addView(tipView, params);

        // After 3000 ms on the main thread, the timer removes the view, drops the tip from the
        // queue and shows the next queued tip. Tips enqueued during the display are shown this
        // way.
        dismissTimer = Observable.just(1)
                .delay(3000, TimeUnit.MILLISECONDS)
                .observeOn(MainSchedulers.mainThread())
                .subscribe(integer -> {
                    dismissTimer = null;
                    pendingTips.remove(currentTip);
                    windowManager.removeView(tipView);
                    currentTip = null;
                    tipView = null;
                    if (pendingTips.size() > 0) {
                        showTip(pendingTips.get(0));
                    }
                });
        Statistics2.onEventWithId(40011400, "eventname", currentTip.label);
    }

    /**
     * Runs when the observed activity pauses. Disposing the timer stops it from removing a view
     * that is already removed here. Tips still queued are dropped, not shown later.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void clearTip() {
        if (dismissTimer != null) {
            dismissTimer.dispose();
        }
        if (windowManager != null && tipView != null) {
            windowManager.removeView(tipView);
        }
        pendingTips.clear();
        tipView = null;
        windowManager = null;
        currentTip = null;
    }
}
