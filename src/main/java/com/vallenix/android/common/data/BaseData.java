/*
 * Base for JSON data: writeJson serialises the whole object through GsonUtils, and isValid
 * defaults to true.
 */
package com.vallenix.android.common.data;

import com.vallenix.android.network.IJsonable;

import unnamed.GsonUtils;

/**
 * Json数据
 * 公共数据操作写在此
 */
public class BaseData implements IJsonable {
    @Override
    public String writeJson() {
        return GsonUtils.toJsonOrNull(this);
    }


    public boolean isValid() {
        return true;
    }
}
