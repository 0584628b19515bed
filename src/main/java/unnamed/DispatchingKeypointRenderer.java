/*
 * Picks a keypoint renderer on each call from the card's current course prefix. The two listed
 * prefixes get a renderer whose taps open a per-course items page and whose rows show question
 * counts; any other prefix goes to GeneralKeypointRenderer. Because a fresh delegate is built on
 * every render, the previous delegate's adapter is dropped, and the list view receives a new
 * adapter once the new delegate renders data. In both inner renderers, shown and hidden rows save
 * the adapter's keypoint ids in KeypointCache under a key built from a fixed prefix and the
 * course.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.module.home.tiku.Card;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.ui.home.SubjectItemView;

import java.util.List;
import java.util.Locale;

class DispatchingKeypointRenderer implements KeypointRenderer {

    private KeypointRenderer delegate;

    private final ListView listView;

    public DispatchingKeypointRenderer(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void render(List<Keypoint> keypoints, Card card) {
        if (TextUtils.equals(card.getCurrentCoursePrefix(), "jxxc2")
                || TextUtils.equals(card.getCurrentCoursePrefix(), "jxxc3")) {
            // Nothing carries over between calls: each render replaces delegate, so no adapter is
            // reused across renders of this dispatcher.
            delegate = new JiakaoKeypointRenderer(listView);
        } else {
            delegate = new GeneralKeypointRenderer(listView, card.getCourseSetPrefix());
        }
        delegate.render(keypoints, card);
    }

    final static class JiakaoKeypointRenderer implements KeypointRenderer {

        private KeypointAdapter adapter;
        private final ListView listView;

        JiakaoKeypointRenderer(ListView listView) {
            this.listView = listView;
        }

        @Override
        public void render(List<Keypoint> keypoints, Card card) {
            // A null or empty list returns before the list view is touched, leaving whatever was
            // shown before.
            if (ObjectUtils.isEmpty(keypoints)) {
                return;
            }
            if (adapter == null) {
                // This delegate reports every keypoint as disabled and hasPractised as true. Long
                // clicks and practise continuation are empty, so only plain clicks act.
                adapter = new JiaxiaoKeypointAdapter(listView.getContext(), new SubjectItemView.Delegate() {
                    @Override
                    public void onKeypointClick(Keypoint keypoint, boolean b) {
                        // The route path carries the current course and the keypoint id, and the
                        // keypoint object rides along as a parameter; an event with the keypoint
                        // name is logged after opening.
                        RouteRequest request = new RouteRequest.Builder()
                                .setUrl(String.format(Locale.CHINA, "/jiakao/%d/keypoints/%d/items", card.getCurrentCourse(), keypoint.getId()))
                                .putParam("keypoint", keypoint)
                                .build();
                        Router.getInstance().open(listView.getContext(), request);
                        Statistics2.onEventWithId(50110002L, "keypoint", keypoint.getName());
                    }

                    @Override
                    public void onKeypointLongClick(Keypoint keypoint, boolean b) {

                    }

                    @Override
                    public boolean hasPractised() {
                        return true;
                    }

                    @Override
                    public boolean isKeypointEnabled(Keypoint keypoint) {
                        return false;
                    }

                    @Override
                    public void onContinuePractise() {

                    }
                });
                adapter.setListener(new KeypointAdapterHelper.Listener() {

                    @Override
                    public void onItemShown(int position) {
                        // The card here is the one passed to the render that created the adapter,
                        // so the cache key keeps that call's course even if later renders pass
                        // another card.
                        String treeCacheKey = KeypointCache.buildTreeCacheKey(cacheKey(), card.getCurrentCourse());
                        KeypointCache.getInstance().saveKeypointIds(treeCacheKey, adapter);
                    }

                    @Override
                    public void onItemHidden(int position) {
                        String treeCacheKey = KeypointCache.buildTreeCacheKey(cacheKey(), card.getCurrentCourse());
                        KeypointCache.getInstance().saveKeypointIds(treeCacheKey, adapter);
                    }
                });
                listView.setAdapter(adapter);
            }
            String treeKey = KeypointCache.buildTreeCacheKey(cacheKey(), card.getCurrentCourse());
            // The same tree key the listener saves under is handed over with the data.
            adapter.setData(keypoints, treeKey);
            adapter.notifyDataSetChanged();
        }

        private String cacheKey() {
            return "home_keypoint_jiaxiao";
        }
    }

    static class JiaxiaoKeypointAdapter extends KeypointAdapter {

        public JiaxiaoKeypointAdapter(Context context, SubjectItemView.Delegate delegate) {
            super(context, delegate);
        }

        @Override
        protected View getView(View view, Integer i, int level, boolean isExpandGroup, boolean isSelected) {
            View parent = super.getView(view, i, level, isExpandGroup, isSelected);
            // Only SubjectItemView rows get their expand, collapse and progress views hidden; each
            // lookup is null-checked in setVisibilityById.
            if (parent instanceof SubjectItemView) {
                setVisibilityById(parent, R.id.view_keypoint_item_expand, View.GONE);
                setVisibilityById(parent, R.id.view_keypoint_item_collapse, View.GONE);
                setVisibilityById(parent, R.id.view_keypoint_item_count, View.VISIBLE);
                setVisibilityById(parent, R.id.view_keypoint_item_progress, View.GONE);
            }
            // 显示考点题目数量
            TextView countView = (TextView) parent.findViewById(2131821503);
            Keypoint keypoint = getKeypoint(i);
            // Either the count view or the keypoint for this index may be missing, so both are
            // checked before the count is written.
            if (keypoint != null && countView != null) {
                countView.setText(String.valueOf(keypoint.getCount()));
            }
            ImageView icon = (ImageView) parent.findViewById(R.id.iv_icon);
            if (icon != null) {
                // Every row with an icon view gets the same fixed image.
                icon.setImageResource(2130838856);
            }
            return parent;
        }

        private void setVisibilityById(View parent, @IdRes int res, int visibility) {
            View target = parent.findViewById(res);
            if (target != null) {
                target.setVisibility(visibility);
            }
        }
    }
}
