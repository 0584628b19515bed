/*
 * Lets the user build and reorder a list of target exams (FavoriteQuiz entries), save it to the
 * server, and then make one of them the current course set and quiz. onCreate wires the views and
 * list gestures, then loadData fetches the user's saved exams plus candidate and recommended
 * subjects off the main thread and fills the screen. The user's changes go into selectedQuizzes,
 * while savedQuizzes keeps the list as loaded. The difference between the two drives the
 * unsaved-changes warning on back and the choice of which exam to switch to after saving. Saving
 * runs save, submitSubjects, switchToSelectedQuiz, applySelection and, when a quiz exists,
 * switchQuiz, ending either with finish or with a handover to AppRuntime when gotoHome is set.
 */
package com.vallenix.android.module.course.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.base.activity.NoBackActivity;
import com.vallenix.android.business.common.model.CourseSet;
import com.vallenix.android.business.common.model.KeCourseSet;
import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.business.tiku.common.model.FavoriteQuiz;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.module.course.api.UpdateAllSubjectsApi;
import com.vallenix.android.module.course.model.Subject;
import com.vallenix.android.module.course.ui.CandidateSubjectsView;
import com.vallenix.android.module.course.ui.RecommendSubjectsView;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.UserManager2;
import unnamed.KeCourseSetManager;
import unnamed.CourseManager;
import unnamed.TikuCourseSetManager;
import unnamed.AppRuntime;
import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.Statistics2;
import unnamed.AppLogger;
import unnamed.UiUtils;
import unnamed.GsonUtils;
import unnamed.R;
import unnamed.CourseSelectRouter;
import unnamed.CandidateSubjectRequest;
import unnamed.RecommendedSubjectRequest;
import unnamed.UserQuizRequest;
import unnamed.FavoriteQuizManager;
import unnamed.SwipeDragCallback;
import unnamed.SubscribedSubjectAdapter;
import unnamed.ApiCallException;
import unnamed.HttpStatusException;
import unnamed.CancelException;
import unnamed.WindowUiUtils;
import unnamed.CollectionUtil;
import unnamed.StringUtils2;
import unnamed.GlideLoader;
import unnamed.ImageOptions;

@Route("/subject/select")
public class SubjectSelectActivity extends NoBackActivity{
    /**
     * Width-to-height ratio of the header image; listenKeyboard divides the screen width by it,
     * e.g. a 1080 px wide screen gives (int)(1080 / 2.665877) = 405 px of header height.
     */
    private static double headerAspectRatio = 2.665877;

    /**
     * Adapter for the editable list; it is created in listenKeyboard and receives selectedQuizzes
     * only once loading succeeds.
     */
    private SubscribedSubjectAdapter subjectAdapter;
    /**
     * Drives long-press reordering of listView; swiping is switched off right after it is built.
     */
    private SwipeDragCallback dragCallback;

