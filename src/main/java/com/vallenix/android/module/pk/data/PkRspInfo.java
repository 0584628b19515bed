package com.vallenix.android.module.pk.data;

import com.vallenix.android.common.data.BaseData;

/**
 * pk socket 响应消息
 */
public class PkRspInfo extends BaseData {
}
