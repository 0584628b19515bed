/*
 * Deprecated holder that pairs an action id, with ACTION_HOME_SHOW and ACTION_CHANGE_COURSESET
 * defined, with arbitrary action info. Both are set once in the constructor and have no getters.
 */
package com.vallenix.android.module.feed.model;

import com.vallenix.android.common.data.BaseData;

@Deprecated
public class UserAction extends BaseData {
    public static final int ACTION_HOME_SHOW = 10;
    public static final int ACTION_CHANGE_COURSESET = 12;

    private int actionId;

    private Object actionInfo;

    public UserAction(int actionId, Object actionInfo) {
        this.actionId = actionId;
        this.actionInfo = actionInfo;
    }
}
