/*
 * The mic queue list for landscape; it swaps only the row layout through getItemLayout.
 */
package unnamed;

import android.content.Context;

/**
 * 麦序列表adapter（横屏版本）
 */

public class MicQueueLandAdapter extends MicQueueAdapter {
    public MicQueueLandAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.adapter_mic_queue_item_land;
    }
}
