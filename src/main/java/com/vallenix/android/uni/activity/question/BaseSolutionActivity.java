/*
 * Hosts a swipeable pager of question solutions whose ids come either from the subclass, from
 * saved state, or from a background load keyed by the launch token. onCreate builds the
 * QuestionWithSolutionLoader, restoring it from the bundle when one exists. The loader callback
 * then fetches ids, creates the loader if it is still missing, fetches video episodes in batches
 * and opens a note-cache transaction that onDestroy closes. When loading ends, setupViewPager
 * installs SolutionPagerAdapter, whose fragments read their data through solutionListener. Every
 * page change goes through selectPosition, and audio comes from a MediaPlayService that is bound
 * on first request.
 */
package com.vallenix.android.uni.activity.question;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.common.ui.FbViewPager;
import com.vallenix.android.module.vip.ui.VipVideoView;
import com.vallenix.android.module.vip.ui.VipVideoView.PlayerRegistry;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.note.Note;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.fragment.PopupTipFragment;
import com.vallenix.android.uni.fragment.SolutionWritingFragment;
import com.vallenix.android.uni.fragment.UniSolutionFragment;
import com.vallenix.android.uni.fragment.base.BaseQuestionFragment;
import com.vallenix.android.uni.service.MediaPlayService;
import com.vallenix.android.uni.ui.UniUbbView;
import com.vallenix.android.uni.ui.question.QuestionAudioView;
import com.vallenix.android.uni.ui.question.QuestionPanel;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.live.puzzle.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityStack;
import unnamed.ApiCallException;
import unnamed.BroadcastRegistry;
import unnamed.CancelException;
import unnamed.CollectManager;
import unnamed.CollectionUtil;
import unnamed.ComponentContext;
import unnamed.CourseManager;
import unnamed.CurrentViewHolder;
import unnamed.DataLoaderCallback;
import unnamed.DialogButtonClickIntent;
import unnamed.DialogCanceledIntent;
import unnamed.AnimationHelper;
import unnamed.KeCourseSetManager;
import unnamed.AppLogger;
import unnamed.PageNavigator;
import unnamed.MediaPlayControl;
import unnamed.QuestionCache;
import unnamed.QuestionEpisodesRequest;
import unnamed.QuestionTypeUtils;
import unnamed.QuestionWithSolutionLoader;
import unnamed.SolutionVideoLoader;
import unnamed.UiUtils;
import unnamed.UpdateNoteEvent;
import unnamed.ThirtyMinuteUpdater;
import unnamed.UserManager2;
import unnamed.ViewPagerFragmentAdapter;
import unnamed.ZeroIntervalUpdater;

public abstract class BaseSolutionActivity extends BaseCourseActivity {

    @ViewId(R.id.question_viewpager)
    protected FbViewPager viewPager;

    /**
     * Holds the ids in pager order and the loaded solutions; it is created in onCreate, or in
     * loadIds when no ids were known yet, and it is saved to and restored from the instance-state
     * bundle.
     */
    protected QuestionWithSolutionLoader solutionSet;

    /**
     * Ids in pager order; may stay null until loading finishes, and getQuestionIds then falls back
     * to the loader's ids.
     */
    protected int questionIds[];
    @PathVariable
    protected String coursePrefix = CourseManager.getInstance().getCurrentPrefix();

    protected int cachedIds[];
    /**
     * One entry per question, indexed by pager position like questionIds.
     */
    protected Episode episodes[];
    protected int initialIndex = 0;
    /**
     * Page last reported by onPageSelected, used on the next change to find the page being left.
     */
    protected int currentPosition;
    /**
     * Per-position {start, end} ranges reported by fragments through setMaterialSize; created on
     * the first write.
     */
    private SparseArray<int[]> selectionRanges;
    private HashMap<String, Boolean> flagCache = new HashMap<String, Boolean>();

