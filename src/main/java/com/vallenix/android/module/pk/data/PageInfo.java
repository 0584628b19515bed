/*
 * Paging counters of a list response; the class has no getters.
 */
package com.vallenix.android.module.pk.data;

import com.vallenix.android.common.data.BaseData;

public class PageInfo extends BaseData {
    private int currentPage;
    private int pageSize;
    private int totalPage;
    private int totalItem;
}