    @BindView(R.id.main_container)
    ViewGroup mainContainer;
    @BindView(R.id.content_container)
    ViewGroup contentContainer;
    @BindView(R.id.float_bar)
    ViewGroup floatBar;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.header_bg)
    ImageView headerBgView;
    @BindView(R.id.white_back_btn)
    ViewGroup whiteBackBtn;
    @BindView(R.id.black_back_btn)
    ImageView blackBackBtn;
    @BindView(R.id.save_btn)
    TextView saveBtn;
    @BindView(R.id.sort_tip)
    TextView sortTipView;
    @BindView(R.id.candidate_subjects)
    CandidateSubjectsView candidateSubjectsView;
    @BindView(R.id.recommend_subjects)
    RecommendSubjectsView recommendSubjectsView;

    /**
     * When true, both back buttons are shown and leaving with edits asks first; canGoBack returns
     * its negation.
     */
    @RequestParam
    protected boolean canBack;
    /**
     * When true, a finished save or switch calls AppRuntime.onActivityCreated instead of finishing
     * this screen.
     */
    @RequestParam
    protected boolean gotoHome;

    /**
     * Copy of the list as loaded from the server and not edited afterwards, so it serves as the
     * baseline for spotting unsaved changes and newly added exams.
     */
    private List<FavoriteQuiz> savedQuizzes = new ArrayList<>();
    /**
     * The list the user edits by adding, deleting and dragging; it starts empty and is replaced by
     * the synced list in loadData.
     */
    private List<FavoriteQuiz> selectedQuizzes = new ArrayList<>();
    private List<Subject> candidateSubjects = new ArrayList<>();
    private List<Subject> recommendSubjects = new ArrayList<>();

    /**
     * Kept so that a new load or onDestroy can cancel a running task.
     */
    private AsyncTask<Void, Void, Boolean> loadTask;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 10002 is handled; the picked exam arrives as
        // the "selected.subject" parcelable extra.
        if (resultCode == RESULT_OK && requestCode == 10002) {
            FavoriteQuiz selectedQuiz = data.getParcelableExtra("selected.subject");
            // An exam that isNewQuiz judges a duplicate is not appended; a toast reports that it
            // already exists.
            if (isNewQuiz(selectedQuiz)) {
                selectedQuizzes.add(selectedQuiz);
                subjectAdapter.notifyDataSetChanged();
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "目标考试已存在", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadData because it creates subjectAdapter, which the load task's
        // onPostExecute uses.
        listenKeyboard();
        loadData();
    }

    private void listenKeyboard() {
        whiteBackBtn.setVisibility(canBack ? View.VISIBLE : View.GONE);
        blackBackBtn.setVisibility(canBack ? View.VISIBLE : View.INVISIBLE);

        whiteBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics2.getInstance().onEvent(getActivity(), "10010403");
                // Both back buttons go through onBackPressed, so the unsaved-changes check applies
                // to them as well.
                onBackPressed();
            }
        });
        blackBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics2.getInstance().onEvent(getActivity(), "10010403");
                onBackPressed();
            }
        });
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = (int)(screenWidth / headerAspectRatio);


        // The header is sized to the full screen width and the ratio-derived height, with the
        // bundled header drawable as placeholder.
        GlideLoader.with(this)
                    .placeholder(getResources().getDrawable(R.drawable.bg_select_subject_header))
                    .apply(new ImageOptions().setSize(screenWidth, screenHeight).build())
                    .into(headerBgView);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        subjectAdapter = new SubscribedSubjectAdapter();
        // Deleting is refused while only one exam remains: the warning dialog is shown and false
        // is returned. Otherwise the entry at that position is removed from selectedQuizzes and
        // true reports the removal.
        subjectAdapter.setDeleteListener(new SubscribedSubjectAdapter.OnDeleteListener() {
            @Override
            public boolean onDelete(int position) {
                Statistics2.getInstance().onEvent(getActivity(), "10010408");
                if (selectedQuizzes.size() == 1) {
                    mContextDelegate.showDialog(NoSelectWarningDialog.class);
                    return false;
                }
                selectedQuizzes.remove(position);
                return true;
            }
        });



        listView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        listView.setAdapter(subjectAdapter);

        dragCallback = new SwipeDragCallback(new SwipeDragCallback.ItemActionListener() {
            @Override
            public void onSwiped(int position) {
                Statistics2.getInstance().onEvent(getActivity(), "10010409");
            }

            @Override
            public boolean onMove(int srcPosition, int targetPosition) {
                if(null == selectedQuizzes){
                    return false;
                }
                Collections.swap(selectedQuizzes, srcPosition, targetPosition);
                subjectAdapter.notifyItemMoved(srcPosition, targetPosition);
                return true;
            }
        });
        // Reordering starts on long press; swipe-to-dismiss is turned off.
        dragCallback.setLongPressDragEnabled(true);
        dragCallback.setSwipeEnabled(false);
        new ItemTouchHelper(dragCallback).attachToRecyclerView(listView);


        Drawable divider = ContextCompat.getDrawable(this, R.drawable.subject_item_divider);
        // The divider is inset by 20 dp on the left and right so it stops short of the list edges.
        InsetDrawable insetDrawable = new InsetDrawable(divider,
                                                        UiUtils.dpToPx(20),
                                                        0,
                                                        UiUtils.dpToPx(20),
                                                        0
        );
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The last row gets an empty offset, so no divider space is reserved below the
                // final item.
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.setEmpty();
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        };
        itemDecoration.setDrawable(insetDrawable);
        listView.addItemDecoration(itemDecoration);

        // Scrolling is left to the outer NestedScrollView, so the list does not scroll by itself.
        listView.setNestedScrollingEnabled(false);


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Rect sortTipViewRect = new Rect();
                // getGlobalVisibleRect returns false once no part of the sort tip is on screen; at
                // that point the float bar appears.
                boolean visible = sortTipView.getGlobalVisibleRect(sortTipViewRect);
                floatBar.setVisibility(visible ? View.GONE : View.VISIBLE);

                if (visible) {
                    // While the tip is visible the white status-bar text set in setStatusBar is
                    // kept; once the float bar shows, light-status-bar mode is switched on.
                    WindowUiUtils.disableLightStatusBar(getWindow());
                } else {
                    WindowUiUtils.enableLightStatusBar(getWindow());
                }

                // The white back button follows the tip's visibility and never shows when canBack
                // is false.
                whiteBackBtn.setVisibility(visible && canBack ? View.VISIBLE : View.GONE);
            }
        });

    }

    private void save() {
        // One statistics event is sent per selected exam that has a non-empty course set name, and
        // this happens before the empty check.
        for (FavoriteQuiz quiz : selectedQuizzes) {
            if (quiz.getCourseSet() != null && !StringUtils2.isEmpty(quiz.getCourseSet().getName())) {
                Statistics2.onEventWithParams("10010404", new Object[]{"目标考试类型", quiz.getCourseSet().getName()});
            }
        }
        // An empty list is never submitted; the warning dialog appears instead.
        if (CollectionUtil.isEmpty(selectedQuizzes)) {
            mContextDelegate.showDialog(NoSelectWarningDialog.class);
        } else {
            submitSubjects();
        }
    }

    private void loadData() {
        if (loadTask != null) {
            // A task cancelled before it completes does not run onPostExecute, so an older load
            // cannot overwrite the screen after a newer one starts.
            loadTask.cancel(true);
        }

        loadTask = new AsyncTask<Void, Void, Boolean>(){

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    //同步用户科目id
                    selectedQuizzes = FavoriteQuizManager.getInstance().syncFavoriteQuizzes(getActivity());
                    // A separate list holding the same elements, so later edits to selectedQuizzes
                    // leave this baseline unchanged.
                    savedQuizzes = new ArrayList<>();
                    savedQuizzes.addAll(selectedQuizzes);

                    //获取备选科目
                    candidateSubjects = new CandidateSubjectRequest(TikuCourseSetManager.getInstance().currentPrefix()).syncCall(null);
                    //获取推荐科目
                    recommendSubjects = new RecommendedSubjectRequest(TikuCourseSetManager.getInstance().currentPrefix()).syncCall(null);

                } catch (ApiCallException e) {
                    // A failure stops the remaining requests, and fields not yet reassigned keep
                    // their earlier values. The return value below decides whether the screen
                    // treats this as a failure.
                    e.printStackTrace();
                } catch (CancelException e) {
                    e.printStackTrace();
                }

                // Success needs at least one saved exam or one candidate subject; recommended
                // subjects alone do not count. E.g. if the sync returns 2 exams but the candidate
                // request throws, the result is true and the candidate view is simply not filled.
                return !CollectionUtil.isEmpty(selectedQuizzes) || !CollectionUtil.isEmpty(candidateSubjects);
            }

            @Override
            protected void onPostExecute(Boolean loaded) {
                super.onPostExecute(loaded);
                // This dismisses the dialog that loadData shows right after execute.
                mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
                // On failure the scroll content, save button and white back button are hidden, the
                // float bar is shown, and an empty view with a request-failed message fills
                // mainContainer.
                if (!loaded) {//加载失败
                    scrollView.setVisibility(View.GONE);
                    saveBtn.setVisibility(View.GONE);
                    whiteBackBtn.setVisibility(View.GONE);
                    floatBar.setVisibility(View.VISIBLE);
                    WindowUiUtils.enableLightStatusBar(getWindow());
                    UiUtils.showEmptyView(mainContainer, "数据请求失败");
                    return;
                }

                contentContainer.setVisibility(View.VISIBLE);
                saveBtn.setVisibility(View.VISIBLE);

                // The adapter is handed this same list object, which the add, delete and move
                // handlers later change before their notify calls.
                subjectAdapter.setQuizzes(selectedQuizzes);
                subjectAdapter.notifyDataSetChanged();

                if (!CollectionUtil.isEmpty(candidateSubjects)) {
                    candidateSubjectsView.showCandidates(candidateSubjects, new CandidateSubjectsView.OnSubjectClickListener() {
                        @Override
                        public void onSubjectClick(View view, Subject subject) {
                            Statistics2.getInstance().onEvent(getActivity(), "10010405");
                            // Tapping a candidate opens the next selection screen with a
                            // shared-element transition on the subject name view.
                            ActivityOptionsCompat animOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    getActivity(),
                                    new Pair<View, String>(view.findViewById(R.id.subject_name), "view.subject.name")
                            );
                            CourseSelectRouter.gotoSubjectSelectV4(getActivity(), animOptions, subject);
                        }
                    });
                }

                // The recommended section is hidden entirely when there is nothing to show.
                if (CollectionUtil.isEmpty(recommendSubjects)) {
                    recommendSubjectsView.setVisibility(View.GONE);
                } else {
                    recommendSubjectsView.setVisibility(View.VISIBLE);
                    recommendSubjectsView.setupRecyclerView(recommendSubjects);
                }

            }
        };
        loadTask.execute();
        // Showing the dialog after execute still works, because onPostExecute, which dismisses it,
        // is posted to the main thread and cannot run before this method returns.
        mContextDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
    }

    /**
     * Returns false when selectedQuizzes already has an entry with the same course set id and
     * either both quizzes null or both non-null with the same id. For example, course set 5 with
     * no quiz compared with course set 5 and quiz 7 counts as new.
     */
    private boolean isNewQuiz(FavoriteQuiz newQuiz) {
        boolean isSameQuiz = false;
        for (FavoriteQuiz quiz : selectedQuizzes) {
            if (newQuiz.getCourseSet().getId() == quiz.getCourseSet().getId()) {
                isSameQuiz = newQuiz.getQuiz() == null && quiz.getQuiz() == null ||
                        newQuiz.getQuiz() != null && quiz.getQuiz() != null && newQuiz.getQuiz().getId() == quiz.getQuiz().getId();

                // The break matters because isSameQuiz is reassigned for every entry sharing the
                // course set; without it, a later entry with a different quiz would reset a match
                // to false.
                if (isSameQuiz) {
                    break;
                }
            }
        }
        return !isSameQuiz;
    }

    private void switchToSelectedQuiz() {
        //未选择任何考试
        if (CollectionUtil.isEmpty(selectedQuizzes)) {
            UiUtils.showToast(R.string.illegal_call);
            return;
        }

        //1、判断是否切换到新增的考试
        if (findChangedQuiz() != null) {
            FavoriteQuiz targetQuiz = findChangedQuiz();
            // Priority goes to the first exam added since loading, applied with its CourseSet,
            // KeCourseSet and Quiz.
            applySelection(targetQuiz.getCourseSet(), targetQuiz.getKeCourseSet(), targetQuiz.getQuiz());
            return;
        }

        //2、如果没有，在没有已保存的考试、没有当前课程集合或当前考试已不在列表中时，切换到第一个考试
        if (CollectionUtil.isEmpty(savedQuizzes) || TikuCourseSetManager.getInstance().getCourseSet() == null || needSwitch()) {
            // The fallback takes the first entry in the current list order, which the user can set
            // by dragging.
            FavoriteQuiz targetQuiz = selectedQuizzes.get(0);
            applySelection(targetQuiz.getCourseSet(), targetQuiz.getKeCourseSet(), targetQuiz.getQuiz());
        }
        //3、否则保持当前考试不变
    }

    /**
     * True when no selected exam matches the active course set id and quiz id, where a missing
     * current quiz counts as id 0.
     */
    private boolean needSwitch() {
        int currentCourseSetId = TikuCourseSetManager.getInstance().currentId();
        int currentQuizId = UserManager2.getInstance().getQuiz() == null ? 0 : UserManager2.getInstance().getQuiz().getId();

        boolean needSwitch = true;
        for (FavoriteQuiz quiz : selectedQuizzes) {
            if (matchesCourseAndQuiz(currentCourseSetId, currentQuizId, quiz)) {
                needSwitch = false;
                break;
            }
        }
        return needSwitch;
    }

    /**
     * With no saved baseline, the first selected entry counts as the change. Otherwise this
     * returns the first selected exam not found in savedQuizzes, or null when the user only
     * deleted or reordered.
     */
    private FavoriteQuiz findChangedQuiz() {
        if (CollectionUtil.isEmpty(savedQuizzes)) {
            return CollectionUtil.isEmpty(selectedQuizzes) ? null : selectedQuizzes.get(0);
        }

        FavoriteQuiz changedQuiz = null;
        for (FavoriteQuiz wantedQuiz : selectedQuizzes) {
            if (!isContain(wantedQuiz)) {
                changedQuiz = wantedQuiz;
                break;
            }
        }
        return changedQuiz;
    }

    private boolean isContain(FavoriteQuiz targetQuiz) {
        for (FavoriteQuiz savedQuiz : savedQuizzes) {
            if (isSameQuiz(targetQuiz, savedQuiz)) {
                return true;
            }
        }
        return false;
    }

    private boolean isSameQuiz(FavoriteQuiz quizA, FavoriteQuiz quizB) {
        // A null quiz is mapped to id 0 so that it can be compared through matchesCourseAndQuiz.
        int quizId = quizA.getQuiz() == null ? 0 : quizA.getQuiz().getId();
        return matchesCourseAndQuiz(quizA.getCourseSet().getId(), quizId, quizB);
    }

    /**
     * Course set ids must be equal, and quiz id 0 stands for no quiz. For example, (5, 0) matches
     * course set 5 with a null quiz, and also a quiz whose id is 0 through the second clause; (5,
     * 7) matches only course set 5 with quiz 7.
     */
    private boolean matchesCourseAndQuiz(int currentCourseSetId, int currentQuizId, FavoriteQuiz quizC) {
        return currentCourseSetId == quizC.getCourseSet().getId() &&
                ((currentQuizId == 0 && quizC.getQuiz() == null) ||
                         (quizC.getQuiz() != null && currentQuizId == quizC.getQuiz().getId()));
    }

    /**
     * The local course set managers and the user's quiz are updated first; the course request and
     * the server update via switchQuiz follow.
     */
    private void applySelection(CourseSet courseSet, KeCourseSet keCourseSet, Quiz quiz) {
        //切换课程集合
        TikuCourseSetManager.getInstance().setCourseSet(courseSet);
        KeCourseSetManager.getInstance().setCourseSet(keCourseSet);
        //切换科目
        User user = UserManager2.getInstance().getUser();
        user.setQuiz(quiz);
        UserManager2.getInstance().setUser(user);

        //请求课程
        int quizId = quiz != null ? quiz.getId() : 0;
        // Courses are requested with quiz id 0 when there is no quiz; on success the screen either
        // hands over to AppRuntime or finishes with RESULT_OK.
        CourseManager.getInstance().requestCourses(quizId, new CourseManager.CourseChangeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                if (gotoHome) {
                    AppRuntime.getInstance().onActivityCreated(SubjectSelectActivity.this.getActivity());
                } else {
                    setResult(RESULT_OK);
                    SubjectSelectActivity.this.finish();
                }
            }

            @Override
            public void onFinish() {
            }
        });

        //通知服务器切换科目
        if (quiz != null) {
            switchQuiz(quiz);
        }
    }

    private void switchQuiz(final Quiz quiz) {
        // A progress dialog covers the request, and onFinish dismisses it.
        mContextDelegate.showDialog(UpdatingQuizDialog.class);
        new UserQuizRequest(TikuCourseSetManager.getInstance().currentPrefix(), quiz.getId()) {
            @Override
            protected void onSuccess(Void entity) {
                // On success the quiz is stored on the user again, then the screen finishes or
                // hands over.
                finishWithQuiz(quiz);
            }

            @Override
            protected void onFailed(ApiCallException e) {
                AppLogger.error(this, e);
                UiUtils.showToast(R.string.update_quiz_failed);
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                // HTTP 400 is answered with a quiz-switching toast and reported as handled; other
                // statuses return false and are not handled here.
                if (e.getStatusCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    UiUtils.showToast(R.string.quiz_switching);
                    return true;
                }
                return false;
            }

            @Override
            protected void onFinish() {
                mContextDelegate.dismissDialog(UpdatingQuizDialog.class);
            }
        }.call(getActivity());
    }

    private void finishWithQuiz(Quiz quiz) {
        User user = UserManager2.getInstance().getUser();
        user.setQuiz(quiz);
        UserManager2.getInstance().setUser(user);
        // setResult runs before both branches, so RESULT_OK is set even when control goes to
        // AppRuntime instead of finishing.
        setResult(RESULT_OK);
        if (gotoHome) {
            AppRuntime.getInstance().onActivityCreated(getActivity());
        } else {
            finish();
        }

    }

    private void submitSubjects(){
        // Entries are sent in the current list order, each as its course set id and quiz id, with
        // 0 when there is no quiz.
        UpdateAllSubjectsApi.IdSubject[] subjects = new UpdateAllSubjectsApi.IdSubject[selectedQuizzes.size()];
        for (int i = 0; i < selectedQuizzes.size(); i++) {
            FavoriteQuiz curQuiz = selectedQuizzes.get(i);
            subjects[i] = new UpdateAllSubjectsApi.IdSubject(curQuiz.getCourseSet().getId(), curQuiz.getQuiz() == null ? 0 : curQuiz.getQuiz().getId());
        }
        new UpdateAllSubjectsApi(TikuCourseSetManager.getInstance().getOverridePrefix(), subjects) {
            @Override
            protected void onSuccess(List<FavoriteQuiz> entities) {
                super.onSuccess(entities);
                // The list returned by the server is stored and then broadcast locally as JSON
                // with the action "favorite.quiz.list.changed".
                FavoriteQuizManager.getInstance().saveFavoriteQuizzes(entities);
                Intent intent = new Intent("favorite.quiz.list.changed");
                intent.putExtra("favorite.quiz.list", GsonUtils.getDoubleAdapterGson().toJson(entities));
                LocalBroadcastManager.getInstance(SubjectSelectActivity.this.getApplicationContext()).sendBroadcast(intent);

                //切换科目
                switchToSelectedQuiz();

                // savedQuizzes is not refreshed before the switch above, so findChangedQuiz still
                // compares against the list as first loaded.
                if (gotoHome) {
                    AppRuntime.getInstance().onActivityCreated(SubjectSelectActivity.this.getActivity());
                } else {
                    SubjectSelectActivity.this.finish();
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                // On failure both lists stay as they are, so the user can save again.
                UiUtils.showToast("保存考试类型失败");
            }
        }.call(getActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Cancelling a task that has not completed keeps its onPostExecute from touching views
            // after destruction.
            loadTask.cancel(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_select;
    }

    @Override
    protected boolean canGoBack() {
        // With canBack false this returns true, and onBackPressed then goes straight to the parent
        // without checking for edits.
        return !canBack;
    }

    @Override
    public void onBackPressed() {
        // List.equals compares element by element in order, so a drag that only reorders still
        // counts as unsaved; equality of each element comes from FavoriteQuiz.equals.
        if (canGoBack() || savedQuizzes.equals(selectedQuizzes)) {
            super.onBackPressed();
        } else {
            mContextDelegate.showDialog(NoSaveWarningDialog.class);
        }
    }

    @Override
    protected void setStatusBar() {
        WindowUiUtils.setFullscreenLayout(getWindow());
        WindowUiUtils.setStatusBarColor(getWindow(), 0);     //设置状态栏颜色透明
        WindowUiUtils.disableLightStatusBar(getWindow());    //设置字体为白色
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Registers for dialog cancel and button-click broadcasts so that NoSaveWarningDialog's
        // outcome reaches onBroadcast.
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_CANCELED", this)
                .addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            // A button click on NoSaveWarningDialog starts the save flow.
            if (new DialogButtonClickIntent(intent).isShownBy(this, NoSaveWarningDialog.class)) {
                save();
            }
        } else if (intent.getAction().equals("DIALOG_CANCELED")) {
            DialogButtonClickIntent ddc = new DialogButtonClickIntent(intent);
            // Cancelling that dialog leaves through super.onBackPressed, which skips this class's
            // unsaved check, so the dialog does not reappear.
            if(ddc.isShownBy(this, NoSaveWarningDialog.class)){
                //退出
                super.onBackPressed();
            }
        }
    }

    /**
     * Asks before leaving with unsaved edits; the message and both labels come from string
     * resources, and the positive button is labelled save.
     */
    public static class NoSaveWarningDialog extends FbAlertDialogFragment{
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeButtonText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveButtonText();
        }

        protected String getMessageText() {
            return getResources().getString(R.string.subscribed_subjects_not_save_warning);
        }

        protected String getNegativeButtonText() {
            return getResources().getString(R.string.subscribed_subjects_not_save_leave);
        }

        protected String getPositiveButtonText() {
            return getResources().getString(R.string.save);
        }
    }

    /**
     * Shown when deleting the last exam or saving an empty list; its message comes from the
     * course_set_no_select string.
     */
    public static class NoSelectWarningDialog extends FbAlertDialogFragment{
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeButtonText();
        }

        protected String getMessageText(){
            return getString(R.string.course_set_no_select);
        }

        protected String getNegativeButtonText(){
            return null;
        }
    }

    /**
     * Progress dialog shown while switchQuiz talks to the server.
     */
    public static class UpdatingQuizDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.tip_user_info_saving);
        }
    }
}
