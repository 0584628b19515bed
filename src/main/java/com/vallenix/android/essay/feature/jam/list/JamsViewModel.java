/*
 * Loads the user's enrolled jams for the list as one page. buildEnrollMetas joins the enroll list
 * with the running jams by id, keeps only statuses 11, 12, 13 and 20, and stamps nextTime from
 * each jam's deltaTime. Results arrive on the main thread. For the first page, a CountDownTimer
 * then re-delivers the same list on each tick, so JamViewHolder can recompute entry states as time
 * passes nextTime. cancelTimer and the timerGeneration counter keep a timer from starting after
 * the screen ends.
 */
package com.vallenix.android.essay.feature.jam.list;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.essay.feature.jam.data.JamEnroll;
import com.vallenix.android.essay.feature.jam.data.JamEnrollMeta;
import com.vallenix.android.essay.feature.jam.data.RunningJam;
import com.vallenix.android.essay.feature.jam.data.RunningJams;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.ApiCallException;
import unnamed.ApiRequests;
import unnamed.CancelException;
import unnamed.ErrorAwareSubscriber;
import unnamed.JamEnrollListRequest;
import unnamed.ListCallback;
import unnamed.MainSchedulers;
import unnamed.RunningJamsManager;

public class JamsViewModel extends BasePagingViewModel<JamEnrollMeta, Integer> {
    private CountDownTimer timer;
    // Bumped by cancelTimer so that loads started before it do not start a new timer.
    private int timerGeneration;

    JamsViewModel() {
        // buildEnrollMetas ignores the page size and returns every matching jam at once.
        super(Integer.MAX_VALUE);
    }

    @Override
    protected void loadPage(Integer pageKey, int pageSize, ListCallback<JamEnrollMeta> callback) {
        // Snapshot taken before the request starts. If cancelTimer runs while the request is in
        // flight, the counter no longer matches and onNext skips scheduleRefresh.
        final int generation = timerGeneration;
        // buildEnrollMetas makes blocking network calls. Results and errors are observed on the
        // main thread, which is also where the timer is created.
        ApiRequests.fromSupplier(() -> buildEnrollMetas())
                .observeOn(MainSchedulers.mainThread()).subscribe(new ErrorAwareSubscriber<List<JamEnrollMeta>>() {
            @Override
            public void onNext(List<JamEnrollMeta> jamEnrollMetas) {
                super.onNext(jamEnrollMetas);
                callback.onSuccess(jamEnrollMetas);
                // Only the first page, key 0, schedules the timer.
                if (pageKey.equals(getFirstKey()) && generation == timerGeneration) {
                    scheduleRefresh(jamEnrollMetas, callback);
                }
            }

            @Override
            public void onError(Throwable exception) {
                super.onError(exception);
                // Exceptions thrown by buildEnrollMetas, such as CancelException or
                // ApiCallException, are passed to the callback here.
                callback.onError(exception);
            }
        });
    }

    @Override
    protected Integer computeNextKey(Integer pageKey, List<JamEnrollMeta> results) {
        return pageKey + 1;
    }

    @Override
    protected Integer getFirstKey() {
        return 0;
    }

    @NonNull
    private List<JamEnrollMeta> buildEnrollMetas() throws CancelException, ApiCallException {
        List<JamEnrollMeta> jamEnrollMetas = new LinkedList<>();

        // If there are no running jams (null, a missing list or an empty list), the enroll request
        // is skipped and an empty list is returned.
        RunningJams runningJams = RunningJamsManager.getInstance().getRunningJams(null);
        if (runningJams != null && runningJams.getRunning() != null && runningJams.getRunning().size() > 0) {
            // 构建id到属性的映射
            Map<Long, RunningJam> map = new HashMap<>();
            for (RunningJam runningJam : runningJams.getRunning()) {
                // If two running entries share an id, the later one wins.
                map.put(runningJam.getId(), runningJam);
            }

            JamEnrollListRequest request = new JamEnrollListRequest();
            // A blocking call. Its exceptions propagate out of this method to loadPage's onError.
            JamEnroll enroll = request.syncCall(null);
            if (enroll != null && enroll.getJamEnrollMetas() != null && enroll.getJamEnrollMetas().size() > 0) {
                final long time = System.currentTimeMillis();
                // 只展示已报名且尚未结束的考试
                for (JamEnrollMeta meta : enroll.getJamEnrollMetas()) {
                    int status = meta.getStatus();
                    if (status == RunningJam.STATUS_ENROLLED||status == RunningJam.STATUS_LOAD_DATA_ENABLE||status == RunningJam.STATUS_ENTER_EXAM_AHEAD||status == RunningJam.STATUS_EXAM_IN_PROGRESS) {
                        // The cast to long makes the key box to Long. An int key would box to
                        // Integer and never equal any of the map's Long keys.
                        RunningJam runningJam = map.get((long) meta.getJamId());
                        // No matching running entry, or a deltaTime of 0 or less, leaves nextTime
                        // as it was. Example: deltaTime 60000 read at time T gives nextTime T +
                        // 60000, so a minute later JamViewHolder treats status 12 as 13.
                        if(runningJam!=null && runningJam.getDeltaTime()>0){
                            meta.setNextTime(runningJam.getDeltaTime()+time);
                        }
                        jamEnrollMetas.add(meta);
                    }
                }
            }
        }
        return jamEnrollMetas;
    }

    private void scheduleRefresh(List<JamEnrollMeta> list, ListCallback<JamEnrollMeta> callback) {
        // Cancels any earlier timer so that only one is re-delivering at a time.
        if(timer!=null){
            timer.cancel();
        }
        // A null or empty list gets no new timer.
        if (!ObjectUtils.isEmpty(list)) {
            timer = new CountDownTimer(Long.MAX_VALUE, TimeUnit.SECONDS.toMillis(1)) {
                @Override
                public void onTick(long l) {
                    // Sends the same list object each time, so JamViewHolder can re-evaluate
                    // computeEnterStatus against the current time.
                    callback.onSuccess(list);
                }

                @Override
                public void onFinish() {

                }
            };
            timer.start();
        }
    }

    void cancelTimer(){
        // Invalidates the snapshots held by loads already in flight (see loadPage).
        timerGeneration++;
        if(timer!=null){
            timer.cancel();
        }
    }
}
