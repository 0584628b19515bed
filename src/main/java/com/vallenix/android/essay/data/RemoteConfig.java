/*
 * Remote configuration whose only field is a params object; ParamsEntity declares no fields of its
 * own.
 */
package com.vallenix.android.essay.data;

import com.vallenix.android.common.data.BaseData;

public class RemoteConfig extends BaseData {

    private ParamsEntity params;

    public ParamsEntity getParams() {
        return params;
    }

    public void setParams(ParamsEntity params) {
        this.params = params;
    }

    public static class ParamsEntity extends BaseData {

    }
}
