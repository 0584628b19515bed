/*
 * Shows essay keypoints in a list through a ShenlunKeypointAdapter created on the first non-empty
 * render and reused afterwards. Tapping a keypoint that carries an essay category opens the essay
 * question list for that category and logs an event. Long taps and practise continuation do
 * nothing. Shown and hidden rows save the adapter's keypoint ids in KeypointCache under the essay
 * prefix and course id.
 */
package unnamed;

import android.app.Activity;
import android.widget.ListView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.essay.feature.home.EssayCategory;
import com.vallenix.android.module.home.tiku.Card;
import com.vallenix.android.module.home.tiku.keypoint.EssayKeypoint;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.ui.home.SubjectItemView;

import java.util.List;

class ShenlunKeypointRenderer implements KeypointRenderer {

    private ShenlunKeypointAdapter adapter;
    private final ListView listView;

    ShenlunKeypointRenderer(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void render(List<Keypoint> keypoints, Card card) {
        // A null or empty list leaves the previous content and adapter untouched.
        if (ObjectUtils.isEmpty(keypoints)) {
            return;
        }
        if (adapter == null) {
            adapter = new ShenlunKeypointAdapter(listView.getContext(), new SubjectItemView.Delegate() {
                @Override
                public void onKeypointClick(Keypoint keypoint, boolean b) {
                    // Only EssayKeypoint instances with a category navigate, such as those built
                    // by KeypointRendererFactory.toEssayKeypoint; other keypoints are ignored.
                    if (!(keypoint instanceof EssayKeypoint)) {
                        return;
                    }
                    EssayKeypoint essayKeypoint = (EssayKeypoint) keypoint;
                    EssayCategory category = essayKeypoint.getEssayCategory();
                    if (category == null) {
                        return;
                    }
                    // Without an Activity context the tap is dropped silently, and no event is
                    // logged either.
                    if (listView.getContext() instanceof Activity) {
                        RouteRequest request = new RouteRequest.Builder().setUrl("/essay/question/list")
                                .putParam("essayCategory", category)
                                .build();
                        Router.getInstance().open(listView.getContext(), request);
                        EventLogger.logEventWithId(10011500L, "目标考试类别", card.genCardTitle());
                    }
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
                    // card is the one from the render that built this listener, so later renders
                    // with another card still save under the first course's key.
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
        // Later renders only replace the data; the first adapter and its listeners stay in place.
        adapter.setData(keypoints, treeKey);
        adapter.notifyDataSetChanged();
    }

    private String cacheKey() {
        return "home_keypoint_essay";
    }
}
