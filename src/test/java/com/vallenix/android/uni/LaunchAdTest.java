/*
 * Starts the app as a tourist, then polls until the launch ad manager has an active ad whose image
 * the bitmap loader holds. Finally it builds the splash from the package's launch intent and
 * checks that the advert view is visible and that the splash still leads to the home screen.
 */
package com.vallenix.android.uni;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.activity.portal.WelcomeActivity;
import com.vallenix.android.uni.api.AdLauncherApi;
import com.vallenix.truman.activity.HomeActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdLauncherManager;
import unnamed.BitmapLoader;

/**
 * The deferred start-up work: some seconds after the splash the launch ads are fetched and their images
 * cached, and the next start's splash shows the cached ad before it goes on to home.
 */
public class LaunchAdTest extends AppTest {
    /**
     * True only when there is at least one active ad and the first ad's image URL already has a
     * bitmap in the loader.
     */
    private static boolean adCached() {
        List<AdLauncherApi.ApiResult.DatasEntity> ads = AdLauncherManager.getInstance().getActiveAds();
        return !ads.isEmpty() && BitmapLoader.getInstance().getBitmap(ads.get(0).getImageUrl()) != null;
    }

    @Test
    public void cachedAdShowsOnTheNextStart() throws Exception {
        SignIn.tourist();
        assertEquals(HomeActivity.class, StartApp.launch().getClass());
        // Up to 600 rounds, about 30 seconds. Each round sleeps 50 ms of real time and advances
        // the looper clock by 50 ms, so that delayed start-up tasks come due. The loop stops as
        // soon as an ad is cached.
        for (int i = 0; i < 600 && !adCached(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        Application app = RuntimeEnvironment.getApplication();
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.advert_view).getVisibility());
        assertEquals(HomeActivity.class, StartApp.follow(splash).getClass());
    }
}