    /**
     * Launch token read from the intent extra of the same name and handed to fetchQuestionIds.
     */
    private String token;
    private MediaPlayService mediaService;
    private boolean mediaPlayAllowed;
    /**
     * Question id to marked flag, built lazily by getFlagMap with getDefaultFlag as every id's
     * starting value.
     */
    protected Map<Integer, Boolean> answeredFlags;
    private SolutionPagerAdapter pagerAdapter;

    private ThirtyMinuteUpdater noteTracker = new ThirtyMinuteUpdater();
    protected ZeroIntervalUpdater favoriteTracker = new ZeroIntervalUpdater();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        token = intent.getStringExtra("token");

        int quizId = UserManager2.getInstance().getQuizId();
        // A subclass may supply ids directly; a saved bundle overrides them just below.
        questionIds = loadQuestionIds(savedInstanceState);
        if (savedInstanceState != null) {
            AppLogger.debug(this, "on create");
            // After recreation the loader is rebuilt empty and then filled from the bundle, so its
            // ids replace whatever loadQuestionIds returned.
            solutionSet = createSolutionSet(quizId, getCourseId(), new int[0]);
            solutionSet.restoreState(savedInstanceState, QuestionWithSolution[].class);
            questionIds = solutionSet.getIds();
        }
        // Without saved state the loader is built here only when ids are already known; otherwise
        // loadIds builds it once the ids are fetched.
        if (solutionSet == null && questionIds != null) {
            solutionSet = createSolutionSet(quizId, getCourseId(), questionIds);
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping from page 2 to page 3 pauses the video registered for page 2,
                // calls onLeave on page 2's fragment and onEnter on page 3's; reselecting the same
                // page skips all three.
                int orginPosition = currentPosition;
                currentPosition = position;
                if (orginPosition != currentPosition) {
                    // 暂停前一个视频
                    VipVideoView vipVideoView = PlayerRegistry.getInstance().get(orginPosition);
                    if (vipVideoView != null) {
                        vipVideoView.pause();
                    }

                    // 通知前一个题目离开
                    Fragment fragment = pagerAdapter.findFragment(viewPager, orginPosition);
                    if (fragment instanceof BaseQuestionFragment) {
                        BaseQuestionFragment questionFragment = (BaseQuestionFragment) fragment;
                        questionFragment.onLeave();
                    }

                    // 通知后一个题目进入
                    fragment = pagerAdapter.findFragment(viewPager, currentPosition);
                    if (fragment instanceof BaseQuestionFragment) {
                        BaseQuestionFragment questionFragment = (BaseQuestionFragment) fragment;
                        questionFragment.onEnter();
                    }
                }

                currentPosition = position;
                // selectPosition runs on every selection, including a repeat of the current page.
                selectPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts the id load; the pager is only set up when that load finishes.
        initLoaders(savedInstanceState);
    }

    private void initLoaders(Bundle savedInstanceState) {
        // Loader id 8 must match the destroyLoader call in onPostLoad.
        getSupportLoaderManager().initLoader(8, savedInstanceState,
                new DataLoaderCallback<int[]>() {

                    @Override
                    protected int[] getCachedData() {
                        return getCachedIds();
                    }

                    @Override
                    protected int[] loadData() throws Exception {
                        return loadIds();
                    }

                    @Override
                    protected ComponentContext getContext() {
                        return mContextDelegate;
                    }

                    @Override
                    protected Class<? extends FbDialogFragment> getDialogClass() {
                        return SolutionActivity.LoadingSolutionDialog.class;
                    }

                    protected int[] loadIds()
                            throws Exception {

                        // A null or empty id list shows the subclass's error message, finishes the
                        // activity and returns null instead of ids.
                        int[] ids = fetchQuestionIds(token);
                        if (ids == null || ids.length == 0) {
                            // runOnUiThread keeps the toast on the UI thread whatever thread runs
                            // this method.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UiUtils.showToast(BaseSolutionActivity.this.getErrorMessage());
                                }
                            });
                            finish();
                            return null;
                        }
                        // Covers the case where neither saved state nor loadQuestionIds gave ids
                        // in onCreate.
                        if (solutionSet == null) {
							int quizId = UserManager2.getInstance().getQuizId();
                            solutionSet = createSolutionSet(quizId, getCourseId(), ids);
                        }

                        // Warms the first page's solution; the bound check skips this when a
                        // subclass start index points past the list.
                        if (getStartIndex() < ids.length) {
                            solutionSet.prefetch(getStartIndex());
                        }

                        // Skipped when the intent's from extra is 21, by the rule in
                        // shouldSaveProgress.
                        if(shouldSaveProgress()){
                            CollectManager.getInstance().refreshCollected(coursePrefix, getQuestionIds());
                        }

                        loadEpisodes(ids);
                        // Opens a note-cache transaction; onDestroy closes it with endTransaction
                        // on a background thread.
                        getNoteManager().beginTransaction();
                        return ids;
                    }

