/*
 * Shows the user's points page in a web view under a title bar that fades from transparent to
 * white as the page scrolls. onCreate wires the title bar's menu button, a loading dialog around
 * each page load, and a URL router whose plain web links open the "/browser" route. It then syncs
 * cookies and loads the points URL for the current course set. Scroll events feed
 * updateTitleBarAlpha, which sets the title bar and status bar colours and recolours each text and
 * image inside the bar through tintViewColor.
 */
package com.vallenix.android.uni.feature.points.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.points.dialog.PointsMoreMenuDialog;
import com.vallenix.android.webview.FbWebView;

import unnamed.TikuCourseSetManager;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.ScoreWebUrls;
import unnamed.UrlDispatcher;
import unnamed.UrlInterceptWebClient;
import unnamed.UrlRouter;
import unnamed.WebCookieSync;
import unnamed.WindowUiUtils;

@Route("/my/points")
public class MyPointsActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.webview)
    FbWebView webView;

    /**
     * Lays content under a transparent status bar with light-status-bar mode off. This is the same
     * state updateTitleBarAlpha sets at scroll position 0 or above the top.
     */
    @Override
    protected void setStatusBar() {
        WindowUiUtils.setFullscreenLayout(getWindow());
        WindowUiUtils.setStatusBarColor(getWindow(), android.R.color.transparent);
        WindowUiUtils.disableLightStatusBar(getWindow());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                MyPointsActivity.this.mContextDelegate.showDialog(PointsMoreMenuDialog.class);
            }
        });
        webView.setOnPageLoadingListener(new UrlInterceptWebClient.PageListener() {
            @Override
            public void onPageStarted(WebView webView, String url) {
                MyPointsActivity.this.mContextDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                MyPointsActivity.this.mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
            }
        });
        // URLs the page opens are tried as app routes first. onWeb handles plain web URLs by
        // opening the "/browser" route with that URL and a fixed title.
        UrlRouter urlRouter = UrlRouter.createWith(new UrlDispatcher.ContextUrlListener(getActivity()) {
            @Override
            public void onWeb(String url) {
                RouteRequest routeRequest = new RouteRequest.Builder().setUrl("/browser")
                        .putParam("title", "粉币商城")
                        .putParam("url", url).build();
                Router.getInstance().open(MyPointsActivity.this.getActivity(), routeRequest);
            }
        });
        // The callback returns true when the router handled the URL or the URL starts with "http",
        // and false otherwise.
        webView.setOpenUrlCallback(url -> urlRouter.handleContextUrl(getActivity(), url) || url.startsWith("http"));
        webView.setOnScrollChangeListener(new FbWebView.ScrollChangeListener() {
            @Override
            public void onScrolled(View scrollView, int l, int t, int oldl, int oldt) {
                MyPointsActivity.this.updateTitleBarAlpha(t);
            }
        });
        // Cookies are synced before loadUrl, so the first page request can use them.
        WebCookieSync.syncCookies(this);
        webView.loadUrl(ScoreWebUrls.buildScoreUrl(FbAppConfig.getInstance().getApiPrefix(), TikuCourseSetManager.getInstance().currentId()));
    }

    private void updateTitleBarAlpha(int t) {
        // The fade spans 174dp minus 69dp, which is 105dp of scroll. At a density of 2 that is 348
        // - 138 = 210 px.
        int basePx = SizeUtils.dp2px(69);
        // 透明渐变变化区间
        int offset = SizeUtils.dp2px(174) - basePx;
        // Guards the division by offset further down.
        if (offset == 0) {
            return;
        }
        // At or above the top of the page the bar is fully transparent, with a white tint and
        // light-status-bar mode off.
        if (t <= 0) {
            titleBar.setBackgroundColor(0);
            WindowUiUtils.setStatusBarColor(getWindow(), android.R.color.transparent);
            tintViewColor(titleBar, 0xffffffff);
            WindowUiUtils.disableLightStatusBar(getActivity().getWindow());
        } else if (t >= offset) {
            titleBar.setBackgroundColor(0xffffffff);
            WindowUiUtils.setStatusBarColor(getWindow(), 0xffffffff);
            tintViewColor(titleBar, 0xff000000);
            WindowUiUtils.enableLightStatusBar(getActivity().getWindow());
        } else {
            // The basePx terms cancel, so alpha is t * 255 / offset. With offset 210, t = 105
            // gives 127, and t = 60 gives 72, which is below 76.5 and keeps the white tint.
            int alpha = (t - basePx + basePx) * 255 / offset;
            titleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            WindowUiUtils.setStatusBarColor(getWindow(), Color.argb(alpha, 255, 255, 255));
            //透明度低于 30% 时使用白色图标和文字，否则按透明度渐变为黑色
            if (alpha < 76.5) {
                tintViewColor(titleBar, 0xffffffff);
            } else {
                tintViewColor(titleBar, Color.argb(alpha, 0, 0, 0));
            }
            // Inside the fade range light-status-bar mode is on whatever the alpha is.
            WindowUiUtils.enableLightStatusBar(getActivity().getWindow());
        }
    }

    /**
     * Walks view groups recursively, setting the text colour of TextViews and tinting the drawable
     * of ImageViews. Other leaf views are left unchanged.
     */
    private void tintViewColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // The drawable is wrapped with DrawableCompat, tinted, and set back on the view so the
            // tint shows.
            Drawable wrapDrawable = DrawableCompat.wrap(imageView.getDrawable());
            DrawableCompat.setTint(wrapDrawable, color);
            imageView.setImageDrawable(wrapDrawable);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                tintViewColor(viewGroup.getChildAt(i), color);
            }
        }
    }
}
