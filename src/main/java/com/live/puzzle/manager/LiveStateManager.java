/*
 * Keeps one process-wide record of the current live quiz session (live id, question count, whether
 * the player is still in, whether they were recovered, and their last answer), plus a table of
 * which dialog types may still be shown. doInitLive must run first: it either restores the cached
 * state for the same live id or starts fresh, and it creates and resets the dialog table. Setters
 * that change alive, recovered or the answer then queue an asynchronous write of the whole state
 * to CacheStore under KEY_LIVE_STATE. Showing a dialog narrows the table through doWhenDlgShow.
 */
package com.live.puzzle.manager;

import com.live.puzzle.dialog.TYPE_LIVE_DIALOG;
import com.live.puzzle.model.Question;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CacheStore;

public class LiveStateManager {

    /**
     * Cache key under which the whole LiveState is stored and later read back by doInitLive.
     */
    public static final String KEY_LIVE_STATE = "KEY_LIVE_STATE";

    /**
     * Created eagerly when the class loads; getInstance only fills in its LiveState lazily.
     */
    private static LiveStateManager INSTANCE = new LiveStateManager();
    /**
     * A single worker thread runs cache writes one at a time, in the order they were queued.
     */
    ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
    private LiveState mLiveState;
    /**
     * Raw map from TYPE_LIVE_DIALOG to Boolean; null until doInitLive creates it.
     */
    private HashMap dlgEnableFlag;

    public LiveState getLiveState() {
        return mLiveState;
    }

    public void setLiveState(LiveState liveState) {
        mLiveState = liveState;
    }

    private LiveStateManager() {

    }

    /**
     * Recreates an empty LiveState if none is set, so a prior setLiveState(null) is repaired on
     * the next call here.
     */
    public static LiveStateManager getInstance() {
        if (INSTANCE.mLiveState == null) {
            INSTANCE.mLiveState = new LiveState();
        }
        return INSTANCE;
    }

    public boolean isAlive() {
        return mLiveState.alive;
    }

    /**
     * Any value other than 0 (for example 1 or -1) marks the player as out; only 0 keeps them
     * alive.
     */
    public void setAlive(int isLate) {
        if (isLate == 0) {
            setAlive(true);
        } else {
            setAlive(false);
        }
    }

    public void setAlive(boolean alive) {
        mLiveState.alive = alive;
        saveLiveStateManager();
    }

    public boolean isRecovered() {
        return mLiveState.isRecovered;
    }

    public void setRecovered(boolean isRecovered) {
        mLiveState.isRecovered = isRecovered;
        saveLiveStateManager();
    }

    /**
     * Unboxes the stored Boolean, so the table must exist and hold the type; doInitLive fills all
     * six types.
     */
    public boolean checkDlgShowEnable(TYPE_LIVE_DIALOG type) {
        return (boolean) dlgEnableFlag.get(type);
    }

