/*
 * Shows the member center page in a MemberCenterWebView beneath a title bar with back and FAQ
 * buttons. The page address comes from the url argument. Links Router can handle open with request
 * code 7897, and a RESULT_OK return reloads the page. Scrolling the first page fades the title bar
 * from transparent to white; once web history exists, the bar stays transparent with dark icons.
 * Back walks the web history and finishes the activity at its root.
 */
package com.vallenix.android.module.vip.membercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.module.video.fragment.BaseFragment;

import unnamed.FullscreenHelper;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.WindowUiUtils;

public class MemberWebFragment extends BaseFragment {
    @BindView(R.id.web_view)
    MemberCenterWebView webView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.vip_webview_fragment, container, false);
        contentView.findViewById(R.id.faq).setOnClickListener(v -> {
            Statistics2.onEventWithId(10020403L);
            // The FAQ address goes to Router first. If Router does not handle it, only http or
            // https addresses open in the /browser route, and other schemes are ignored.
            String faqUrl = getArguments().getString("faqUrl");
            if (Router.getInstance().handle(this, faqUrl)) return;
            if (!faqUrl.startsWith("http://") && !faqUrl.startsWith("https://")) return;
            RouteRequest request = new RouteRequest.Builder()
                    .setUrl("/browser")
                        .putParam("url", faqUrl).build();
            Router.getInstance().open(this, request);
        });
        contentView.findViewById(R.id.back_arrow).setOnClickListener(v -> {
            if (!webView.canGoBack()) {
                // webView 已完全 回退时 关闭页面
                getActivity().finish();
                return;
            }

            webView.goBack();
            // Restyles after stepping back: with history left the icons stay black, and at the
            // root they return to white to match the top of the fade.
            applyThemeIfEnabled(webView.canGoBack());
        });
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.setOnScrollChangeListenerCompat((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            updateTitleBarAlpha(scrollY);
        });
        // The helper receives the content view and the full_screen_view container, which
        // MemberCenterWebView uses for fullscreen video.
        webView.setWebViewVideoFullScreenUtil(new FullscreenHelper(getActivity(), getView().findViewById(R.id.content),
                (ViewGroup) getView().findViewById(R.id.full_screen_view)));
        webView.setProgressView(getView().findViewById(R.id.progress_view));
        webView.loadUrl(getArguments().getString("url"));
        webView.setOpenUrlCallback(url -> {
            // Router 能处理, 交给 Router
            if (!TextUtils.isEmpty(url)) {
                // The request code lets onActivityResult recognise the return and reload. A true
                // result stops the WebView from navigating.
                if (Router.getInstance().handle(this, url, 7897)) {
                    return true;
                }
                // 延迟应用标题栏样式
                webView.postDelayed(() -> applyThemeIfEnabled(true), 300L);
            }

            // Returning false hands the URL back to MemberCenterWebView, which still tries
            // Router.handle with the context before letting the page load. Non-empty URLs that
            // reach here have also scheduled the dark-icon title style for 300 ms later.
            return false;
        });
    }

    @Override
    public void onDestroy() {
        webView.onPause();
        webView.destroy();
        webView.clearCache(true);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7897 matches the request code used in the open-URL callback, and only a RESULT_OK return
        // reloads the original url argument.
        if (requestCode == 7897 && resultCode == Activity.RESULT_OK) {
            // 成功返回后刷新
            webView.loadUrl(getArguments().getString("url"));
        }
    }

    private void updateTitleBarAlpha(final int scrollY) {
        // The fade applies only on the first page; sub-pages keep whatever applyThemeIfEnabled
        // set.
        if (webView.canGoBack()) {
            // 内部有返回页时, 不做透明处理
            return;
        }

        int imageHeight = SizeUtils.dp2px(88);
        // Guards the division below against a zero height.
        if (imageHeight == 0) {
            return;
        }
        View titleBar = getView().findViewById(R.id.title_bar);
        Activity activity = getActivity();
        if (scrollY <= 0) {
            titleBar.setBackgroundColor(Color.TRANSPARENT);
            tintViews(titleBar, Color.WHITE);
            if (activity != null) {
                WindowUiUtils.disableLightStatusBar(activity.getWindow());
            }
        } else if (scrollY > imageHeight) {
            titleBar.setBackgroundColor(Color.WHITE);
            tintViews(titleBar, Color.BLACK);
            if (activity != null) {
                WindowUiUtils.enableLightStatusBar(activity.getWindow());
            }
        } else {
            // Example at 3x density: imageHeight is 264. scrollY 132 gives alpha 127 with white
            // icons. scrollY 212 gives 204, which reaches the 204 threshold (80 percent of 255)
            // and switches the icons to black. The status bar turns light for any positive scroll.
            int alpha = scrollY * 255 / imageHeight;
            titleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            if (alpha < 204.0) {
                tintViews(titleBar, Color.WHITE);
            } else {
                tintViews(titleBar, Color.BLACK);
            }
            if (activity != null) {
                WindowUiUtils.enableLightStatusBar(activity.getWindow());
            }
        }
    }

    /**
     * true gives a transparent bar with black icons and a light status bar; false gives the same
     * bar with white icons. It returns early if the fragment has no activity.
     */
    private void applyThemeIfEnabled(boolean isNightMode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View titleBar = getView().findViewById(R.id.title_bar);

        // 修改 title
        if (isNightMode) {
            titleBar.setBackgroundColor(Color.TRANSPARENT);
            tintViews(titleBar, Color.BLACK);
            WindowUiUtils.enableLightStatusBar(activity.getWindow());
        } else {
            titleBar.setBackgroundColor(Color.TRANSPARENT);
            tintViews(titleBar, Color.WHITE);
            WindowUiUtils.disableLightStatusBar(activity.getWindow());
        }
    }

    private void tintViews(View view, int targetTintColor) {
        // Recurses through view groups, recolouring text and tinting image drawables; other view
        // types are left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(targetTintColor);
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = DrawableCompat.wrap(imageView.getDrawable());
            DrawableCompat.setTint(drawable, targetTintColor);
            imageView.setImageDrawable(drawable);
        } else if (view instanceof ViewGroup){
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tintViews(group.getChildAt(i), targetTintColor);
            }
        }
    }
}