                    // 分批请求题目对应的视频
                    private void loadEpisodes(int[] ids) {
                        // Example: 120 ids are requested as slices [0,50), [50,100) and [100,120).
                        // A slice whose request throws is only logged, so its ids are absent from
                        // episodeMap when selectEpisodesById builds the final array from all ids.
                        episodes = new Episode[ids.length];

                        HashMap<Integer, Episode> episodeMap = new HashMap<Integer, Episode>();
                        final int BATCH_SIZE = 50;
                        int fromIndex = 0;
                        int toIndex;
                        do {
                            toIndex = fromIndex + BATCH_SIZE;
                            // Clamping keeps the last slice from running past ids.length.
                            if (toIndex > ids.length) {
                                toIndex = ids.length;
                            }
                            int[] sub = Arrays.copyOfRange(ids, fromIndex, toIndex);
                            try {
                                Map<Integer, Episode> result = new QuestionEpisodesRequest(KeCourseSetManager.getInstance().getPrefix(), getCourseId(), sub)
                                        .syncCall(null);
                                episodeMap.putAll(result);
                            } catch (ApiCallException e) {
                                ThrowableExtension.printStackTrace(e);
                            } catch (CancelException e) {
                                ThrowableExtension.printStackTrace(e);
                            }

                            // The do-while always runs at least once; loadIds returns early on an
                            // empty list, so this method only sees non-empty ids.
                            fromIndex += BATCH_SIZE;
                        } while (fromIndex < ids.length);

                        episodes = SolutionVideoLoader.selectEpisodesById(ids, episodeMap);
                    }

                    @Override
                    protected void onDataLoaded(int[] value) {
                        // Keeps the delivered ids as the activity's list.
                        questionIds = value;
                    }

                    protected int[] getCachedIds() {
                        // Both ids and episodes must exist; with ids but no episodes this returns
                        // null.
                        return hasData() ? getQuestionIds() : null;
                    }

