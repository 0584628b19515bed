package com.vallenix.android.uni.wxapi;

/**
 * The WeChat SDK returns pay results to <application id>.wxapi.WXPayEntryActivity; this is that
 * entry for the main app's package, relaying them as the servant one does ("pay.weixin").
 */
public class WXPayEntryActivity extends com.vallenix.android.servant.wxapi.WXPayEntryActivity {
}
