/*
 * Empty list item type for the order list, with only what BaseData provides.
 */
package com.vallenix.android.essay.feature.member.orderlist;

import com.vallenix.android.common.data.BaseData;

public class OrderItem extends BaseData {
}
