/*
 * Holds two flags for an episode, whether it is in favorites and whether it is in tags, and both
 * stay false until set or parsed as true.
 */
package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

public class EpisodeExtractInfo extends BaseData {
    public boolean isInFavorites() {
        return isInFavorites;
    }

    public void setIsInFavorites(boolean isInFavorites) {
        this.isInFavorites = isInFavorites;
    }

    public boolean isInTags() {
        return isInTags;
    }

    public void setIsInTags(boolean isInTags) {
        this.isInTags = isInTags;
    }

    private boolean isInFavorites;
    private boolean isInTags;
}
