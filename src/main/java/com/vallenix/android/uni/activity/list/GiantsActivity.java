/*
 * Shows the current course's keypoints as a tree and opens a solution page when a keypoint that
 * has items is tapped. onCreate takes an optional title from the intent, adds a quiz tip header
 * above the tree when one can be built, then starts loader 5. The loader callback stores its
 * result in the activity's keypoints field and, in onPostLoad, wraps that field in a fresh
 * GiantTreeAdapter. headerTipView is shared between addHeaderTip and onPostLoad: it stays null
 * when no tip was added, and onPostLoad then skips the scroll step. The activity also listens for
 * the "DIALOG_CANCELED" broadcast.
 */
package com.vallenix.android.uni.activity.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.ui.TransparentProgressView;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.ui.HeaderTipView;
import com.vallenix.android.uni.ui.list.GiantItemView;
import com.vallenix.android.uni.ui.treeview.TreeViewList;
import com.live.puzzle.R;

import java.util.List;

import unnamed.BroadcastRegistry;
import unnamed.ComponentContext;
import unnamed.CourseManager;
import unnamed.DataLoaderCallback;
import unnamed.GiantTreeAdapter;
import unnamed.KeypointCache;
import unnamed.PageNavigator;
import unnamed.QuizUtils;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UserManager2;

public class GiantsActivity extends BaseCourseActivity implements BroadcastRegistry.OnBroadcastListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.treeview)
    TreeViewList treeview;
    private HeaderTipView headerTipView;
    private List<Keypoint> keypoints;
    private GiantItemView.OnKeypointClickListener itemListener = new GiantItemView.OnKeypointClickListener() {
        @Override
        public void onKeypointClick(Keypoint keypoint) {
            // Only a keypoint with a positive count opens the solution page; a count of 0 or less
            // shows a toast and navigates nowhere.
            if (keypoint.getCount() > 0) {
                PageNavigator.openGiantSolutionFrom(getActivity(), getCourseId(),
                        keypoint, 4);
            } else {
                UiUtils.showToast(getActivity(), 2131429008);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "title" extra replaces the layout's title only when it is present and non-empty.
        if (getIntent() != null && !StringUtils2.isEmpty(getIntent().getStringExtra("title"))) {
            titleBar.setTitle(getIntent().getStringExtra("title"));
        }

        // addHeaderTip runs before the loader starts, so headerTipView is already set when
        // onPostLoad decides whether to skip past the header.
        addHeaderTip();
        startLoader(savedInstanceState);
    }
    @Override
    protected int getLayoutId() {
        return 2130969132;
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Keeps the base class's receivers and adds this activity as the listener for
        // "DIALOG_CANCELED".
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_CANCELED", this);
    }

    private void startLoader(Bundle savedInstanceState) {
        // The saved state is passed as the loader arguments. getCachedData and onDataLoaded both
        // go through the activity's keypoints field, so whatever was loaded is what gets reported
        // as cached.
        getSupportLoaderManager().initLoader(5, savedInstanceState, new DataLoaderCallback() {

            @Override
            protected void onDataLoaded(Object data) {
                // This is an unchecked cast; it holds because loadData returns the List<Keypoint>
                // from loadKeypoints.
                setKeypoints((List<Keypoint>) data);
            }

            @Override
            protected Object getCachedData() {
                return getKeypoints();
            }

            @Override
            protected Object loadData() throws Exception {
                return loadKeypoints();
            }

            @Override
            protected ComponentContext getContext() {
                return mContextDelegate;
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getDialogClass() {
                // No progress dialog class is given. Progress is shown by swapping the progress
                // view and the content container in onReloadStart and onLoading.
                return null;
            }

            @Override
            protected void onReloadStart() {
                UiUtils.hideView(getContentView());
                UiUtils.showView(getProgressView());
            }

            @Override
            protected void onLoading(boolean result) {
                // The result flag is not read here, so the content becomes visible after every
                // load.
                UiUtils.hideView(getProgressView());
                UiUtils.showView(getContentView());
            }

            protected List<Keypoint> loadKeypoints() throws Exception {
                // Asks KeypointCache for the current course's categories with the GIANT filter.
                // Any exception propagates out of loadData to the callback.
                return KeypointCache.getInstance().fetchCategories(getCourseId(),
                        ListCategoriesApi.Filter.GIANT);
            }

            protected void setKeypoints(List<Keypoint> keypoints) {
                GiantsActivity.this.keypoints = keypoints;
            }

            protected List<Keypoint> getKeypoints() {
                return keypoints;
            }

            @Override
            protected void onPostLoad() {
                // A new adapter is built on every onPostLoad and reads the keypoints field as it
                // is at that moment.
                GiantTreeAdapter adapter = new GiantTreeAdapter(getActivity(), itemListener);
                treeview.setAdapter(adapter);
                adapter.setKeypoints(keypoints);
                adapter.notifyDataSetChanged();

                // Keep the list scrolled past the header tip
                if (headerTipView != null) {
                    // The header tip sits at position 0, so selecting 1 puts the first keypoint at
                    // the top after the new adapter is set.
                    treeview.setSelection(1);
                }
            }
        });
    }


    // Shows a tip about the current quiz above the tree, if there is one
    private void addHeaderTip() {
        Quiz quiz = UserManager2.getInstance().getUser().getQuiz();
        // No header is added when the user has no quiz, the quiz id is 0, or there is no current
        // course, and headerTipView then stays null.
        if (quiz == null || quiz.getId() == 0) {
            return;
        }
        CourseWithConfig course = CourseManager.getInstance().getCurrentCourse();
        if (course == null) {
            return;
        }

        String tip = QuizUtils.buildQuizTitle(getActivity(), quiz, course);
        // An empty tip also adds no header.
        if (!TextUtils.isEmpty(tip)) {
            headerTipView = new HeaderTipView(this);
            treeview.addHeaderView(headerTipView);
            headerTipView.setTipText(tip);

            // Scrolls the tip off the top right away. onPostLoad repeats this after it sets the
            // adapter.
            treeview.setSelection(1);
        }
    }

    private ViewGroup getContentView() {
        return ((ViewGroup) findViewById(R.id.content_container));
    }

    private TransparentProgressView getProgressView() {
        return  ((TransparentProgressView) findViewById(R.id.progress_bar));
    }
}
