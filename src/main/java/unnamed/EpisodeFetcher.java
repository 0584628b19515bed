/*
 * Static helpers that fetch what EpisodeDownloader needs: episode meta, media meta chosen by
 * format, and the keynote file. The meta and keynote fetches first call a URL API synchronously,
 * then work through the returned URLs in order until one gives a usable result. Media meta is a
 * single request whose list is filtered by format. Exceptions from the first API call propagate
 * from the two meta fetches, while downloadKeynote turns every failure into status 3.
 */
package unnamed;

import com.vallenix.android.module.video.api.EpisodeKeynoteUrlApi;
import com.vallenix.android.module.video.api.EpisodeMetaUrlApi;
import com.vallenix.android.module.video.data.EpisodeMeta;
import com.vallenix.android.module.video.data.MediaMeta;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.List;

/**
 * 主要获取课程的Keynote以及构成列表
 */
public class EpisodeFetcher extends AppComponent {

    /**
     * 获取课程下载列表
     *
     * @param prefix    课程前缀
     * @param carId     课程组Id
     * @param episodeId 课时Id
     * @return {@link EpisodeMeta}
     * @throws CancelException
     * @throws ApiCallException
     */
    public static EpisodeMeta fetchEpisodeMeta(String prefix, long carId, long episodeId,
                                               int episodeType) throws CancelException, ApiCallException {
        EpisodeMetaUrlApi.ApiResult dataResult = new EpisodeMetaUrlApi(prefix, carId, episodeId,
                episodeType).syncCall(null);
        EpisodeMeta meta = null;
        if (dataResult.getData() != null) {
            // URLs are tried in order; a request that throws is logged and the next one is tried.
            for (String url : dataResult.getData().getUrls()) {
                EpisodeMetaRequest req = new EpisodeMetaRequest(episodeId, url);
                try {
                    meta = req.syncCall(null);
                    // A successful response is still rejected when its id is not the requested
                    // episode's.
                    if (meta != null && meta.getId() == episodeId) {
                        return meta;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return meta;
    }

    /**
     * 获取音视频数据
     *
     * @param prefix    课程前缀
     * @param carId     课程组Id
     * @param episodeId 课时Id
     * @param format    音视频格式
     * @return 音视频数据对象{@link MediaMeta}
     * @throws CancelException
     * @throws ApiCallException
     */
    public static MediaMeta fetchMediaMeta(String prefix, long carId, long episodeId, int format,
                                           int fromType) throws CancelException, ApiCallException {
        List<MediaMeta> metas = new MediaMetaRequest(prefix, carId, episodeId,
                fromType).syncCall(null);
        // Returns the first entry whose format equals the requested one, or null when none matches
        // or the list is empty.
        for (MediaMeta meta : metas) {
            if (meta.getFormat() == format) {
                return meta;
            }
        }
        return null;
    }

    /**
     * 下载课程Keynote
     *
     * @param prefix      课程前缀
     * @param episodeId   课时Id
     * @param replayVer   回放版本号
     * @param keyNoteId   Keynote Id
     * @param episodeType 课程类型
     * @param progressLis 进度监听器{@link HttpDownloader.ProgressListener}
     * @return {@link HttpDownloader}下载状态
     */
    public static int downloadKeynote(String prefix, long episodeId, int replayVer, int keyNoteId,
                                      int episodeType, HttpDownloader.ProgressListener progressLis) {
        String keyNotePath;
        try {
            keyNotePath = PathBuilder.keynoteDir(episodeId, replayVer, prefix);
            File file = new File(keyNotePath);
            // 如果文件已存在
            if (file.exists()) {
                return 1;
            }
            // Stays 3 if the URL list is empty, or if every URL throws or returns some other code.
            int status = 3;
            EpisodeKeynoteUrlApi.ApiResult apiResult = new EpisodeKeynoteUrlApi(prefix, keyNoteId,
                    episodeType).syncCall(null);
            for (String url : apiResult.getData().getUrls()) {//遍历所有的URL，尝试下载
                try {
                    HttpDownloader httpDownloader = new HttpDownloader(url, keyNotePath, progressLis);
                    status = httpDownloader.download();
                    if (1 == status || 2 == status) {
                        return status;
                    }
                } catch (Exception e) {
                    // Each failing URL uploads a storage log entry with the episode, keynote id
                    // and URL before the next URL is tried.
                    LogUploadRequest.LogRequests.createStorageRequest(2, episodeId,
                            keyNoteId + "", url).call(null);
                    ThrowableExtension.printStackTrace(e);
                }
            }
            return status;
        } catch (Exception e) {
            // Failures outside the loop, such as from the keynote URL API or from path building,
            // are logged and reported as 3.
            ThrowableExtension.printStackTrace(e);
            return 3;
        }
    }
}
