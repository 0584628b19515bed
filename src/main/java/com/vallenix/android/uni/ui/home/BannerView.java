/*
 * Shows a closable carousel of banner images and turns a tap on a banner into an action. init
 * inflates the layout, wires the close button, builds a URL router whose callbacks forward to the
 * BannerListener, and then calls loadBanners. loadBanners hides the container if the user closed
 * the banner before or the repository returns no banners. Otherwise it hands the image URLs to the
 * carousel along with cycleViewListener, which loads bitmaps and routes clicks. The banners list
 * is kept so that a clicked position can be mapped back to its target URL.
 */
package com.vallenix.android.uni.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.api.BannerApi;
import com.vallenix.android.uni.feature.xiaomiPush.notify.HandleXiaomiMessageReceiver;
import com.vallenix.android.uni.ui.image.ImageCycleView;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerRepository;
import unnamed.BitmapCache;
import unnamed.BitmapLoader;
import unnamed.RemoteConfigManager;
import unnamed.StringUtils2;
import unnamed.UmengStatistics;
import unnamed.UrlDispatcher;
import unnamed.UrlRouter;
import unnamed.UserDataManager;

public class BannerView extends FbLinearLayout {

    /**
     * Receives the actions that banner URLs resolve to. The router callbacks in init decide which
     * URL kind reaches which method.
     */
    public interface BannerListener {
        void onPrimaryAction();
        void onLectureSetSelected(long id);
        void onUrlOpened(String url);
        void onClose();
    }

    private List<BannerApi.Banner> banners;
    private View bannerContainer;
    private ImageCycleView cycleView;
    private ImageView mkdsGateView;

    private UrlRouter actionHandler;
    private String bannerUrl;

    private BannerListener listener;
    /**
     * No-op listener used when none is given, so the router callbacks can call listener without
     * null checks.
     */
    private static BannerListener EMPTY_LISTENER = new BannerListener() {
        @Override
        public void onPrimaryAction() {
        }
        @Override
        public void onLectureSetSelected(long id) {
        }
        @Override
        public void onUrlOpened(String url) {
        }

        @Override
        public void onClose() {
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, BannerListener listener) {
        super(context);
        if (listener == null){
            this.listener = EMPTY_LISTENER;
        }
        else {
            this.listener = listener;
        }
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attr) {
        inflater.inflate(R.layout.view_banner_home, this, true);
        bannerContainer = findViewById(R.id.banner_container);
        cycleView = (ImageCycleView) findViewById(R.id.image_cycle_view);
        View imageClose = findViewById(R.id.image_close);
        mkdsGateView = (ImageView)findViewById(R.id.image_mkds_gate);
        // Closing is recorded in the question cache before the banner is hidden, so later
        // loadBanners calls keep it hidden. A close event is then logged.
        imageClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDataManager.getTypedInstance().getQuestionCache().closeBanner();
                hideBanner();
                UmengStatistics.getInstance().onEvent(getContext(), "fb_banner_close");
            }
        });

        // The router casts the context to FbActivity, so this view must be created with one.
        // Lecture and lecture-set URLs carry a numeric id after a fixed prefix. Lectures are
        // fetched directly here, while lecture sets, jams, forecast, broadcast and web URLs are
        // handed to the listener.
        actionHandler = UrlRouter.createWith(new UrlDispatcher.ContextUrlListener((FbActivity)getContext()) {
            @Override
            public void onLecture(String url) {
                long lectureId = UrlDispatcher.parseLongId("ke://lectures/", url);
                HandleXiaomiMessageReceiver.fetchLecture(BannerView.this.getContext(), lectureId, true, "banner");
            }

            @Override
            public void onLectureSet(String url) {
                long lectureSetId = UrlDispatcher.parseLongId("ke://lectureSet/", url);
                listener.onLectureSetSelected(lectureSetId);
            }

            // Jams URLs map to onPrimaryAction, and forecast URLs map to onClose.
            @Override
            public void onJams(String url) {
                listener.onPrimaryAction();
            }

            @Override
            public void onForecast(String url) {
                listener.onClose();
            }

            // The URL passed on comes from remote config, not from the banner. Nothing happens
            // when that config value is empty.
            @Override
            public void onBroadcast(String url) {
                String broadcastUrl = RemoteConfigManager.getInstance().getBroadcastUrl();
                if (!StringUtils2.isEmpty(broadcastUrl)) {
                    listener.onUrlOpened(broadcastUrl);
                }
            }

            @Override
            public void onWeb(String url) {
                listener.onUrlOpened(url);
            }
        });

        loadBanners();
    }

    public View getBannerContainer() {
        return bannerContainer;
    }

    public void loadBanners() {
        if (UserDataManager.getTypedInstance().getQuestionCache().isBannerClosed()) {
            hideBanner();
        } else {
            // Requests banners sized to the measured width, with height width / 2.38 truncated: a
            // width of 1080 asks for height 453. The width used is whatever this view has measured
            // at the time of the call.
            banners = BannerRepository.getInstance().getBanners(getMeasuredWidth(), (int)(getMeasuredWidth() / 2.38));
            if (banners == null || banners.size() == 0) {
                hideBanner();
            } else {
                // URLs are collected in banner order, so each carousel position matches its index
                // in banners.
                ArrayList<String> urls = new ArrayList<String>();
                for(BannerApi.Banner b : banners) {
                    urls.add(b.getImageUrl());
                }
                cycleView.setImageResources(urls, cycleViewListener);
                showBanner();
            }
        }
    }

    public void hideBanner() {
        bannerContainer.setVisibility(View.GONE);
    }

    private void showBanner() {
        bannerContainer.setVisibility(View.VISIBLE);
    }


    public ImageView getMkdsGateView() {
        return mkdsGateView;
    }

    private ImageCycleView.Callback cycleViewListener = new ImageCycleView.Callback() {
        @Override
        public void loadImage(final String url, final ImageView imageView) {
            // Uses the already loaded bitmap when there is one. Otherwise it loads asynchronously,
            // sets the result on the same ImageView and stores it with putBoth. On failure the
            // ImageView is left unchanged.
            Bitmap bitmap = BitmapLoader.getInstance().getBitmap(url);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                BitmapLoader.getInstance().getBitmapAsync(url, true, new BitmapCache.BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        BitmapLoader.getInstance().putBoth(url, bitmap);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        }

        @Override
        public void onItemClick(int position, View imageView) {
            // A position beyond the list is ignored. Positions 0 to 3 each log their own click
            // event, and higher positions log none. The banner's URL is kept in bannerUrl and
            // dispatched through the router built in init.
            if (position < banners.size()) {
                switch (position) {
                    case 0:
                        UmengStatistics.getInstance().onSessionEvent("fb_banner_01_click");
                        break;
                    case 1:
                        UmengStatistics.getInstance().onSessionEvent("fb_banner_02_click");
                        break;
                    case 2:
                        UmengStatistics.getInstance().onSessionEvent("fb_banner_03_click");
                        break;
                    case 3:
                        UmengStatistics.getInstance().onSessionEvent("fb_banner_04_click");
                        break;
                    default:
                }
                BannerApi.Banner banner = banners.get(position);
                bannerUrl = banner.getUrl();
                actionHandler.handleContextUrl(getContext(), bannerUrl);
            }
        }

        @Override
        public void onPageChanged(int position) {
        }
    };

}
