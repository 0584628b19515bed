/*
 * Renders the keypoint list for course sets without a dedicated renderer. It builds the keypoint
 * tree on an IO thread with RxJava and hands the result to a KeypointAdapter that is created once
 * and reused. render stores the card, course id and last unfinished exercise, which the item
 * delegate reads later at click time. A click on a typed keypoint opens its question list.
 * Otherwise a true flag shows a login toast, a keypoint in the last exercise resumes it, and any
 * other keypoint starts a new exercise. Shown and hidden rows save the adapter's ids in
 * KeypointCache under the course set prefix and course id.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import android.app.Activity;
import android.widget.ListView;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.module.home.tiku.Card;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.feature.exercise.latest.data.BriefExerciseInfo;
import com.vallenix.android.uni.ui.home.SubjectItemView;

import java.net.URLEncoder;
import java.util.List;

class GeneralKeypointRenderer implements KeypointRenderer {

    private int courseId;
    private Card card;
    private final ListView listView;
    private final String courseSetPrefix;
    private BriefExerciseInfo lastExercise;

    private KeypointAdapter adapter = null;

    private KeypointAdapterHelper.Listener adapterListener = new KeypointAdapterHelper.Listener() {

        @Override
        public void onItemShown(int position) {
            adapter.getKeypoint(position);
            String treeCacheKey = KeypointCache.buildTreeCacheKey(cacheKey(), courseId);
            // Runs on every show and hide, rewriting the saved id set under the current course's
            // tree key.
            KeypointCache.getInstance().saveKeypointIds(treeCacheKey, adapter);
        }

        @Override
        public void onItemHidden(int position) {
            adapter.getKeypoint(position);
            String treeCacheKey = KeypointCache.buildTreeCacheKey(cacheKey(), courseId);
            KeypointCache.getInstance().saveKeypointIds(treeCacheKey, adapter);
        }
    };

    private SubjectItemView.Delegate itemListener = new SubjectItemView.Delegate() {
        @Override
        public void onKeypointClick(Keypoint keypoint, boolean isLogin) {
            // 考点类型大于 0 时打开题目列表页
            if (keypoint.getKeypointType() > 0) {
                String currentPrefix = CourseManager.getInstance().getCurrentPrefix();
                String url = String.format("/%s/keypoint/%s/question/list?title=%s",
                        currentPrefix, keypoint.getId(), URLEncoder.encode(keypoint.getName()));
                Router.getInstance().open(Utils.getApp(), url);
                return;
            }

            // Branch order matters: the login check comes before the resume check, so a true flag
            // never resumes or creates an exercise.
            if (isLogin) {
                showLoginToast();
            } else if (isKeypointEnabled(keypoint)) {
                onContinuePractise();
            } else {
                // Starts a new exercise limited to this keypoint's id and its request count.
                PageNavigator.openCreateExerciseFrom(Utils.getApp(), courseId,
                        CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(keypoint.getId(), keypoint.getRequestNum()), 2);
                logKeypointClick();
            }
        }

        @Override
        public void onKeypointLongClick(Keypoint keypoint, boolean isLogin) {
            if (isLogin) {
                showLoginToast();
                return;
            }
            PageNavigator.openGiantSolution(Utils.getApp(), courseId, keypoint);
        }

        @Override
        public boolean hasPractised() {
            return true;
        }

        @Override
        public boolean isKeypointEnabled(Keypoint keypoint) {
            // Until render finds an unfinished exercise for the current prefix, no keypoint counts
            // as enabled. Example: exercise ids {3, 7} and keypoint 7 gives true.
            if (lastExercise == null) {
                return false;
            }
            int[] keypointIds = lastExercise.getKeypointIds();
            for (int i = 0; i < keypointIds.length; i++) {
                if (keypointIds[i] == keypoint.getId()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onContinuePractise() {
            // Within this class it runs only after isKeypointEnabled returned true, so
            // lastExercise is set. The cast requires the list view's context to be an Activity.
            int currentCourseId = CourseManager.getInstance().getCurrentCourseId();
            PageNavigator.openQuestionWithExercise((Activity) listView.getContext(), currentCourseId,
                    lastExercise.getExerciseId(), 2);
            logKeypointClick();
        }

        private void showLoginToast() {
            UiUtils.showToast(Utils.getApp(), 2131429008);
        }

        private void logKeypointClick() {
            // With no card yet, the event is logged without the exam category attribute.
            if (card == null) {
                EventLogger.logEventWithId(10011500L);
                return;
            }
            EventLogger.logEventWithId(10011500L, "目标考试类别", card.genCardTitle());
        }
    };

    public GeneralKeypointRenderer(ListView listView, String courseSetPrefix) {
        this.listView = listView;
        this.courseSetPrefix = courseSetPrefix;
    }

    @Override
    public void render(List<Keypoint> keypoints, Card card) {
        // Only null stops here. An empty list still goes through the tree build, unlike the other
        // renderers, which return on empty.
        if (keypoints == null) {
            return;
        }
        this.card = card;
        this.courseId = card.getCurrentCourse();
        // Null when the current prefix has no unfinished exercise, which disables resuming.
        this.lastExercise = card.coursePrefixToLastUnfinishedExercise.get(card.getCurrentCoursePrefix());
        if (adapter == null) {
            adapter = new KeypointAdapter(listView.getContext(), itemListener);
            adapter.setListener(adapterListener);
            listView.setAdapter(adapter);
        }
        // 在后台线程构建考点列表，回到主线程刷新
        Observable.create((ObservableOnSubscribe<KeypointTreeBuilder<Keypoint>>) emitter -> {
            KeypointTreeBuilder<Keypoint> mKeypointList = new KeypointTreeBuilder<Keypoint>().build(keypoints);
            emitter.onNext(mKeypointList);
            emitter.onComplete();
        }).subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
          .subscribe(new ErrorAwareSubscriber<KeypointTreeBuilder<Keypoint>>() {
              @Override
              public void onNext(KeypointTreeBuilder<Keypoint> keypointList) {
                  handleKeypoints(keypointList);
              }

              public void handleKeypoints(KeypointTreeBuilder<Keypoint> keypoints) {
                  super.onNext(keypoints);
                  // courseId is read when the result arrives, so a render in between changes which
                  // key this data is stored under.
                  String treeKey = KeypointCache.buildTreeCacheKey(cacheKey(), courseId);
                  adapter.setData(keypoints, treeKey);
                  adapter.notifyDataSetChanged();
              }
          });
    }

    private String cacheKey() {
        // Example: a course set prefix of "abc" gives "home_keypoint_abc".
        return "home_keypoint_" + courseSetPrefix;
    }
}
