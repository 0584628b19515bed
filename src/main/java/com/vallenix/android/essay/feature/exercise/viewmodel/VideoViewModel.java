/*
 * Fetches a course's episodes for a given list of episode ids and publishes them as a map from
 * episode id to VipVideoView.VideoInfo. Unlike the other view models here, reading getVideoInfos
 * starts no load: loadVideoInfos must be called. Each successful response posts a fresh map that
 * replaces the previous one.
 */
package com.vallenix.android.essay.feature.exercise.viewmodel;

import android.support.annotation.NonNull;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.vip.ui.VipVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.arch.lifecycle.ViewModelProvider;
import unnamed.QuestionEpisodesRequest;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class VideoViewModel extends ViewModel {
    private int courseId;
    private int[] episodeIds;
    private String kePrefix;
    private MutableLiveData<Map<Long, VipVideoView.VideoInfo>> videoInfosLiveData = new MutableLiveData<>();

    public static class VideoViewModelFactory implements ViewModelProvider.Factory {
        private int courseId;
        private int[] episodeIds;
        private String kePrefix;

        public VideoViewModelFactory(String kePrefix, int courseId, int[] episodeIds) {
            this.kePrefix = kePrefix;
            this.courseId = courseId;
            this.episodeIds = episodeIds;
        }

        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new VideoViewModel(this.kePrefix, this.courseId, this.episodeIds);
        }
    }

    public VideoViewModel(String kePrefix, int courseId, int[] episodeIds) {
        this.kePrefix = kePrefix;
        this.courseId = courseId;
        this.episodeIds = episodeIds;
    }

    public MutableLiveData<Map<Long, VipVideoView.VideoInfo>> getVideoInfos() {
        return this.videoInfosLiveData;
    }

    public void loadVideoInfos() {
        new QuestionEpisodesRequest(this.kePrefix, this.courseId, this.episodeIds) {
            @Override
            protected void onSuccess(HashMap<Integer, Episode> data) {
                // The override routes the result through handleEpisodes, which still runs the
                // request's own onSuccess first.
                handleEpisodes((HashMap) data);
            }

            protected void handleEpisodes(HashMap<Integer, Episode> episodes) {
                super.onSuccess(episodes);
                Map<Long, VipVideoView.VideoInfo> videoInfoMap = new HashMap<>();
                for (Integer episodeId : new ArrayList<>(episodes.keySet())) {
                    Episode episode = episodes.get(episodeId);
                    // Null episodes are skipped. Example: {3: e1, 7: null} becomes {3L: info for
                    // e1}, and each info carries this model's kePrefix.
                    if (episode != null) {
                        VipVideoView.VideoInfo videoInfo = new VipVideoView.VideoInfo();
                        videoInfo.kePrefix = VideoViewModel.this.kePrefix;
                        videoInfo.episode = episode;
                        // Integer keys are widened to long to match the LiveData's key type.
                        videoInfoMap.put((long) episodeId.intValue(), videoInfo);
                    }
                }
                // postValue may be called from any thread, and observers receive the map on the
                // main thread.
                VideoViewModel.this.videoInfosLiveData.postValue(videoInfoMap);
            }
        }.call(null);
    }
}
