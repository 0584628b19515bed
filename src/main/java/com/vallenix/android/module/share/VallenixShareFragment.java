/*
 * Reorders the sheet to show target 5 first, then 0, 1, 2 and 4, leaving out 3.
 */
package com.vallenix.android.module.share;

/**
 * 微信:0,1
 * QQ：2,3
 * 微博：4
 */
public class VallenixShareFragment extends ShareFragment {
    @Override
    protected int[] getShareTargets() {
        return new int[] {5, 0, 1, 2, 4};
    }
}
