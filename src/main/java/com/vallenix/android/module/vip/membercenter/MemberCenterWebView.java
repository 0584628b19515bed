/*
 * WebView for the member center; every constructor configures it the same way through
 * initSettings. The host supplies a progress view, a FullscreenHelper for HTML5 video, a URL
 * callback and a scroll listener through setters. Navigation requests go first to the URL callback
 * and then to Router. The progress view appears when a page starts and hides at 70 percent
 * progress or when the page finishes. Any SSL error cancels the load.
 */
package com.vallenix.android.module.vip.membercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.FullscreenHelper;
import unnamed.ResultCallback;
import unnamed.Router;

public class MemberCenterWebView extends WebView {
    private FullscreenHelper fullScreenUtil;
    private View progressView;
    private ResultCallback<String, Boolean> openUrlCallback;
    private OnScrollChangeListenerCompat scrollChangeListener;

    public MemberCenterWebView(Context context) {
        super(context);
        initSettings();
    }

    public MemberCenterWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public MemberCenterWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    public void setWebViewVideoFullScreenUtil(FullscreenHelper fullScreenUtil) {
        this.fullScreenUtil = fullScreenUtil;
    }

    public void setProgressView(View progressView) {
        this.progressView = progressView;
    }

    public void setOpenUrlCallback(ResultCallback<String, Boolean> openUrlCallback) {
        this.openUrlCallback = openUrlCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The scroll listener is called without a null check, so setOnScrollChangeListenerCompat
        // must be called before the view can scroll.
        super.onScrollChanged(l, t, oldl, oldt);
        scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
    }

    public void setOnScrollChangeListenerCompat(OnScrollChangeListenerCompat scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    private void initSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(true); //支持缩放，是下面那个的前提
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        // Mixed content mode exists from API 21; compatibility mode lets an https page load some
        // http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The check admits API 17 and up, where setMediaPlaybackRequiresUserGesture exists; false
        // lets page media start without a tap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (openUrlCallback != null && openUrlCallback.call(url)) {
                    return true;
                }
                return Router.getInstance().handle(getContext(), url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressView != null) {
                    progressView.setVisibility(VISIBLE);
                    // bringToFront keeps the progress view drawn above the page content in its
                    // parent.
                    progressView.bringToFront();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressView != null) {
                    progressView.setVisibility(GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with any certificate problem is not shown, and nothing
                // here reports it to the host.
                handler.cancel();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The helper shows the video view. super is called either way, so without a helper
                // fullscreen video goes unhandled.
                if (fullScreenUtil != null) {
                    fullScreenUtil.showCustomView(view, callback);
                }
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                if (fullScreenUtil != null) {
                    fullScreenUtil.hideCustomView();
                }
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the progress view before loading completes: at 65 percent it stays, at 70
                // it goes, and onPageFinished hides it in any case.
                if (newProgress >= 70 && progressView != null) {
                    progressView.setVisibility(GONE);
                }
            }
        });

    }

    /**
     * Receives the view plus the new and old scroll offsets exactly as passed to onScrollChanged.
     */
    public interface OnScrollChangeListenerCompat {
        void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
