/*
 * Wraps a map from integer keys to URL strings, exposed only through a getter with no setter.
 */
package com.vallenix.android.module.account.data;

import com.vallenix.android.common.data.BaseData;

import java.util.HashMap;

public class PicUrls extends BaseData  {
    private HashMap<Integer, String> urls;

    public HashMap<Integer, String> getUrls() {
        return urls;
    }
}