                    @Override
                    protected void onPostLoad() {
                        // The loader is dropped once its result has been used, then the pager is
                        // built from the loaded ids.
                        getSupportLoaderManager().destroyLoader(8);
                        setupViewPager();
                    }
                });
    }

    protected abstract int[] loadQuestionIds(Bundle savedInstanceState);

    protected abstract int[] fetchQuestionIds(String token) throws CancelException, ApiCallException;

    protected String getErrorMessage() {
        // Subclasses override this to change the toast shown when no ids come back.
        return getString(2131429068);
    }

    protected boolean hasData() {
        // Episodes are checked too, because pages read episodes[position] once that array is
        // non-null.
        return getQuestionIds() != null && episodes != null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.debug(this, "on save instance state");
        if (solutionSet != null) {
            // Persists the loader so onCreate can rebuild it from the bundle after recreation.
            solutionSet.saveState(outState);
        }
    }

    @Override
    public void onRestoreFragmentState(Fragment fragment, Bundle savedInstanceState) {
        super.onRestoreFragmentState(fragment, savedInstanceState);
        AppLogger.debug(this, "on restore fragment state");
        // Fragments that the system re-creates from saved state do not pass through getItem, so
        // the data source is attached again here.
        if (fragment instanceof UniSolutionFragment) {
            UniSolutionFragment solutionFragment = (UniSolutionFragment) fragment;
            solutionFragment.setDataSource(solutionListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9 with RESULT_OK broadcasts a note update and shows one of two toasts
        // chosen by the boolean state extra, which reads false when absent; any other result goes
        // to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 9) {
            mContextDelegate.sendBroadcast(new UpdateNoteEvent());

            boolean favorited = data.getBooleanExtra("state", false);
            UiUtils.showToast(getActivity(), favorited ? getString(2131429053) : getString(2131429060));
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected QuestionWithSolutionLoader createSolutionSet(int quizId, int courseId, int[] ids) {
        // Subclasses override this to supply another loader; onCreate and loadIds both build it
        // through here.
        return new QuestionWithSolutionLoader(quizId, courseId, ids);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until ids are known, since the tracker is run with the id list.
        if (!CollectionUtil.isEmpty(getQuestionIds())) {
            noteTracker.maybeRun(getCourseId(), getQuestionIds(), mContextDelegate);
        }

        UiUtils.keepScreenOn(this);
        // Copy-to-note stays on only while resumed; onPause turns it off and clears any selection.
        UbbSelectorPair.getInstance(this).setCopyToNote(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UbbSelectorPair.getInstance(getActivity()).resetSelection();
        CurrentViewHolder.getInstance().releaseUbb();

        UiUtils.allowScreenOff(this);
        UbbSelectorPair.getInstance(this).setCopyToNote(false);
        UbbSelectorPair.getInstance(this).resetSelection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Audio is paused on stop only when ActivityStack.isEmpty() is true; otherwise it keeps
        // playing.
        if (mediaService != null && ActivityStack.getInstance().isEmpty()) {
            mediaService.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaService is only set after a bind, so the unbind is guarded by it.
        if (mediaService != null) {
            mediaService.pause();
            unbindService(mediaConnection);
        }

        // Closes the note-cache transaction opened in loadIds, off the main thread.
        mContextDelegate.postBackground(new Runnable() {
            @Override
            public void run() {
                getNoteManager().endTransaction();
            }
        });
        // Both singletons outlive this activity, so they are emptied here.
        PlayerRegistry.getInstance().clear();
        QuestionAudioView.PlaybackCache.getInstance().clear();
    }

    protected boolean isCollected(int position) {
        // Collection state is keyed by course prefix and question id, not by position.
        int id = getQuestionIdAt(position);
        return CollectManager.getInstance().isCollected(coursePrefix, id);
    }

    protected void setCollected(boolean collect) {
        // Acts on the page the pager shows now, not on a passed position.
        int position = viewPager.getCurrentItem();
        int questionId = getQuestionIdAt(position);
        if (collect) {
            CollectManager.getInstance().addCollect(coursePrefix, questionId);
        }
        else {
            CollectManager.getInstance().removeCollect(coursePrefix, questionId);
        }
    }

    protected int getQuestionIdAt(int position) {
        // Returns 0 while no loader exists.
        return solutionSet == null ? 0 : solutionSet.getIdAt(position);
    }

    protected int getStartIndex() {
        return 0;
    }

	//获取便习题id(在题目列表中的id)
    protected int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    protected abstract boolean getDefaultFlag();

    protected boolean isSolutionLocked(int position) {
        return false;
    }

    /**
     * Identity by default; subclasses map a pager position to another index, such as one into an
     * answers array.
     */
    protected int mapPosition(int position) {
        return position;
    }

    protected abstract boolean isSubjective();

    protected abstract QuestionPanel.Mode getPanelMode(int position);

    protected abstract UserAnswer getUserAnswer(int position);

    protected abstract int getPageType();

    protected abstract String getSessionKey();

    protected boolean shouldSaveProgress() {
        // Disabled only when the intent carries from = 21; a missing extra reads as -1, so
        // progress is saved.
        return getIntent() == null || getIntent().getIntExtra("from", -1) != 21;
    }

    protected boolean isCollectEnabled() {
        return true;
    }

    protected boolean isNoteEnabled() {
        // Same rule as shouldSaveProgress: only from = 21 turns notes off.
        return getIntent() == null || getIntent().getIntExtra("from", -1) != 21;
    }

    protected QuestionCache getNoteManager() {
        return QuestionCache.getInstance();
    }

    protected void setupViewPager() {
        // Nothing is shown when no ids were loaded.
        if (CollectionUtil.isEmpty(getQuestionIds())) return;
        if(shouldSaveProgress()){
            CollectManager.getInstance().refreshCollected(coursePrefix, getQuestionIds());
        }
        if (isCollectEnabled()) {
            noteTracker.maybeRun(getCourseId(), getQuestionIds(), mContextDelegate);
        }

        if (isNoteEnabled()) {
            favoriteTracker.maybeRun(getCourseId(), getQuestionIds(), mContextDelegate);
        }
        // When the array passed here is null every page gets a UniSolutionFragment, because
        // getItem only checks for the special type on a non-null array.
        pagerAdapter = new SolutionPagerAdapter(cachedIds);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Selection popups are suppressed while a finger drags the pager, then re-enabled
                // on release, which also drops the current rich-text view.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        UbbSelectorPair.getInstance(getActivity()).setPopupDisabled(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        UbbSelectorPair.getInstance(getActivity()).setPopupDisabled(false);
                        CurrentViewHolder.getInstance().releaseUbb();
                        break;
                }
                // Returning false leaves the touch to the pager, so swiping still works.
                return false;
            }
        });

        // Page 0 is selected explicitly because ViewPager does not call onPageSelected for the
        // initial page.
        selectPosition(0);
    }

    public class SolutionPagerAdapter extends ViewPagerFragmentAdapter {

        /**
         * Used only for the special-type check; the fragment arguments read the activity's
         * questionIds instead.
         */
        int questionIds[];

        public SolutionPagerAdapter() {
            this(null);
        }

        public SolutionPagerAdapter(int[] questionIds) {
            super(getSupportFragmentManager());
            this.questionIds = questionIds;
        }

        @Override
        public Fragment getItem(int position) {
            // The same position indexes both arrays, so they must list the same questions in the
            // same order.
            boolean isSpecialType = questionIds == null ? false : QuestionTypeUtils.isSpecialType(questionIds[position]);
            BaseQuestionFragment fragment;
            if (isSpecialType) {
                fragment = new SolutionWritingFragment();
                Bundle args = new Bundle();
                args.putInt("questionId", BaseSolutionActivity.this.questionIds[position]);
                args.putInt("arrayIndex", position);
                fragment.setArguments(args);
                ((SolutionWritingFragment) fragment).setSolutionDelegate(solutionListener);
            } else {
                fragment = new UniSolutionFragment();
                Bundle args = new Bundle();
                args.putInt("questionId", BaseSolutionActivity.this.questionIds[position]);
                args.putInt("arrayIndex", position);
                fragment.setArguments(args);
                ((UniSolutionFragment) fragment).setDataSource(solutionListener);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Page count comes from the loader, so solutionSet must exist before the adapter is
            // attached.
            return solutionSet.size();
        }
    }

    protected abstract void refreshContent();

	/**
	 * 选中某一题
     */
    protected void selectPosition(final int position) {
        // Passing true pauses playback outright as the visible question changes.
        pauseMedia(true);
        onPositionChanged(position);
        refreshContent();
        UbbSelectorPair.getInstance(getActivity()).resetSelection();
        // Clears the remembered view and replaces the selection callback, so copied text goes to
        // the newly selected question.
        CurrentViewHolder.getInstance().setUbbView((UniUbbView)null);
        UbbSelectorPair.getInstance(getActivity()).setSelectionCallback(new UbbSelectorPair.SelectionCallback() {
            @Override
            public void onCopyOrHighlight(String text, HighlightAreas areas) {
                int questionId = solutionListener.getNoteId(position);
                Note note = QuestionCache.getInstance().getNote(getCourseId(), questionId);
                // An existing note (id other than -1) is opened for editing; otherwise a new note
                // is started for the question, both prefilled with the selected text.
                if(note != null && note.getId() != -1){
                    PageNavigator.openNoteEdit(getActivity(), getCourseId(), note, text);
                }
                else{
                    PageNavigator.openNoteEditForQuestion(getActivity(), getCourseId(), questionId, text);
                }
            }

            @Override
            public void onAreasChanged(HighlightAreas areas) {
            }
        });

        // Prefetch is posted to run after the current UI work, and any error is only logged, so a
        // page change never fails on it.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseSolutionActivity.this.solutionSet.prefetch(position);
                } catch (Throwable t) {
                    AppLogger.error(this, t);
                }
            }
        });
    }

    protected void onPositionChanged(int position) {

    }

    private void pauseMedia(boolean viewChanged) {

        // Does nothing until the service is bound; clearing the play listener detaches the
        // previous page before the visible UniSolutionFragment is asked to resume its media.
        if (mediaService != null) {
            if (viewChanged) {
                mediaService.pause();
            }
            mediaService.setPlayListener(null);


            Fragment fragment = pagerAdapter.findCurrentFragment(viewPager);
            if(fragment instanceof UniSolutionFragment){
                UniSolutionFragment solutionFragment = (UniSolutionFragment)fragment;
                solutionFragment.resumeMedia();
            }
        }
    }

    protected int[] getQuestionIds() {
        if (questionIds == null) {
            // Falls back to the loader's ids and keeps them, so later calls skip the lookup.
            questionIds = solutionSet == null ? null : solutionSet.getIds();
        }
        return questionIds;
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Registers for loading-dialog cancels, dialog button clicks and collection updates.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_CANCELED", this)
                .addReceiver("DIALOG_BUTTON_CLICKED", this)
                .addReceiver("update.collect", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("DIALOG_CANCELED")) {
            DialogCanceledIntent cancelIntent = new DialogCanceledIntent(intent);
            // Cancelling the loading dialog aborts pending HTTP requests and closes the activity.
            if (cancelIntent.isShownBy(this, SolutionActivity.LoadingSolutionDialog.class)) {
                mContextDelegate.cancelHttpRequests();
                finish();
            }
        }
        else if(intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent buttonIntent = new DialogButtonClickIntent(intent);
            // Confirming the mobile-data warning allows playback and notifies the visible solution
            // fragment.
            if (buttonIntent.isShownBy(this, MediaPlayNoWifiWarningDilag.class)) {
                mediaPlayAllowed = true;
                Fragment fragment = pagerAdapter.findCurrentFragment(viewPager);
                if(fragment instanceof UniSolutionFragment){
                    UniSolutionFragment solutionFragment = (UniSolutionFragment)fragment;
                    solutionFragment.pauseMedia();
                }
            }
        }
        else if(intent.getAction().equals("update.collect")) {
            // A collection change elsewhere refreshes this page's state.
            refreshContent();
        }
        // The superclass sees every broadcast, including these three.
        super.onBroadcast(intent);
    }


    /**
     * Alert asking the user to confirm audio playback on a 2G/3G connection; its positive button
     * is handled in onBroadcast.
     */
    public static class MediaPlayNoWifiWarningDilag extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveText();
        }

        protected String getMessageText() {
            return "在2G/3G网络下播放音频会带来流量消耗，要播放吗？";
        }

        protected String getPositiveText() {
            return "播放";
        }
    }

    private UniSolutionFragment.SolutionDataSource solutionListener = new UniSolutionFragment.SolutionDataSource() {

        // Shared fallback returned for any position with no stored range.
        private final int[] defaultRange = {0, 0};

        @Override
        public QuestionWithSolution getSolution(int position) {
            // Returns null while the solution is still loading; otherwise the same object gets the
            // answer and the video set on every call.
            QuestionWithSolution solution = solutionSet.getLoaded(position);
            if (solution != null) {
                // Subclasses that return true from isAnswerUnavailable leave the user answer
                // unset.
                if(!isAnswerUnavailable()){
                    solution.setUserAnswer(getUserAnswer(position));
                }

                if (episodes != null) {
                    // Indexes episodes by pager position, so position must be within that array's
                    // bounds.
                    solution.setVideo(episodes[position]);
                }

                // The hook's return value is ignored; the loaded solution itself is returned.
                onSolutionLoaded(position, solution);
            }
            return solution;
        }

        @Override
        public int getNoteId(int position) {
            return solutionSet.getIdAt(position);
        }

        // Several callbacks here forward to activity hooks with different names (isSolutionLocked,
        // mapPosition, isSubjective, isNoteEnabled, isDirectlyPlayable, getSessionKey,
        // getPageType), and subclasses change these behaviors through those hooks.
        @Override
        public boolean isAnswerCorrect(int position) {
            return isSolutionLocked(position);
        }

        @Override
        public QuestionPanel.Mode getPanelMode(int position) {
            return BaseSolutionActivity.this.getPanelMode(position);
        }

        @Override
        public String getSolutionTitle() {
            return getSessionKey();
        }

        @Override
        public int getExerciseId() {
            return BaseSolutionActivity.this.getPageType();
        }

        @Override
        public boolean isAnalysisMode() {
            return BaseSolutionActivity.this.isDirectlyPlayable();
        }

        @Override
        public boolean isSubmitted(int position) {
            // Backed by the per-question flag map, which starts at getDefaultFlag for every id.
            return isMarked(position);
        }

        @Override
        public int getQuestionState(int position) {
            return mapPosition(position);
        }

        @Override
        public boolean isFavorite() {
            return BaseSolutionActivity.this.isSubjective();
        }

        @Override
        public boolean isSolutionReady() {
            return BaseSolutionActivity.this.isNoteEnabled();
        }

        public UserAnswer getUserAnswer(int position) {
            return BaseSolutionActivity.this.getUserAnswer(position);
        }

        @Override
        public void setSolutionViewed(int position, boolean viewed) {
            // Viewing a solution clears the flag, so isSubmitted turns false and isAnswerShown
            // turns true; passing false leaves the flag as it is.
            if(viewed){
                setMarked(position, false);
            }
        }

        @Override
        public boolean isAnswerShown(int position) {
            return !isSubmitted(position);
        }

        @Override
        public void resetQuestion(int position) {
            // Resetting requests the solution again through the loader.
            solutionSet.prefetch(position);
        }

        @Override
        public int[] getMaterialLocation(int position) {
            if(selectionRanges == null){
                return defaultRange;
            }else {
                return selectionRanges.get(position, defaultRange);
            }
        }

        @Override
        public void setMaterialSize(int position, int start, int end) {
            if(selectionRanges == null){
                // Created on the first store; example: setMaterialSize(3, 10, 42) makes
                // getMaterialLocation(3) return {10, 42}.
                selectionRanges = new SparseArray<int[]>();
            }
            selectionRanges.put(position, new int[]{start, end});
        }

        @Override
        public MediaPlayControl getMediaPlayerControl() {
            // Binding is asynchronous, so the first call starts the bind and still returns null;
            // mediaService is only set later in onServiceConnected.
            if(mediaService == null){
                startMediaService();
            }
            return mediaService;
        }

        @Override
        public boolean isCommitMode(int position) {
            return isAnswerChecked(position);
        }

        @Override
        public void saveUserAnswer(int position, UserAnswer userAnswer,final boolean saveCommit) {
            // Forwarded to onAnswerChanged, which does nothing unless a subclass overrides it.
            onAnswerChanged(position, userAnswer, saveCommit);
        }

        @Override
        public boolean hasSolution() {
            return canShowSolution();
        }
    };

    private void startMediaService() {
        Intent intent = new Intent(getActivity(), MediaPlayService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; onDestroy releases the
        // connection.
        bindService(intent, mediaConnection, Service.BIND_AUTO_CREATE);
    }

    protected boolean isAnswerUnavailable() {
        return false;
    }

    protected boolean isAnswerChecked(int position) {
        return false;
    }

    protected void onAnswerChanged(int position, UserAnswer userAnswer, boolean saveCommit) {
    }

    protected abstract boolean isDirectlyPlayable();

    private ServiceConnection mediaConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLogger.debug("MediaPlayService", "on service connected");
            MediaPlayService.LocalBinder binder = (MediaPlayService.LocalBinder) service;
            mediaService = binder.getService();
            // Passing false keeps current playback going and only re-links the visible fragment.
            pauseMedia(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 可重写
     */
    protected QuestionWithSolution onSolutionLoaded(int position, QuestionWithSolution fragment) {
        // Called by getSolution each time a page asks for its loaded solution; the value returned
        // here is not used there.
        return fragment;
    }

    protected boolean canShowSolution() {
        return true;
    }

    @Override
    public void onBackPressed() {
        VipVideoView vipVideoView = PlayerRegistry.getInstance().getCurrent();
        // Back first leaves full-screen video; only when no video is full screen is the selection
        // cleared and default back handling run.
        if(vipVideoView != null && vipVideoView.isFullScreen()){
            vipVideoView.exitFullScreen();
        }
        else{
            UbbSelectorPair.getInstance(getActivity()).resetSelection();
            super.onBackPressed();
        }
    }

    private PopupTipFragment.PopupTipListener popupListener = new PopupTipFragment.PopupTipListener() {
        @Override
        public void onAttach() {
            // Animates the solution container when the tip attaches.
            AnimationHelper.startViewAnimation(getSolutionContainer(), 3);
        }

        @Override
        public boolean onBackPressed() {
            // Consumes back by popping the tip with a fade-out.
            UiUtils.popFragment(PopupTipFragment.class.getSimpleName(), R.anim.view_out_alpha);
            return true;
        }

        @Override
        public void onDetach() {
        }
    };

    private ViewGroup getSolutionContainer() {
        return (ViewGroup) findViewById(R.id.solution_container);

    }

    private void ensureContainer() {
        // Creates a full-size FrameLayout under container_root the first time a tip is shown;
        // later calls reuse it.
        if (findViewById(R.id.solution_container) == null) {
            ViewGroup root = (ViewGroup) findViewById(R.id.container_root);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.solution_container);
            root.addView(container, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    protected void showPopupTip(PopupTipFragment fragment) {
        ensureContainer();
        popupListener.bindTo(fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.solution_container, fragment, PopupTipFragment.class
                .getSimpleName());
        // commitAllowingStateLoss lets the tip be added even after state was saved, at the cost of
        // it not being restored with that state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackground(viewPager, R.color.bg_window);
    }


    private void setMarked(int position, boolean marked){
        Map<Integer, Boolean> flags = getFlagMap();
        if(flags != null){
            // Does nothing while ids are unknown, because getFlagMap returns null then.
            flags.put(getQuestionIdAt(position), marked);
        }
    }

    private boolean isMarked(int position){
        Map<Integer, Boolean> flags = getFlagMap();
        if(flags == null){
            // Before ids are known, every position reports the subclass default.
            return getDefaultFlag();
        }
        else{
            Boolean viewed = flags.get(getQuestionIdAt(position));
            // An id missing from the map counts as false.
            return viewed != null && viewed;
        }
    }

    private Map<Integer, Boolean> getFlagMap(){
        // Built once; example: ids {7, 9} with a default of true give {7=true, 9=true}, and a
        // later change of ids does not rebuild the map.
        if(answeredFlags == null){
            if(getQuestionIds() == null){
                return null;
            }

            boolean defaultFlag = getDefaultFlag();
            int[] qids = getQuestionIds();
            answeredFlags = new HashMap<Integer, Boolean>();
            for(int i = 0; i < qids.length; i++){
                answeredFlags.put(qids[i], defaultFlag);
            }
        }
        return answeredFlags;
    }

}
