/*
 * Answers resource keys of the form prefix_type:id[:chunk] for the playback engine, handed over
 * through registerStorageCallback. A media key returns the episode's original metadata; cmd, rtp
 * and video keys return a local chunk file path when that file exists. Otherwise get starts a
 * background download and returns RESOURCE_TYPE_UNKOWN, so the caller has to ask again later.
 * Download failures are counted per key under errorKeyLock, and once a key has failed more than
 * MAX_ERROR_COUNT times, get answers OVERLAP_KEY instead. Download listeners may replace
 * replayDataVersion, which changes the paths built by later calls.
 */
package com.vallenix.android.module.video.engine;

import com.vallenix.android.module.video.data.EpisodeMeta;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.PathBuilder;
import unnamed.DownloadTaskManager;
import unnamed.AppLogger;

public class StorageCallback {
    private static final String TAG = "StorageCallback";

    /**
     * Values get can return, and the chunk type names used in key parsing and path building.
     */
    public static final String RESOURCE_TYPE_UNKOWN = "";
    public static final String RESOURCE_TYPE_RTP = "rtp";
    public static final String RESOURCE_TYPE_RTP_NEW = "rtp_new";
    public static final String RESOURCE_TYPE_MEDIA = "media";
    public static final String RESOURCE_TYPE_CMD = "cmd";
    public static final String RESOURCE_TYPE_VIDEO = "video";

    private static final String SPLIT_TYPE_CHAR = "_";
    private static final String SPLIT_NUM_CHAR = ":";
    private static final int MAX_ERROR_COUNT = 3;
    private static final String OVERLAP_KEY = "overlap";

    private long lectureId;
    private long episodeId;
    private int replayDataVersion;
    private int bizType;
    private String kePrefix;
    /**
     * Failure count per full key, written from download listeners and read in get, both under
     * errorKeyLock.
     */
    private HashMap<String, Integer> errorKeyMap = new HashMap<>();
    private ReentrantLock errorKeyLock = new ReentrantLock();
    private EpisodeMeta episodeMeta;

    public StorageCallback(String kePrefix, long lectureId, long episodeId,
                           int replayDataVersion, int bizType, EpisodeMeta meta) {
        this.kePrefix = kePrefix;
        this.lectureId = lectureId;
        this.episodeId = episodeId;
        this.replayDataVersion = replayDataVersion;
        this.bizType = bizType;
        this.episodeMeta = meta;
    }

