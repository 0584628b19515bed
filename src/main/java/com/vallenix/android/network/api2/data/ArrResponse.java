package com.vallenix.android.network.api2.data;

/**
 * A paged list envelope: "datas" holds one page, "total" the count over all pages.
 */
public class ArrResponse extends ListResponse<Object> {

    private int total;

    public int getTotal() {
        return total;
    }
}
