/*
 * Holds one user's enrollment registration record: a ticket id, print and creation times as longs,
 * a user name, a shuttle bus assignment and an office phone number. Only the phone and the three
 * bus fields have getters here.
 */
package com.vallenix.android.uni.feature.xianxia.data;

import com.vallenix.android.common.data.BaseData;

public class RegisterInfo extends BaseData {
    private String enrollTicketId;
    private long printedTime;
    private String userName;
    private long createdTime;

    /**
     * The numeric bus fields read as zero when the data never set them.
     */
    private int shuttleBusNumber;              // 车号.
    private String shuttleBusLicenseNumber;    // 车牌号.
    private int shuttleBusSeatNumber;          // 座位号.

    private String academicStaffPhone;         // 教务处电话.

    public String getAcademicStaffPhone() {
        return academicStaffPhone;
    }

    public int getShuttleBusNumber() {
        return shuttleBusNumber;
    }

    public String getShuttleBusLicenseNumber() {
        return shuttleBusLicenseNumber;
    }

    public int getShuttleBusSeatNumber() {
        return shuttleBusSeatNumber;
    }

}
