/*
 * Read-only holder for a jam's popular image and URL strings, with getters and no setters.
 */
package com.vallenix.android.uni.feature.mkds.data;

import com.vallenix.android.common.data.BaseData;

public class JamPopular extends BaseData {
    private String jamPopularImage;
    private String jamPopularUrl;

    public String getJamPopularImage() {
        return jamPopularImage;
    }

    public String getJamPopularUrl() {
        return jamPopularUrl;
    }
}
