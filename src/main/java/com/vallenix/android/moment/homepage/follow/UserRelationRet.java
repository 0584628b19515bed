/*
 * Holds one user relation parsed from JSON, with the target id read from the toUserId key. A
 * follow state set through setIsFollow is recorded in IdSelectionStore under the target id, and
 * isFollow checks that store before the parsed flag.
 */
package com.vallenix.android.moment.homepage.follow;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.IdSelectionStore;

public class UserRelationRet extends BaseData implements Serializable {

    @SerializedName("toUserId")
    private int targetId;

    private int isFollow;

    private int isFan;

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        // Only the first non-zero id sticks, and later calls are ignored.
        if (this.targetId == 0) {
            this.targetId = targetId;
        }
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow ? 1 : 0;
        if (isFollow) {
            IdSelectionStore.markActive(targetId);
        } else {
            IdSelectionStore.markInactive(targetId);
        }
    }

    public boolean isFollow() {
        if (IdSelectionStore.isActive(targetId)) {
            return true;
        } else if (IdSelectionStore.isInactive(targetId)) {
            return false;
        }
        // When the store has no mark, 1 means following and any other value means not.
        return isFollow == 1;
    }

    public boolean isFan() {
        return isFan == 1;
    }
}
