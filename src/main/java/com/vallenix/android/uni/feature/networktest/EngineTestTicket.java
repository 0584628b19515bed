/*
 * Wraps a single video Ticket behind a getter; nothing in the class sets it.
 */
package com.vallenix.android.uni.feature.networktest;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.video.data.Ticket;

public class EngineTestTicket extends BaseData {

    private Ticket ticket;

    public Ticket getTicket() {
        return ticket;
    }
}
