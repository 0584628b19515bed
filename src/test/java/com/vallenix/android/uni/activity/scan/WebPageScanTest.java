/*
 * Follows a web page's scan request to the QR scanner and back. The browser screen is opened
 * through Router, and the page's hybridQr interface is called directly. The intent started for a
 * result is used to build QrScannerActivity. After one preview frame, the scanner's result code
 * and intent are handed to the browser with receiveResult. The WebView's last loaded URL must then
 * be a javascript: call that passes the decoded text to hybridQrListener.
 */
package com.vallenix.android.uni.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.webkit.WebView;

import com.dtr.zbar.build.ZBarDecoder;
import com.vallenix.android.AppTest;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;
import com.vallenix.android.uni.feature.xianxia.activity.QrScannerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import unnamed.R;
import unnamed.Router;
import unnamed.ScanJsBridge;

/** The web pages' scanner (route /scan): a page's hybridQr.scan() opens it, and the code it reads goes back to the page's listener. */
public class WebPageScanTest extends AppTest {

    @Test
    public void scannedCodeGoesBackToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The page address is encoded, so its own ':' and '/' stay inside the url query value.
        Router.getInstance().open(app, "/browser?url=" + Uri.encode("https://m.vallenix.com/offline/checkin"));
        WebBrowseActivity page = next(WebBrowseActivity.class);
        ((ScanJsBridge) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("hybridQr")).scan();

        // scan() starts the scanner for a result, and the recorded request holds the intent used
        // below.
        IntentForResult toScanner = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(QrScannerActivity.class.getName(), toScanner.intent.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Built from the recorded intent, so the scanner gets the extras the page sent.
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class, toScanner.intent).setup().get();
        // The decoded text holds quotes and a %20, which exercise the escaping checked at the end.
        ZBarDecoder.setResult("https://m.vallenix.com/s?c=\"a%20b\"");
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        ((CaptureActivity) scanner).previewCallback.onPreviewFrame(new byte[size.width * size.height * 3 / 2], camera);

        // Delivers the scanner's result as if it had finished, which is what makes the page load
        // the listener script.
        shadowOf(page).receiveResult(toScanner.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Quoted as a JS string; '%' kept from the javascript: address's percent-decoding.
        assertEquals("javascript:if (window['hybridQrListener']) hybridQrListener.onScanResult(\"https:\\/\\/m.vallenix.com\\/s?c=\\\"a%2520b\\\"\");",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
