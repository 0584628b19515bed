/*
 * Tinker entry point that hands application lifecycle to UniApplication by class name, with
 * TinkerLoader as loader and load verification off.
 */
package com.vallenix.android.uni;

import com.tencent.tinker.loader.app.TinkerApplication;

public class UniTinkerApplication extends TinkerApplication {
    public UniTinkerApplication() {
        super(7,
                "com.vallenix.android.uni.UniApplication",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}
