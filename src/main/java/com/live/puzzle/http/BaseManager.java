/*
 * Keeps app-wide connection settings in static fields backed by SPUtils preferences: the session
 * token, socket and API host URLs, the QR and help URLs, and two live delay values. The string
 * getters load lazily: while a field is empty they read the stored string, so a value set once
 * survives a restart. Each setter writes both the field and the stored value. Stream URLs and
 * resolutions live only in memory. The delay values use 0 to mean not loaded, and their defaults
 * are 13000 and 500.
 */
package com.live.puzzle.http;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseManager {

    public static final String KEY_HEADER_TOKEN = "X-Live-Session-Token";

    private static HashMap<Integer, String> errorCodeMap = new HashMap<>();

    //token过期
    public static final int ERROR_TOKEN_OUT = 7;
    /**
     * An empty string means not yet loaded, so getApiToken reads preferences again on every call
     * while the token stays empty.
     */
    private static String apiToken = "";
    private static String messageSocketUrl = "";
    private static String barrageSocketUrl = "";
    /**
     * Stream URLs are not persisted, so this is null after a restart until setStreamUrls is
     * called.
     */
    private static ArrayList<String> streamUrls;
    private static ArrayList<Integer> streamResolution;
    private static String answerHost = "";
    private static String apiHost = "";
    private static String qrcodeUrl = "";
    private static String helpUrl = "";

    /**
     * A value of 0 doubles as not loaded, so a real delay of 0 can never be cached here.
     */
    private static long liveDelay = 0;

    private static long liveMaxDelay = 0;


    public static String getApiToken() {
        // TextUtils.isEmpty treats null and an empty string alike, so either one triggers the
        // preference read.
        if (TextUtils.isEmpty(apiToken)) {
            apiToken = SPUtils.getInstance().getString("apiToken");
        }
        return apiToken;
    }

    public static void setApiToken(String apiToken) {
        BaseManager.apiToken = apiToken;
        // The true flag makes SPUtils commit synchronously instead of applying, so the token is on
        // disk when this method returns.
        SPUtils.getInstance().put("apiToken", apiToken, true);
    }

    public static long getLiveMaxDelay() {
        if (liveMaxDelay == 0) {
            // 13000 is used only when nothing has been stored under this key.
            liveMaxDelay = SPUtils.getInstance().getLong("KEY_CONFIG_LIVE_MAX_DELAY", 13000);
        }
        return liveMaxDelay;
    }

    public static void setLiveMaxDelay(long liveMaxDelay) {
        BaseManager.liveMaxDelay = liveMaxDelay;
        // For example, setLiveMaxDelay(0) leaves the field at 0 but stores 13000, so the next
        // getLiveMaxDelay reloads 13000 rather than returning 0.
        if (liveMaxDelay == 0) {
            SPUtils.getInstance().put("KEY_CONFIG_LIVE_MAX_DELAY", 13000L);
        } else {
            // This put is written without the commit flag, unlike the string setters.
            SPUtils.getInstance().put("KEY_CONFIG_LIVE_MAX_DELAY", liveMaxDelay);
        }
    }

    public static long getLiveDelay() {
        if (liveDelay == 0) {
            liveDelay = SPUtils.getInstance().getLong("KEY_CONFIG_LIVE_DELAY", 500);
        }
        return liveDelay;
    }

    public static void setLiveDelay(long liveDelay) {
        BaseManager.liveDelay = liveDelay;
        // Same scheme as the max delay: setLiveDelay(0) stores 500, so the next getLiveDelay
        // returns 500.
        if (liveDelay == 0) {
            SPUtils.getInstance().put("KEY_CONFIG_LIVE_DELAY", 500L);
        } else {
            SPUtils.getInstance().put("KEY_CONFIG_LIVE_DELAY", liveDelay);
        }
    }

    public static String getMessageSocketUrl() {
        if (TextUtils.isEmpty(messageSocketUrl)) {
            messageSocketUrl = SPUtils.getInstance().getString("messageSocketUrl");
        }
        return messageSocketUrl;
    }

    public static void setMessageSocketUrl(String messageSocketUrl) {
        BaseManager.messageSocketUrl = messageSocketUrl;
        SPUtils.getInstance().put("messageSocketUrl", messageSocketUrl, true);
    }

    public static String getBarrageSocketUrl() {
        if (TextUtils.isEmpty(barrageSocketUrl)) {
            barrageSocketUrl = SPUtils.getInstance().getString("barrageSocketUrl");
        }
        return barrageSocketUrl;
    }

    public static void setBarrageSocketUrl(String barrageSocketUrl) {
        BaseManager.barrageSocketUrl = barrageSocketUrl;
        SPUtils.getInstance().put("barrageSocketUrl", barrageSocketUrl, true);
    }

    public static ArrayList<String> getStreamUrls() {
        return streamUrls;
    }

    /**
     * The caller's list reference is stored as is, so later changes to that list show through
     * getStreamUrls.
     */
    public static void setStreamUrls(ArrayList<String> streamUrls) {
        BaseManager.streamUrls = streamUrls;
    }

    public static ArrayList<Integer> getStreamResolution() {
        return streamResolution;
    }

    public static void setStreamResolution(ArrayList<Integer> streamResolution) {
        BaseManager.streamResolution = streamResolution;
    }


    public static String getApiHost() {
        // Uses the same lazy pattern as the token: an empty stored value means every call reads
        // preferences again.
        if (TextUtils.isEmpty(apiHost)) {
            apiHost = SPUtils.getInstance().getString("apiHost");
        }
        return apiHost;
    }

    public static void setApiHost(String apiHost) {
        BaseManager.apiHost = apiHost;
        SPUtils.getInstance().put("apiHost", apiHost, true);
    }

    public static String getQrcodeUrl() {
        if (TextUtils.isEmpty(qrcodeUrl)) {
            qrcodeUrl = SPUtils.getInstance().getString("qrcodeUrl");
        }
        return qrcodeUrl;
    }

    public static void setQrcodeUrl(String qrcodeUrl) {
        BaseManager.qrcodeUrl = qrcodeUrl;
        SPUtils.getInstance().put("qrcodeUrl", qrcodeUrl, true);
    }

    public static String getHelpUrl() {
        if (TextUtils.isEmpty(helpUrl)) {
            helpUrl = SPUtils.getInstance().getString("helpUrl");
        }
        return helpUrl;
    }

    public static void setHelpUrl(String helpUrl) {
        // As with the other URL setters, passing an empty string makes getHelpUrl fall back to the
        // stored value, which this call has just overwritten with that same empty string.
        BaseManager.helpUrl = helpUrl;
        SPUtils.getInstance().put("helpUrl", helpUrl, true);
    }


}
