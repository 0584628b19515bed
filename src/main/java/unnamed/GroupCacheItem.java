/*
 * Wraps a group's detail info as a ChatTarget whose id and name come from the group. A click
 * starts GroupProfileActivity with the group id under the "identify" extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.vallenix.android.im.timchat.ui.GroupProfileActivity;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

/**
 * A group known to the user; a tap opens its profile.
 */
public class GroupCacheItem implements ChatTarget {
    private TIMGroupDetailInfo groupInfo;

    public GroupCacheItem(TIMGroupCacheInfo cacheInfo) {
        // The cache-info form only unwraps the detail info it carries; nothing else from the cache
        // entry is kept.
        this(cacheInfo.getGroupInfo());
    }

    public GroupCacheItem(TIMGroupDetailInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public String getId() {
        return groupInfo.getGroupId();
    }

    @Override
    public String getName() {
        return groupInfo.getGroupName();
    }

    @Override
    public void onClick(Context context) {
        // Started from whatever context is passed in.
        Intent intent = new Intent(context, GroupProfileActivity.class);
        intent.putExtra("identify", getId());
        context.startActivity(intent);
    }
}
