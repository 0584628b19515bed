// Stand-in for the Tencent IM SDK's TIMGroupSettings (IM SDK, not served as Java: the imsdk aar is native-only).
// The group info fields (custom tags) the app wants to receive.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupSettings {
    private Options groupInfoOptions;

    public void setGroupInfoOptions(Options options) {
        this.groupInfoOptions = options;
    }

    public static class Options {
        private List<String> customTags = new ArrayList<>();

        public void addCustomTag(String tag) {
            customTags.add(tag);
        }
    }
}
