package com.live.puzzle.api;

import com.vallenix.android.common.FbAppConfig;

public class PuzzleApiUrl {

    protected static final String DEBUG_HOST = "http://api-dev.example";
    protected static final String ONLINE_HOST = "https://api.example";

    public static String getHost() {
        return FbAppConfig.getInstance().getServerType() == FbAppConfig.ServerType.DEV
                ? DEBUG_HOST : ONLINE_HOST;
    }

    public static String getPrefix() {
        return getHost() + "/android";
    }


    public static final String getUserInfo() {
        return String.format("%s/user/current", getPrefix());
    }

    public static final String withdraw() {
        return String.format("%s/withdraw/create", getPrefix());
    }

    public static final String exchangeCouponsUrl() {
        return String.format("%s/redeem/contents", getPrefix());
    }

    public static final String exchangeHistoryUrl() {
        return String.format("%s/redeem/user_contents", getPrefix());
    }

    public static final String exchangeUrl(int id) {
        // The id is concatenated before formatting, so id 5 yields
        // "<prefix>/redeem/do_exchange?redeem_content_id=5".
        return String.format("%s/redeem/do_exchange?redeem_content_id=" + id, getPrefix());
    }


}
