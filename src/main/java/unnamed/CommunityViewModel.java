/*
 * Exposes community data and the join outcome as LiveData for observers. loadCommunityInfo fills
 * communityInfo, and joinCommunity reads that value to build its request, so a load must have
 * delivered first. Both requests report failure through joinResult with code 2, so it carries load
 * errors as well as join errors.
 */
package unnamed;

import android.arch.lifecycle.MutableLiveData;

import com.vallenix.android.moment.list.CommunityInfo;

public class CommunityViewModel {
    private MutableLiveData<Result> joinResult = new MutableLiveData<>();

    private MutableLiveData<CommunityInfo> communityInfo = new MutableLiveData<>();

    public MutableLiveData<CommunityInfo> getCommunityInfo() {
        return communityInfo;
    }

    public MutableLiveData<Result> getJoinResult() {
        return joinResult;
    }

    public void loadCommunityInfo() {
        ApiRequests.fromSupplier(() -> CommunityApi.fetchCommunity())
                .subscribe(new ErrorAwareSubscriber<CommunityInfo>() {
                    @Override
                    public void onNext(CommunityInfo info) {
                        super.onNext(info);
                        // postValue hands the value to the main thread, so it works even when the
                        // subscriber callback runs on a background thread.
                        communityInfo.postValue(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        joinResult.postValue(new Result(2, "获取圈子信息失败", e));
                    }
                });
    }

    public void joinCommunity() {
        ApiRequests.<CommunityInfo>fromSupplier(() -> {
            // Read inside the supplier at request time; if nothing has been loaded yet this is
            // null and getId fails.
            CommunityInfo info = communityInfo.getValue();
            RequestParams params = new RequestParams();
            params.addParam("communityId", info.getId());
            return ApiRequests.requestObjectByPathWithParams(HeraUrls.buildUrl("/community/join"),
                    params, "{}", CommunityInfo.class);
        }).subscribe(new ErrorAwareSubscriber<CommunityInfo>() {
            @Override
            public void onNext(CommunityInfo info) {
                super.onNext(info);
                // The info returned by the server replaces the cached one before the success
                // result, code 1 carrying that info, is posted.
                communityInfo.postValue(info);
                joinResult.postValue(new Result(1, null, info));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                joinResult.postValue(new Result(2, "加入圈子失败", e));
            }
        });
    }

}
