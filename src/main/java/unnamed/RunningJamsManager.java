/*
 * Hands out one shared manager, created on first use, whose request fetches the running jams as a
 * blocking call tied to a page host.
 */
package unnamed;

import com.vallenix.android.essay.feature.jam.data.RunningJams;

/**
 * Fetches the essay mock exams running now, with the versions that key the other jam requests.
 */
public class RunningJamsManager {
    private static RunningJamsManager instance;

    public static RunningJamsManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check keeps two
        // threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (RunningJamsManager.class) {
                if (instance == null) {
                    instance = new RunningJamsManager();
                }
            }
        }
        return instance;
    }

    public RunningJams getRunningJams(PageHost pageHost) throws CancelException, ApiCallException {
        // A new one-off API object is built for each call. syncCall's result, or its
        // CancelException or ApiCallException, passes straight to the caller.
        return new BaseApi<RequestParams.EmptyRequestParams, RunningJams>(ApiUrls.getRunningJamsUrl(), RequestParams.EMPTY_FORM_INSTANCE) {
            @Override
            protected RunningJams decodeResponse(String content) throws ApiRequestException {
                return GsonUtils.getGson().fromJson(content, RunningJams.class);
            }
        }.syncCall(pageHost);
    }
}
