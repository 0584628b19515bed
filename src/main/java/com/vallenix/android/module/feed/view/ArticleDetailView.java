/*
 * Hosts an article page in a WebView with a like button below it. loadArticleUrl builds the page
 * URL, configures the WebView and loads the page. The client flags errors on the main URL and,
 * after each page finish, schedules a debounced one-time read report; that report broadcasts the
 * article id locally unless an error was flagged. Links from the page go to the in-app browser
 * only after the report has run. bindLike keeps the like state and count on an ArticleInfo and
 * mirrors them into the views, using the count view's tag as the current state.
 */
package com.vallenix.android.module.feed.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.feed.api.FeedInfoApi;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.webview.FbWebView;

import unnamed.ArticleUrls;
import unnamed.FullscreenHelper;
import unnamed.IntentUtils;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.StringUtils2;
import unnamed.UrlInterceptWebClient;
import unnamed.WebCookieSync;

public class ArticleDetailView extends FbLinearLayout {
    public static class MediaBridge {
        @JavascriptInterface
        public void play() {

        }

        @JavascriptInterface
        public void pause() {

        }

        @JavascriptInterface
        public void setProgress(int progress) {

        }
    }

    public static class PageStateBridge {
        @JavascriptInterface
        public void domReady() {

        }

        @JavascriptInterface
        public void renderEnd() {

        }
    }

    /**
     * onWebViewReady comes during setup, before the URL loads. onPageStarted comes on each page
     * start. onReadStart comes once, after the first page finish, followed by onReadSent only if
     * no load error was flagged.
     */
    public interface ArticleDetailCallback {
        void onPageStarted();
        void onWebViewReady(WebView webView);
        void onLiked();
        void onUnliked();
        void onReadStart();
        void onReadSent();
    }

    @BindView(R.id.feed_detail_webview)
    FbWebView webView;
    @BindView(R.id.feed_like_container)
    ViewGroup likeContainer;
    @BindView(R.id.like_count)
    TextView likeNumView;
    @BindView(R.id.like_anim)
    ImageView likeAnim;

    private FullscreenHelper fullScreenUtil;

    private Article article;

    /**
     * Both flags are only ever set to true in this class, so they carry over if loadArticleUrl is
     * called again on the same view.
     */
    private boolean loadError = false;
    private boolean readReported = false;
    /**
     * Created on each load; reportRunnable captures that load's article id and callback.
     */
    private Handler handler;
    private Runnable reportRunnable;

    public ArticleDetailView(Activity context, View videoView, ViewGroup player) {
        super(context);

        fullScreenUtil = new FullscreenHelper(context, videoView, player);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        ButterKnife.bind(this, inflater.inflate(R.layout.feed_view_article_detail, this));
    }

    public void loadArticle(Article article, String articleUrl, final ArticleDetailCallback callback) {
        this.article = article;
        loadArticleUrl(article.getId(), articleUrl, callback);
    }

    public void loadArticleUrl(final String articleId, String articleUrl, final ArticleDetailCallback callback) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. Both fields are assigned before setupWebView installs the client that uses
        // them.
        handler = new Handler();
        reportRunnable = () -> reportRead(articleId, callback);

        setupWebView(callback);

        articleUrl = StringUtils2.isEmpty(articleUrl) ? ArticleUrls.articleDetailUrl(articleId) : articleUrl;
        // An empty URL falls back to the standard detail URL for the id. deviceType=2 is then
        // appended with the right separator: "/a/7" becomes "/a/7?deviceType=2", and "/a/7?x=1"
        // becomes "/a/7?x=1&deviceType=2".
        String url = articleUrl.contains("?") ? (articleUrl + "&deviceType=2") : (articleUrl + "?deviceType=2");

