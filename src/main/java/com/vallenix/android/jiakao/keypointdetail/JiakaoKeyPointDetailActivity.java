/*
 * Shows one key-point item as an optional video above HTML content, for the course, key point and
 * item ids in the route. onCreate registers an observer on a LiveData holder and then starts the
 * request. The response is posted to that holder, and the observer either sets up the player and
 * cover or hides the player, then loads the rewritten HTML into the web view. A failed request
 * closes the activity, and the title bar's right button opens a share dialog.
 */
package com.vallenix.android.jiakao.keypointdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.videoplayer.FbVideoPlayerView;
import com.vallenix.android.webview.FbWebView;

import java.util.Locale;

import unnamed.ApiRequests;
import unnamed.ApiUrlBuilder;
import unnamed.ErrorAwareSubscriber;
import unnamed.GlideLoader;
import unnamed.R;
import unnamed.QueryStrings;
import unnamed.RequestParams;
import android.arch.lifecycle.MutableLiveData;
import unnamed.Statistics2;

@Route("/{tiCourseId}/keypoints/{keypointId}/items/{itemId}")
public class JiakaoKeyPointDetailActivity extends BaseActivity {

    @PathVariable
    private int tiCourseId;

    @PathVariable
    private int keypointId;

    /**
     * Together with the two ids above, read only by the loadDetail call in onCreate.
     */
    @PathVariable
    private int itemId;

    @BindView(R.id.video)
    FbVideoPlayerView videoView;

    @BindView(R.id.webview)
    FbWebView webView;

    /**
     * Connects the background request to the UI: postValue may run off the main thread, and the
     * observer receives the value on the main thread while the activity is active.
     */
    private MutableLiveData<ItemDetail> detailData = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                share();
            }
        });

        // Tied to this activity's lifecycle, so a result that arrives while the activity is
        // stopped is held until it becomes active and is dropped once it is destroyed.
        detailData.observe(this, detail -> {
            if (!detail.isHasVideo()) {
                videoView.setVisibility(View.GONE);
            } else {
                videoView.setVisibility(View.VISIBLE);
                FbVideoPlayerView.VideoSource videoSource = new FbVideoPlayerView.VideoSource("", detail.getMediaUrl());
                // The activity's hash code serves as the video id.
                videoSource.setId(hashCode());
                if (detail.getMediaMeta() != null) {
                    videoSource.setSize(detail.getMediaMeta().getWidth(), detail.getMediaMeta().getHeight());
                }
                videoView.setVideo(videoSource, null);
                // An empty cover URL passes through unchanged. Otherwise its width query parameter
                // is set to the screen width in pixels, for example 1080.
                String coverUrl = TextUtils.isEmpty(detail.getCover()) ? detail.getCover() :
                        QueryStrings.replaceQueryParam(detail.getCover(), "width", String.valueOf(ScreenUtils.getScreenWidth()));
                GlideLoader.with(this).load(coverUrl).into(videoView.getCoverView());
            }
            String html = buildHtml(detail);
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        });
        loadDetail(tiCourseId, keypointId, itemId);

        Statistics2.onEventWithId(50110003L);
    }

    /**
     * Wraps the content in a page with a device-width viewport, sets every quoted numeric width to
     * 100% and deletes quoted numeric heights, so fixed-size elements scale to the screen. For
     * example, width="640px" height="480" becomes width="100%" followed by a blank. The viewport's
     * width=device-width has no quoted digits, so it is left alone.
     */
    private String buildHtml(ItemDetail detail) {
        String html = String.format("<html><head>" +
                        "<meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\">" +
                        "<meta name=\"viewport\" content=\"" +
                        "width=device-width, initial-scale=1.0\"></head><body>%s</body><html>",
                detail.getContent()).replaceAll("width=\"[0-9]+(px)?\"", "width=\"100%\"")
                           .replaceAll("height=\"[0-9]+(px)?\"", "");
        return html;
    }

    @Override
    public void onBackPressed() {
        // A back press first leaves full-screen playback and closes the activity only when the
        // player is not full-screen.
        if (videoView.isFullScreen()) {
            videoView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jiakao_video_detail_activity;
    }

    private void loadDetail(int tiCourseId, int keypointId, int itemId) {
        // The request is built inside the supplier, so the URL and params are created only when it
        // runs. With ids 12 and 34, the path is /keypoints/12/items/34, and the course id goes in
        // the ape_course_id parameter.
        ApiRequests.<ItemDetail>fromSupplier(() -> {
            RequestParams params = new RequestParams();
            params.addParam("ape_course_id", tiCourseId);
            return ApiRequests.requestObject(
                    ApiUrlBuilder.buildApiUrl(String.format(Locale.CHINA, "/keypoints/%d/items/%d", keypointId, itemId)),
                    params, ItemDetail.class);
        }).subscribe(new ErrorAwareSubscriber<ItemDetail>() {
            @Override
            public void onNext(ItemDetail detail) {
                super.onNext(detail);
                detailData.postValue(detail);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Without a detail there is nothing to show, so any error closes the activity once
                // the base subscriber has handled it.
                finish();
            }
        });
    }

    private void share() {
        ShareInfo info = new ShareInfo();
        info.setJumpUrl("http://m.app.example/#/download/gwy");
        info.setDescription("下载示例App，驾考题免费刷！");
        info.setText("下载示例App，驾考题免费刷！ http://m.app.example/#/download/gwy");
        info.setTitle("下载示例App，驾考题免费刷！");
        Bundle args = new Bundle();
        // The ShareInfo goes into the arguments as a Serializable, keyed by its class name, for
        // the ShareFragment shown next.
        args.putSerializable(ShareInfo.class.getName(), info);
        getContextDelegate().showDialog(ShareFragment.class, args);

        Statistics2.onEventWithId(50110004L);
    }
}
