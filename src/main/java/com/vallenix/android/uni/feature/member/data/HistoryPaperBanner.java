/*
 * Carries a banner's link target and image address as two fields readable only through their
 * getters.
 */
package com.vallenix.android.uni.feature.member.data;

import com.vallenix.android.common.data.BaseData;

public class HistoryPaperBanner extends BaseData {
    private String url;
    private String imageUrl;

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
