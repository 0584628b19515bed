package com.vallenix.android.uni.feature.xiaomiPush.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * The push tags the server keeps for the user after a sync.
 */
public class PushTag extends BaseData {
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }
}
