/*
 * Supplies launch ads for the current course prefix and screen size through one shared instance.
 * Its constructor listens for the local broadcast "course.set.selected" and answers it with
 * prefetchAdImages. That method makes a network-only API call, and on success a background thread
 * loads each ad image through AdBitmapLoader. getActiveAds reads only the offline cache of the
 * same API, built from the same prefix and display size, and keeps the ads whose time window
 * contains the current moment. Both need AppSessionManager to hold an activity so the display can
 * be measured.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.uni.api.AdLauncherApi;
import com.vallenix.android.uni.api.AdLauncherApi.ApiResult;
import com.vallenix.android.uni.api.AdLauncherApi.ApiResult.DatasEntity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class AdLauncherManager extends UserDataComponent {
    private static AdLauncherManager instance;

    /**
     * Creates the instance lazily under a class lock. The constructor is private, so the receiver
     * registration in it happens once per created instance.
     */
    public static AdLauncherManager getInstance() {
        if (instance == null) {
            synchronized (AdLauncherManager.class) {
                if (instance == null) {
                    instance = new AdLauncherManager();
                }
            }
        }
        return instance;
    }

    private AdLauncherManager() {
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication().getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Calls through getInstance, which returns the single instance holding this
                // receiver.
                AdLauncherManager.getInstance().prefetchAdImages();
            }
        }, new IntentFilter("course.set.selected"));
    }

    public List<DatasEntity> getActiveAds() {
        List<DatasEntity> result = new ArrayList();
        Point size = new Point();
        AppSessionManager.getInstance().getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        // Reads only the offline cache and sends no request, so this is null until a call of this
        // API has been cached.
        ApiResult apiResult = (ApiResult) new AdLauncherApi(TikuCourseSetManager.getInstance().currentPrefix(), size.x, size.y).getOffilneCache();
        if (apiResult != null) {
            long currentTime = System.currentTimeMillis();
            for (DatasEntity data : apiResult.getDatas()) {
                // Both bounds are exclusive. With start 1000 and end 2000, a current time of 1000
                // or 2000 is skipped and 1500 is kept.
                if (currentTime > data.getStartTime() && currentTime < data.getEndTime()) {
                    result.add(data);
                }
            }
        }
        return result;
    }

    public void prefetchAdImages() {
        Activity topActivity = AppSessionManager.getInstance().getActivity();
        Point size = new Point();
        topActivity.getWindowManager().getDefaultDisplay().getSize(size);
        // Uses IGNORE_OFFLINE_CACHE, so the fresh result goes through onSuccess.
        new AdLauncherApi(TikuCourseSetManager.getInstance().currentPrefix(), size.x, size.y) {
            @Override
            protected void onSuccess(Object data) {
                cacheImages((ApiResult) data);
            }

            protected void cacheImages(final ApiResult response) {
                // Images load on a separate thread so onSuccess returns at once. A failed image is
                // logged and the loop moves on to the next URL.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        for (DatasEntity data : response.getDatas()) {
                            try {
                                AdBitmapLoader.getInstance().loadBitmapOrThrow(data.getImageUrl());
                            } catch (ApiCallException e) {
                                ThrowableExtension.printStackTrace(e);
                            } catch (CancelException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                }.start();
            }
        }.call(AppSessionManager.getInstance().getActivity(), AbstractApi.CacheType.IGNORE_OFFLINE_CACHE);
    }
}
