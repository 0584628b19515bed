/*
 * Hosts a routed in-app browser whose request parameters supply the page address, an optional
 * title and whether the title bar shows. onCreate sets up the title bar, then a link router, then
 * the web view, whose open-url callback passes each navigation to the router and sends unhandled
 * non-http schemes to other apps. The web view also gets a chrome client that answers JavaScript
 * dialogs and file-chooser requests, JavaScript bridges for scanning, closing and sharing, and a
 * loading dialog tied to page start and finish. Chooser and scan results come back through
 * onActivityResult and go to the stored callback or to page script.
 */
package com.vallenix.android.uni.activity.addon;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.webview.FbWebView;
import com.live.puzzle.R;

import org.json.JSONObject;

import unnamed.KeCourseSetManager;
import unnamed.IntentUtils;
import unnamed.NavigationJsBridge;
import unnamed.ScanJsBridge;
import unnamed.JsShareBridge;
import unnamed.AppConfig;
import unnamed.MkdsNavigator;
import unnamed.UrlRouter;
import unnamed.UrlDispatcher;
import unnamed.PageNavigator;
import unnamed.FullscreenChromeClient;
import unnamed.UrlInterceptWebClient;
import unnamed.FullscreenHelper;
import unnamed.StringUtils2;
import unnamed.WebCookieSync;

@Route({"/browser"})
public class WebBrowseActivity extends BaseActivity {
    protected @ViewId(R.id.title_bar) TitleBar titleBar;
    protected @ViewId(R.id.web_view) FbWebView webView;

    // Filled from the route's request parameters; hasTitleBar defaults to true, and url may be
    // rewritten by appendAppParams before it is loaded.
    protected @RequestParam String url;
    protected @RequestParam boolean hasTitleBar = true;
    protected @RequestParam String title;

    // Built in setupLinkRouter and consulted first for every URL the web view asks to open.
    private UrlRouter urlRouter;

