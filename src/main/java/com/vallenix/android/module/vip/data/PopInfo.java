/*
 * Holds two user flags and a nested TrailMember, each returned as stored. getTrialMemberContent
 * returns null if nothing filled the field, since nothing here sets it.
 */
package com.vallenix.android.module.vip.data;

import com.vallenix.android.common.data.BaseData;

public class PopInfo extends BaseData {

    private boolean autoAddShenlunUser;
    private boolean newUser;
    private TrailMember trialMemberContent;

    public boolean isAutoAddShenlunUser() {
        return autoAddShenlunUser;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public TrailMember getTrialMemberContent() {
        return trialMemberContent;
    }
}
