/*
 * Data holder for a banner's link url and image url, both exposed only through getters.
 */
package com.vallenix.android.essay.feature.member;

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
