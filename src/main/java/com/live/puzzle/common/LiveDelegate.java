/*
 * Declares the host-side services the live module calls out to: cookie storage keyed by URI,
 * window and status-bar styling, image sharing, URL lookups, opening a web page, a progress-dialog
 * toggle and statistics reporting.
 */
package com.live.puzzle.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.live.puzzle.utils.ShareUtil;

import java.net.URI;
import java.util.List;

import okhttp3.Cookie;

public interface LiveDelegate {
    List<Cookie> getCookie(URI uri);
    void addCookie(URI uri, Cookie cookie);
    void initWindow(Window window);
    void setStatusBarReplacer(Activity activity, View statusBarReplacer, boolean isBlackFont);
    void shareImage(FragmentActivity activity, Bitmap bmp, ShareUtil.SHARE_MEDIA shareMedia);

    String getAvatarUrl(String url);
    /**
     * YuanLive uses the returned value as the base URL for the app-config request.
     */
    String getSolarRootUrl();

    void toWebActivity(Activity activity, String url);

    void handleProgressDialog(Activity activity, boolean show);

    void statistics(String arg);
}