    /**
     * The two numeric parses run outside the try block, so a non-numeric id or chunk part throws
     * to the caller instead of returning RESOURCE_TYPE_UNKOWN.
     */
    public String get(final String key) {
        AppLogger.debug(TAG, "java get start " + key);
        if (key == null) {
            return RESOURCE_TYPE_UNKOWN;
        }

        // key format: <prefix>_<type>:<id>[:<chunkId>]
        String[] keys = key.split(SPLIT_NUM_CHAR);
        // For example, "x_cmd:123:4" splits into three parts, giving chunk 4, while "x_media:123"
        // has two parts and uses chunk 0.
        int chunkId = 0;
        switch (keys.length) {
            case 2:
                chunkId = 0;
                break;
            case 3:
                chunkId = Integer.valueOf(keys[2]);
                break;
            default:
                AppLogger.error(TAG, "Illegal key:" + key);
                return RESOURCE_TYPE_UNKOWN;
        }
        long id = Long.valueOf(keys[1]);
        String type = "";
        // The type is the second part of the prefix split on "_": "x_cmd" gives "cmd", and a
        // prefix without "_" leaves type empty, which ends in the illegal-type branch.
        String[] type_subtypes = keys[0].split(SPLIT_TYPE_CHAR);
        if (type_subtypes.length >= 2) {
            type = type_subtypes[1];
        }

        // A key stops being tried on its fourth failure: after three failures the count is 3,
        // which is not above 3, but after the fourth, 4 > 3 returns OVERLAP_KEY.
        errorKeyLock.lock();
        try {
            if (errorKeyMap.containsKey(key) &&
                    errorKeyMap.get(key) > MAX_ERROR_COUNT) {
                return OVERLAP_KEY;
            }
        } finally {
            errorKeyLock.unlock();
        }

        try {
            String ret = "";
            if (type.equals(RESOURCE_TYPE_MEDIA)) {
                // Metadata is returned only when the id matches this episode; other ids get
                // RESOURCE_TYPE_UNKOWN.
                ret = episodeId == id ? episodeMeta.getOriginalMeta() : RESOURCE_TYPE_UNKOWN;
                AppLogger.debug(TAG, "java get return " + ret);
                return ret;
            }
            if (type.equals(RESOURCE_TYPE_CMD)) {
                ret = PathBuilder.chunkPath(episodeId, replayDataVersion, kePrefix, chunkId);
                // A chunk already on disk is returned directly; otherwise a download is started
                // and this call still answers RESOURCE_TYPE_UNKOWN.
                if (new File(ret).exists()) {
                    AppLogger.debug(TAG, "java get return " + ret);
                    return ret;
                }
                ret = RESOURCE_TYPE_UNKOWN;
                DownloadTaskManager.getInstance().startCmdDownload(kePrefix, lectureId, episodeId,
                        replayDataVersion, bizType, chunkId, new DownloadTaskManager.DownloadListener() {

                            @Override
                            public void onFail(Exception e) {
                                AppLogger.error(TAG, String.format("Download %s chunk error.", key));
                                onDownloadFail(key);
                            }

                            @Override
                            public void onDownloadVersionUpdate(int version) {
                                // Later calls build paths and start downloads with the updated
                                // version.
                                replayDataVersion = version;
                            }
                        });
                AppLogger.debug(TAG, "java get return " + ret);
                return ret;
            }

            if (type.equals(RESOURCE_TYPE_RTP) || type.equals(RESOURCE_TYPE_VIDEO)) {
                if (type.equals(RESOURCE_TYPE_RTP)) {
                    type = RESOURCE_TYPE_RTP_NEW;
                    // An rtp key reads the rtp_new file name unless the metadata's data version is
                    // 0, which keeps plain rtp.
                    if (episodeMeta.getDataVersion() == 0) {
                        type = RESOURCE_TYPE_RTP;
                    }
                } else {
                    type = RESOURCE_TYPE_VIDEO;
                }

                // Looks up the path with the chosen type name, so the rtp and rtp_new chunks of
                // one id map to different files.
                ret = PathBuilder.typedChunkPath(episodeId, replayDataVersion, kePrefix, chunkId, type);
                if (new File(ret).exists()) {
                    AppLogger.debug(TAG, "java get return " + ret);
                    return ret;
                }
                DownloadTaskManager.getInstance().startDownload(kePrefix, lectureId, episodeId,
                        replayDataVersion, bizType, chunkId, type, new DownloadTaskManager.DownloadListener() {

                            @Override
                            public void onFail(Exception e) {
                                AppLogger.error(TAG, String.format("Download %s chunk error.", key));
                                onDownloadFail(key);
                            }

                            @Override
                            public void onDownloadVersionUpdate(int version) {
                                replayDataVersion = version;
                            }
                        });
                // The download runs in the background, so this call answers RESOURCE_TYPE_UNKOWN,
                // just as the cmd branch does.
                ret = RESOURCE_TYPE_UNKOWN;
                AppLogger.debug(TAG, "java get return " + ret);
                return ret;
            }

            AppLogger.error("Error", "StorageCallback illegal chunk type.");
            AppLogger.debug(TAG, "java get return " + RESOURCE_TYPE_UNKOWN);
            return RESOURCE_TYPE_UNKOWN;

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLogger.debug(TAG, "java get return " + RESOURCE_TYPE_UNKOWN);
        return RESOURCE_TYPE_UNKOWN;
    }


    /**
     * Starts a key at 1 on its first failure and adds 1 on each later one; get compares this count
     * with MAX_ERROR_COUNT.
     */
    private void onDownloadFail(String key) {
        errorKeyLock.lock();
        if (!errorKeyMap.containsKey(key)) {
            errorKeyMap.put(key, 1);
        } else {
            int count = errorKeyMap.get(key);
            errorKeyMap.put(key, ++count);
        }
        errorKeyLock.unlock();
    }
}
