package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * 直播服务器列表（LiveServerListApi 的 data），随 Ticket 交给引擎。
 */
public class ServerConfig extends BaseData {
    private List<String> servers;
}