    /**
     * After LATE, RECORD, WIN, OUT_SHARE or WELCOME_BACK, only WELCOME_BACK stays enabled; after
     * REVIVE, OUT_SHARE, RECORD, WIN and WELCOME_BACK stay enabled while LATE and REVIVE are
     * blocked. WELCOME_BACK is enabled in every case.
     */
    public void doWhenDlgShow(TYPE_LIVE_DIALOG type) {
        switch (type) {
            case LATE:
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.LATE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.OUT_SHARE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.RECORD, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.REVIVE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.WELCOME_BACK, true);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.WIN, false);
                break;
            case REVIVE:
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.LATE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.OUT_SHARE, true);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.RECORD, true);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.REVIVE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.WELCOME_BACK, true);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.WIN, true);
                break;
            case WIN:
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.LATE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.OUT_SHARE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.RECORD, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.REVIVE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.WELCOME_BACK, true);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.WIN, false);
                break;
            case RECORD:
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.LATE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.OUT_SHARE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.RECORD, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.REVIVE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.WELCOME_BACK, true);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.WIN, false);
                break;
            case OUT_SHARE:
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.LATE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.OUT_SHARE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.RECORD, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.REVIVE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.WELCOME_BACK, true);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.WIN, false);
                break;
            case WELCOME_BACK:
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.LATE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.OUT_SHARE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.RECORD, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.REVIVE, false);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.WELCOME_BACK, true);
                dlgEnableFlag.put(TYPE_LIVE_DIALOG.WIN, false);
                break;
            default:
                break;
        }
    }
    /**
     * Returns the stored selection only for the question last answered; for example, with stored
     * id 5, asking for 6 gives -1.
     */
    public int getCheckOption(int questionId) {
        if (mLiveState.curQuestion == null) {
            mLiveState.curQuestion = new Question();
        }
        return questionId == mLiveState.curQuestion.getQuestionId() ? mLiveState.curQuestion.getUserSelected() : -1;
    }

    /**
     * Overwrites the single stored question, so only the most recent answer is kept, then queues a
     * save.
     */
    public void setCheckOption(int option, int questionId, int doStatus) {
        if (mLiveState.curQuestion == null) {
            mLiveState.curQuestion = new Question();
        }
        mLiveState.curQuestion.setUserSelected(option);
        mLiveState.curQuestion.setQuestionId(questionId);
        mLiveState.curQuestion.setUserAnswerDoStatus(doStatus);
        saveLiveStateManager();
    }

    /**
     * Same id match as getCheckOption: a different id yields -1 instead of the stored status.
     */
    public int getAnswerDoStatus(int questionId) {
        if (mLiveState.curQuestion == null) {
            mLiveState.curQuestion = new Question();
        }
        return questionId == mLiveState.curQuestion.getQuestionId() ? mLiveState.curQuestion.getUserAnswerDoStatus() : -1;
    }

    public int getLastAnsweredQuestionId() {
        if (mLiveState.curQuestion == null) {
            mLiveState.curQuestion = new Question();
        }
        return mLiveState.curQuestion.getQuestionId();
    }

    /**
     * Sets the live id and count, then restores from cache or resets; every dialog flag is turned
     * back on. Nothing is saved here.
     */
    public void doInitLive(int liveId, int questionCount) {
        mLiveState.liveId = liveId;
        mLiveState.questionCount = questionCount;
        LiveState state = (LiveState) CacheStore.get(KEY_LIVE_STATE);
        // A missing cache entry or one from another live counts as a new session: the player
        // starts alive and unrecovered with a blank question.
        if (state == null || state.liveId != liveId) {
            mLiveState.alive = true;
            mLiveState.isRecovered = false;
            mLiveState.curQuestion = new Question();
        } else {
            mLiveState.alive = state.alive;
            // When resuming, the cached count replaces the questionCount just passed in.
            mLiveState.questionCount = state.questionCount;
            mLiveState.curQuestion = state.curQuestion;
            mLiveState.isRecovered = state.isRecovered;
            // A cached state may hold no question; a blank one keeps the getters from
            // dereferencing null.
            if (mLiveState.curQuestion == null) {
                mLiveState.curQuestion = new Question();
            }
        }
        if (dlgEnableFlag == null) {
            dlgEnableFlag = new HashMap(TYPE_LIVE_DIALOG.values().length);
        }
        dlgEnableFlag.put(TYPE_LIVE_DIALOG.LATE, true);
        dlgEnableFlag.put(TYPE_LIVE_DIALOG.OUT_SHARE, true);
        dlgEnableFlag.put(TYPE_LIVE_DIALOG.RECORD, true);
        dlgEnableFlag.put(TYPE_LIVE_DIALOG.REVIVE, true);
        dlgEnableFlag.put(TYPE_LIVE_DIALOG.WELCOME_BACK, true);
        dlgEnableFlag.put(TYPE_LIVE_DIALOG.WIN, true);
    }


    /**
     * Queues the write instead of doing it on the caller's thread.
     */
    private void saveLiveStateManager() {
        if (singleThreadPool == null) {
            singleThreadPool = Executors.newSingleThreadExecutor();
        }
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the singleton's state when the task runs, not when it was queued, so it
                // stores whatever is current then.
                CacheStore.put(KEY_LIVE_STATE, LiveStateManager.getInstance().getLiveState());
            }
        });
    }

    public int getQuestionCount() {
        return mLiveState.questionCount;
    }

    /**
     * Unlike the other setters, this queues no save; the new count reaches the cache only with a
     * later save.
     */
    public void setQuestionCount(int count) {
        mLiveState.questionCount = count;
    }

    /**
     * Accessed directly by the outer class; instances are what CacheStore stores and returns.
     */
    public static class LiveState {
        private Question curQuestion;
        private int questionCount = 0;
        private int liveId = 0;
        private boolean alive = false;
        private boolean isRecovered = false;
    }
}
