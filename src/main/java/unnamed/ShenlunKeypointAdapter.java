/*
 * Keypoint adapter for essay categories. It reuses the base row view and, for SubjectItemView
 * rows, hides the expand, collapse and progress views while showing the count view.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;

import com.vallenix.android.uni.ui.home.SubjectItemView;

class ShenlunKeypointAdapter extends KeypointAdapter {

    ShenlunKeypointAdapter(Context context, SubjectItemView.Delegate delegate) {
        super(context, delegate);
    }

    @Override
    protected View getView(View view, Integer i, int level, boolean isExpandGroup, boolean isSelected) {
        View parent = super.getView(view, i, level, isExpandGroup, isSelected);
        // Rows that are not SubjectItemView are returned unchanged.
        if (parent instanceof SubjectItemView) {
            setVisibilityById(parent, R.id.view_keypoint_item_expand, View.GONE);
            setVisibilityById(parent, R.id.view_keypoint_item_collapse, View.GONE);
            setVisibilityById(parent, R.id.view_keypoint_item_count, View.VISIBLE);
            setVisibilityById(parent, R.id.view_keypoint_item_progress, View.GONE);
        }
        return parent;
    }

    private void setVisibilityById(View parent, @IdRes int res, int visibility) {
        // Ids absent from the row layout are skipped instead of failing.
        View target = parent.findViewById(res);
        if (target != null) {
            target.setVisibility(visibility);
        }
    }
}
