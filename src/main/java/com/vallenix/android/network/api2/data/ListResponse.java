/*
 * Response subtype carrying a typed list payload, read through getDatas.
 */
package com.vallenix.android.network.api2.data;

import java.util.List;

public class ListResponse<T> extends Response {

    private List<T> datas;

    public List<T> getDatas() {
        return datas;
    }
}