    private FullscreenHelper videoFullScreenUtil;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The router has to exist before initWebView, which may start loading a page whose links
        // are handed to urlRouter.
        setupTitleBar();
        setupLinkRouter();
        initWebView();
    }

    private void setupTitleBar() {
        // web 页面顶部的标题
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }

        // 右侧关闭按钮
        titleBar.setRightText(getString(R.string.close));
        // Back walks the web history through onBackPressed and returns true to mark the click
        // handled, while the right-hand close button finishes the activity at once.
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public boolean onBackClick() {
                onBackPressed();
                return true;
            }

            @Override
            public void onRightClick() {
                finish();
            }
        });

        // 显示或隐藏标题栏
        if (!hasTitleBar) {
            titleBar.setVisibility(View.GONE);
        }
    }

    private void setupLinkRouter() {
        // Each override opens a native page for one kind of link and tags it with the from.browser
        // source; kinds not overridden keep ContextUrlListener's handling.
        urlRouter = UrlRouter.createWith(new UrlDispatcher.ContextUrlListener(getActivity()) {
            @Override
            public void onLecture(final String url) {
                long lectureId = UrlDispatcher.parseLongId("ke://lectures/", url);
                PageNavigator.openLectureDetailDefault(getActivity(), lectureId,
                        "from.browser");
            }

            @Override
            public void onLectureSet(final String url) {
                long lectureSetId = UrlDispatcher.parseLongId("ke://lectureSet/", url);
                // The course-set prefix comes from the KeCourseSetManager singleton, not from the
                // link.
                String code = KeCourseSetManager.getInstance().getPrefix();
                PageNavigator.openLectureSet(getActivity(), code, lectureSetId, "from.browser");
            }

            @Override
            public void onJams(final String url) {
                // The link's content is not used, so any such link opens the same entry page.
                MkdsNavigator.openEntry((Context) getActivity(), "from.browser");
            }
        });
    }

    private void initWebView() {
        // Remote debugging of web contents exists only from API 19, and here it is on only when
        // the app config reports debug enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FbWebView.setWebContentsDebuggingEnabled(AppConfig.currentInstance().isDebugEnabled());
        }

        webView.setWebChromeClient(new WebBrowseChromeClient());

        videoFullScreenUtil = new FullscreenHelper(this, findViewById(R.id.web_view_root),
                (ViewGroup) findViewById(R.id.video_full_screen_view));
        webView.setWebViewVideoFullScreenUtil(videoFullScreenUtil);

        webView.setOpenUrlCallback(openUrl -> {
            // Router first; a URL it does not take and that does not start with http (which also
            // covers https) is offered to other apps through ACTION_VIEW.
            boolean handled = urlRouter.handleContextUrl(WebBrowseActivity.this, openUrl);

            if (!handled && !openUrl.startsWith("http")) {
                // If no app can take the intent, the exception is swallowed and the callback
                // reports the URL as unhandled.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
                    startActivity(intent);
                    handled = true;
                } catch (Exception e) {
                    // just ignore
                }
            }
            return handled;
        });


        webView.setOnPageLoadingListener(new UrlInterceptWebClient.PageListener() {
            @Override
            public void onPageStarted(WebView view, String url) {
                // A loading dialog covers each page load; on finish its dismissal is deferred
                // rather than immediate.
                mContextDelegate.showDialog(LoadingDataDialog.class);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mContextDelegate.dismissDialogLater(LoadingDataDialog.class);
            }
        });

        // The scan and close bridges are registered only from API 17 up; below that the page gets
        // neither hybridQr nor hybridCommon, though Share is still added at the end of
        // initWebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 扫一扫
            webView.addJavascriptInterface(new ScanJsBridge(), "hybridQr");

            webView.addJavascriptInterface(new NavigationJsBridge() {
                @JavascriptInterface
                @Override
                public void back() {
                    // Bridge methods are called off the UI thread, so finish is posted through the
                    // web view instead of being called directly.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }, "hybridCommon");
        }

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                // Downloads are not saved here; only the URL is passed to IntentUtils.openUrl with
                // the application context, and the other arguments are ignored.
                IntentUtils.openUrl(getApplicationContext(), url);
            }
        });

        // Nothing loads when url is empty. Cookies are synced and app parameters appended before
        // loadUrl so the first request carries both, and onUrlReady runs right after loading
        // begins.
        if (!TextUtils.isEmpty(url)) {
            WebCookieSync.syncCookies(this);
            appendAppParams();
            webView.loadUrl(url);

            onUrlReady();
        }
        // Share is registered on every API level, outside the version check above.
        addShareInterface(webView);
    }

    public class WebBrowseChromeClient extends FullscreenChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // The array callback is stored on the activity so onActivityResult can answer it;
            // returning true tells the WebView the callback will be invoked.
            WebBrowseActivity.this.filePathsCallback = filePathCallback;
            launchFileChooser();

            return true;
        }

        private void launchFileChooser() {
            // Only openable images are offered, and request code 100 is what onActivityResult
            // matches to route the pick back.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            startActivityForResult(Intent.createChooser(i, "Image Chooser"), 100);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                final JsResult result) {
            // The result is confirmed right after the dialog is shown, so page script carries on
            // without waiting for the button.
            AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext())
                    .setTitle("对话框").setMessage(message)
                    .setPositiveButton("确定", null);
            // The key listener consumes every key, back included, and setCancelable(false) blocks
            // other dismissal, so only the button closes the dialog.
            b2.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            b2.setCancelable(false);
            b2.create().show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message,
                JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                final JsResult result) {
            // Each way out answers the page once: OK confirms, while Cancel or a dialog cancel
            // cancels.
            AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext())
                    .setTitle("对话框").setMessage(message)
                    .setPositiveButton("确定", new AlertDialog.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNeutralButton("取消", new AlertDialog.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            b2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });

            // Consuming every key stops back from dismissing the dialog.
            b2.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                    return true;
                }
            });
            b2.create().show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                String defaultValue, final JsPromptResult result) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    view.getContext()).setTitle("对话框").setMessage(
                    message);

            // A single-line field prefilled with the page's default; OK returns its current text
            // and Cancel returns no value.
            final EditText et = new EditText(view.getContext());
            et.setSingleLine();
            et.setText(defaultValue);
            builder.setView(et).setPositiveButton("确定", new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm(et.getText().toString());
                }

            }).setNeutralButton("取消", new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    return true;
                }
            });
            builder.create().show();
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early only when the result is not OK and the request is not the chooser, so
        // request 100 always continues and a cancelled pick still answers the page.
        if (resultCode != RESULT_OK && requestCode != 100) return;

        switch (requestCode) {
            case 100:
                if (filePathCallback == null && filePathsCallback == null) {
                    break;
                }
                // A cancelled or data-less result becomes null.
                Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
                // The array callback from onShowFileChooser takes precedence; each callback is
                // cleared after use so a later result cannot answer it twice.
                if (filePathsCallback != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
                break;

            // 扫描条码返回
            case 101:
                String result1 = data.getStringExtra("scann.result");
                if (!StringUtils2.isEmpty(result1)) {
                    // 扫描结果转成 JS 字符串字面量，javascript: 地址会先做百分号解码
                    String quoted = JSONObject.quote(result1).replace("%", "%25");
                    webView.loadUrl(String.format(
                            "javascript:if (window['hybridQrListener']) hybridQrListener.onScanResult(%s);",
                            quoted));
                }
                break;
            default:
        }
    }

    protected void appendAppParams() {
        if (!ObjectUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (host != null && (host.contains("vallenix.com") || host.contains("fenbilantian.cn"))) {
                String params = String.format("app=%s&av=%s&kav=%s",
                        FbAppConfig.getInstance().getApiPrefix(),
                        20,
                        4);
                if (ObjectUtils.isEmpty(uri.getQuery())) {
                    url = url + "?" + params;
                } else {
                    url = url + "&" + params;
                }
            }
        }
    }

    // Empty hook run right after the initial loadUrl; subclasses can override it.
    protected void onUrlReady() {

    }

    // Pending chooser callbacks; each is answered once in onActivityResult and then set to null.
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathsCallback;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 100 || filePathsCallback == null) {
            return;
        }

        // Stays null when the pick is cancelled or brings no intent, which the WebView takes as no
        // file chosen.
        Uri[] results = null;

        // Check that the response is a good one
        if(resultCode == RESULT_OK) {
            if(intent != null) {
                final String dataString = intent.getDataString();
                final ClipData clipData = intent.getClipData();

                // Multiple selections arrive as ClipData; a single data URI, when present,
                // replaces that list with one entry.
                if(clipData != null) {
                    results = new Uri[clipData.getItemCount()];

                    for(int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }

                if(dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        filePathsCallback.onReceiveValue(results);
        filePathsCallback = null;
    }


    @Override
    public void onBackPressed() {
        // 在WebView上后退，如果已经不能后退，关闭当前activity
        if (!webView.canGoBack()) {
            finish();
        } else {
            webView.goBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the page pauses and resumes with the activity.
        if (webView != null) webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) webView.destroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_browse;
    }

    /* **********************  Share **********************/
    private void addShareInterface(WebView webView) {
        // Exposed to page script as window.Share, backed by the activity's context delegate.
        webView.addJavascriptInterface(new JsShareBridge(getContextDelegate()), "Share");
    }
}
