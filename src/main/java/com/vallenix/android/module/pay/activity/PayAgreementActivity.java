/*
 * Shows a lecture's agreement page in a WebView and returns the checkbox state to the caller.
 * onCreate rejects a non-positive lectureId. It then runs initViews, which sets the submit
 * handler, the WebView client and the edit-area layout. After that, loadAgreement shows a loading
 * dialog and requests the page URL. The dialog is dismissed when the page finishes loading. A
 * failed request shows a network-error toast and closes the screen.
 */
package com.vallenix.android.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.ApiCallException;
import unnamed.AgreementRequest;
import unnamed.BroadcastRegistry;
import unnamed.R;
import unnamed.UiUtils;

@Route("/{kePrefix}/lecture/{lectureId}/smallclass/agreement")
public class PayAgreementActivity extends BaseActivity {
    @PathVariable
    private String kePrefix;
    @PathVariable
    private long lectureId;
    /**
     * Defaults to true, so the checkbox and submit area show unless the caller passes false.
     */
    @RequestParam
    private boolean editable = true;

    @BindView(R.id.pay_agreement_edit_area)
    ViewGroup editArea;
    @BindView(R.id.pay_agreement_webview)
    WebView webView;
    @BindView(R.id.pay_agreement_checkbox)
    CheckBox agreementBox;
    @BindView(R.id.pay_agreement_submit)
    View submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A zero or negative id goes to illegalCall, and the return skips view setup and the
        // network request.
        if (lectureId <= 0) {
            illegalCall();
            return;
        }
        initViews();
        loadAgreement();
    }

    private void initViews() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "agreement" extra carries the checkbox state, and RESULT_OK is sent whether
                // or not the box is checked.
                Intent data = new Intent();
                data.putExtra("agreement", agreementBox.isChecked());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled before any URL is loaded, so it applies to the agreement page.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with the mContextDelegate.showDialog call in loadAgreement, using the same
                // LoadingDataDialog class.
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
            }
        });

        // The 95dp bottom margin is applied only when the edit area is visible; when it is hidden
        // the WebView keeps its layout margin.
        if (editable) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
            layoutParams.bottomMargin = UiUtils.dpToPx(95);
        }
        editArea.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    private void loadAgreement() {
        mContextDelegate.showDialog(LoadingDataDialog.class);
        // The request needs kePrefix and lectureId. onSuccess routes through the local loadUrl
        // hook into the WebView, while onFailed ends the activity without setting a result.
        new AgreementRequest(kePrefix, lectureId) {
            @Override
            protected void onSuccess(String url) {
                loadUrl(url);
            }

            protected void loadUrl(String url) {
                webView.loadUrl(url);
            }

            @Override
            protected void onFailed(ApiCallException exp) {
                UiUtils.showToast(R.string.network_error);
                PayAgreementActivity.this.finish();
            }
        }.call(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_agreement_activity;
    }

    /**
     * Both broadcast overrides only defer to BaseActivity.
     */
    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig();
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
    }

}
