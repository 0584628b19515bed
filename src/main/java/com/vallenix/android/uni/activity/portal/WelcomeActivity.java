/*
 * Splash screen. It waits one second and then moves on; if the first active ad has a bitmap, it
 * shows that ad with a countdown image and moves on after two seconds instead. A launch with a
 * "reference" extra skips the ad. Each onResume schedules a fresh timer, and onPause drops pending
 * messages. navigateToNext runs the login check when the session is active and opens the login
 * route otherwise.
 */
package com.vallenix.android.uni.activity.portal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.api.AdLauncherApi;

import java.util.List;

import unnamed.AdLauncherManager;
import unnamed.AppSessionManager;
import unnamed.BitmapLoader;
import unnamed.Router;
import unnamed.StartupHelper;

public class WelcomeActivity extends BaseActivity {

    private final static String TAG = WelcomeActivity.class.getName();

    private Handler handler;

    @ViewId(R.id.default_view)
    private View defaultView;
    @ViewId(R.id.advert_view)
    private ImageView advertView;
    @ViewId(R.id.count_down_imageview)
    private ImageView countDownImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When launched over an existing task, the screen closes itself.
        if(!isTaskRoot()) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppSessionManager)(AppSessionManager.getInstance())).sendAction("page.welcom.load.start");

        // 带有引用参数的进入直接进入下一个
        boolean hasReference = getIntent() != null && getIntent().hasExtra("reference");
        if (hasReference) {
            scheduleEnter();
        } else {
            Bitmap bitmap = null;
            // Only the first active ad is considered. No ads, or a null bitmap from getBitmap,
            // fall back to the plain one-second wait.
            List<AdLauncherApi.ApiResult.DatasEntity> activeAd = AdLauncherManager.getInstance().getActiveAds();
            if(activeAd != null && activeAd.size() > 0) {
                String url = activeAd.get(0).getImageUrl();
                bitmap = BitmapLoader.getInstance().getBitmap(url);
            }

            if(bitmap == null) {
                scheduleEnter();
            } else {
                showAdvert(bitmap);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Dropping pending messages keeps a paused screen from navigating. The next onResume
            // starts the timing again from zero.
            handler.removeCallbacksAndMessages(null);
        }
    }


    private void scheduleEnter() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    navigateToNext();

                }
                return true;
            }
        });
        // Message 1 fires once, after 1000 ms, and triggers navigateToNext.
        handler.sendEmptyMessageDelayed(1, 1000L);
    }

    private void showAdvert(Bitmap bitmap) {
        defaultView.setVisibility(View.GONE);
        advertView.setImageBitmap(bitmap);
        advertView.setVisibility(View.VISIBLE);

        countDownImageView.setVisibility(View.VISIBLE);
        // Message 1 after one second sets the sec3 image and queues message 0 for one more second,
        // and message 0 navigates. The ad therefore stays about two seconds in total.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    countDownImageView.setImageResource(R.drawable.sec3);
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    navigateToNext();
                }
                return true;
            }
        });
        // 广告滞留时间
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void navigateToNext() {
        ((AppSessionManager)(AppSessionManager.getInstance())).sendAction("page.welcom.load.end");
        // With an active session the startup helper decides where to go. Otherwise the login route
        // opens and this screen finishes.
        if (AppSessionManager.getInstance().isAppActive()) {
            StartupHelper.checkLoginAndEnter(getActivity());
        } else {
            Router.getInstance().openPath(getActivity(), "/login_register");
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected int getWindowBgResId() {
        // Returns 0 rather than a drawable id for the window background.
        return 0;
    }

    @Override
    protected void setStatusBar() {
    }
}
