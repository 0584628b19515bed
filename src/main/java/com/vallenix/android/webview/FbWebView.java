/*
 * A WebView subclass that applies one fixed set of settings at construction and owns its own page
 * client and chrome client. Callers never reach those clients directly: the three setters forward
 * a page-load listener, a URL-interception callback and a fullscreen helper to them. Scroll
 * changes are passed on to one optional listener held in a field.
 */
package com.vallenix.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.ResultCallback;
import unnamed.FullscreenChromeClient;
import unnamed.FullscreenHelper;
import unnamed.UrlInterceptWebClient;

public class FbWebView extends WebView {

    /**
     * Created in setupWebView, which every constructor calls, so it is set before any public
     * setter can run.
     */
    private UrlInterceptWebClient pageClient;
    private FullscreenChromeClient chromeClient;
    /**
     * At most one listener is held; setting a new one replaces the old, and null stops the
     * callbacks.
     */
    private ScrollChangeListener scrollListener;

    public FbWebView(Context context) {
        super(context);
        setupWebView();
    }

    public FbWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public FbWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebView();
    }

    /**
     * Runs from all three constructors after super, so the view is set up the same way however it
     * is inflated or built in code.
     */
    private void setupWebView() {
        WebSettings weblSettings = this.getSettings();
        weblSettings.setJavaScriptEnabled(true);
        weblSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        weblSettings.setDatabaseEnabled(true);
        weblSettings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lets the page use its own viewport width and
        // start fully zoomed out to the screen; zoom is then turned off below.
        weblSettings.setUseWideViewPort(true);
        weblSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        weblSettings.setSupportZoom(false);
        weblSettings.setBuiltInZoomControls(false);
        weblSettings.setDisplayZoomControls(false);

        // Lets media start playing without a user tap, for example video that plays on load.
        weblSettings.setMediaPlaybackRequiresUserGesture(false);

        pageClient = new UrlInterceptWebClient(getContext());
        this.setWebViewClient(pageClient);
        chromeClient = new FullscreenChromeClient();
        this.setWebChromeClient(chromeClient);
    }

    /**
     * Passes the listener on to the page client; the null guard only matters if this runs before
     * setupWebView.
     */
    public void setOnPageLoadingListener(UrlInterceptWebClient.PageListener listener) {
        if (pageClient != null) {
            pageClient.setPageListener(listener);
        }
    }

    public void setOpenUrlCallback(ResultCallback<String, Boolean> callback) {
        if (pageClient != null) {
            pageClient.setUrlInterceptor(callback);
        }
    }

    public void setWebViewVideoFullScreenUtil(FullscreenHelper fullscreenHelper) {
        if (chromeClient != null) {
            chromeClient.setFullscreenHelper(fullscreenHelper);
        }
    }

    public interface ScrollChangeListener {
        void onScrolled(View scrollView, int l, int t, int oldl, int oldt);
    }

    /**
     * The parameter type is this class's own interface, so this is an overload alongside View's
     * method of the same name, not an override of it.
     */
    public void setOnScrollChangeListener(ScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Passes this view as the source, so one listener can serve several views.
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }
}