        // Cookies are synced before loadUrl so they are in place for the first request.
        WebCookieSync.syncCookies(getContext());
        webView.loadUrl(url);
    }

    private void setupWebView(final ArticleDetailCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This static setting applies to every WebView in the process and follows the app's
            // debug flag.
            FbWebView.setWebContentsDebuggingEnabled(FbAppConfig.getInstance().isDebugEnabled());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure content instead of blocking
            // all of it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (callback != null) {
            // Called before the client, the download listener and the URL are set, so the caller
            // can adjust the WebView before anything loads.
            callback.onWebViewReady(webView);
        }

        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                IntentUtils.openUrl(getContext(), url));

        webView.setWebViewClient(new UrlInterceptWebClient(getContext()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (callback != null) {
                    callback.onPageStarted();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Only a failure of the page's own URL counts; failed images or scripts at other
                // URLs leave loadError false.
                if (webView.getUrl().equals(failingUrl)) {
                    loadError = true;
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && webView.getUrl().equals(request.getUrl().toString())) {
                    loadError = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                // An HTTP error status on the main URL counts as a load error too, so it also
                // suppresses the read broadcast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && webView.getUrl().equals(request.getUrl().toString())) {
                    loadError = true;
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                scheduleReport();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request instead of proceeding; loadError is
                // not set here.
                handler.cancel();
            }
        });

        webView.setOpenUrlCallback(url -> {
            // Returning true takes over the URL: after the read report, http and https links open
            // in the /browser route. Before the report, or for any other scheme, false is
            // returned.
            if (readReported && (url.startsWith("http://") || url.startsWith("https://"))) {
                Router.getInstance().open(getContext(),
                        new RouteRequest.Builder().setUrl("/browser").putParam("url", url).build());
                return true;
            }
            return false;
        });

        webView.setWebViewVideoFullScreenUtil(fullScreenUtil);
    }

    /**
     * The synchronized readReported check makes the body run at most once per view instance.
     */
    private synchronized void reportRead(String articleId, ArticleDetailCallback callback) {
        if (!readReported) {
            readReported = true;
            if (callback != null) {
                callback.onReadStart();
            }

            if (!loadError) {
                Intent intent = new Intent("article.action.read");
                intent.putExtra("article.id", articleId);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                if (callback != null) {
                    callback.onReadSent();
                }
            }
        }
    }

    private void scheduleReport() {
        // Removing the pending run first debounces the report. If pages finish at 0 ms and 60 ms,
        // only the run posted at 60 ms fires, at 160 ms.
        handler.removeCallbacks(reportRunnable);
        handler.postDelayed(reportRunnable, 100);
    }

    /**
     * refreshLikeView sets likeNumView's tag before any click; the click unboxes it as the current
     * like state. With a null articleInfo, nothing is shown and clicks only log the event.
     */
    public void bindLike(final FeedInfoApi.ArticleInfo articleInfo, final ArticleDetailCallback callback) {
        likeContainer.setOnClickListener(v -> {
            Statistics2.getInstance().onEvent(getContext(), "30020007");
            if (articleInfo != null) {
                if ((boolean) likeNumView.getTag()) {
                    articleInfo.like = false;
                    articleInfo.likeNum--;
                    // Clamped so that a liked count of 0 becomes 0 on unlike, not -1. The state
                    // changes locally and nothing here reverts it.
                    if (articleInfo.likeNum < 0) {
                        articleInfo.likeNum = 0;
                    }

                    if (callback != null) {
                        callback.onUnliked();
                    }
                } else {
                    articleInfo.like = true;
                    articleInfo.likeNum++;

                    if (callback != null) {
                        callback.onLiked();
                    }
                    playLikeAnimation(likeAnim);
                }
                refreshLikeView(articleInfo);
            }
        });

        if (articleInfo != null) {
            refreshLikeView(articleInfo);
        }
    }

    private void playLikeAnimation(ImageView likeAnim) {
        likeAnim.setVisibility(View.VISIBLE);
        // A new animation drawable is fetched on every tap, and the view is hidden again 1000 ms
        // later.
        AnimationDrawable anim = (AnimationDrawable) likeAnim.getResources().getDrawable(R.drawable.feed_like_anim);
        likeAnim.setImageDrawable(anim);
        anim.start();
        likeAnim.postDelayed(() -> likeAnim.setVisibility(View.GONE), 1000);
    }

    private void refreshLikeView(FeedInfoApi.ArticleInfo articleInfo) {
        // The selected state drives the container's and the count's styling. The tag written below
        // is what the next click reads.
        likeContainer.setSelected(articleInfo.like);

        likeNumView.setSelected(articleInfo.like);
        likeNumView.setText(articleInfo.likeNum + "");
        likeNumView.setTag(articleInfo.like);
        likeContainer.setVisibility(View.VISIBLE);
    }

    public WebView getWebView() {
        return webView;
    }
}
