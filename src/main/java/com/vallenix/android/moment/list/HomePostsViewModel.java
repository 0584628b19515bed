/*
 * Loads a community's home feed for the paging base, keyed by item offset. The first page (key 0)
 * holds the community, fresh posts, a marker item and the still-valid posts of the previous list.
 * Later pages hold only posts. Fetched posts and the community are written to PostCache, which
 * serves an early first page and backs a failed first load. Like, report and join run here and
 * report through LiveData that the fragment observes. The refreshType the fragment sets goes out
 * with the next first-page request and is reset to 3 after each delivered page.
 */
package com.vallenix.android.moment.list;

import android.arch.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.detail.PostViewModel;
import com.vallenix.android.paging.BasePagingViewModel;
import com.vallenix.android.paging.LoadState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiRequests;
import unnamed.CommunityApi;
import unnamed.ErrorAwareSubscriber;
import unnamed.HeraUrls;
import unnamed.ListCallback;
import unnamed.ListTriple;
import unnamed.LiveDataObserver;
import unnamed.MomentViewHelper;
import unnamed.PostCache;
import unnamed.R;
import unnamed.RequestParams;
import unnamed.Result;
import android.arch.lifecycle.MutableLiveData;
import unnamed.Statistics2;
import android.arch.lifecycle.Transformations;
import unnamed.ViewHooks;

/**
 * 动态圈子首页的viewmodel.
 */

public class HomePostsViewModel extends BasePagingViewModel<BaseData, Integer> {
    /**
     * Shared by page loading and the join flow. Set by loadCommunity, and updated in place by copy
     * during a join.
     */
    private CommunityInfo community;
    private List<BaseData> items = new ArrayList<>();
    /**
     * Starts at 1, is set by the fragment before a refresh, and goes back to 3 after every
     * successful delivery.
     */
    private int refreshType = 1;
    private MutableLiveData<Result> joinResult = new MutableLiveData<>();
    private PostViewModel postViewModel = new PostViewModel();
    private MutableLiveData<String> tipLiveData = new MutableLiveData<>();
    private PostCache postRepository = new PostCache(ViewHooks.getStore());
    private LiveData<LoadState> loadState;
    /**
     * One shared marker placed between new posts and the carried-over older ones on a first page.
     */
    public static final BaseData PLACEHOLDER_ITEM = new BaseData();

    public HomePostsViewModel() {
        super(10);
    }

    public MutableLiveData<String> getTipLiveData() {
        return tipLiveData;
    }

    public LiveData<Result> getLikeLiveData(boolean isBackground){
        return postViewModel.getLikeState(isBackground);
    }

    public MutableLiveData<Result> getJoinResultLiveData() {
        return joinResult;
    }

    // 点赞贴子
    public void likePost(Post post) {
        postViewModel.toggleLike(post);
    }

    /**
     * Every reason is reported. Reason 3 also drops the post from the cache, so a cache fallback
     * will not show it again.
     */
    public void dislikePost(Post post, int reason) {
        if (reason == 3) {
            postRepository.removePost(post);
        }
        postViewModel.reportPost(post, reason);
    }

    public CommunityInfo getCommunity() {
        return community;
    }

    public void joinCommunity() {
        // 加载中
        joinResult.postValue(new Result(0));
        ApiRequests.fromSupplier(() -> {
            boolean flag = false;
            RequestParams params = new RequestParams();
            params.addParam("communityId", community.getId());
            if (!community.isHasJoinCommunity()) {
                CommunityInfo info = ApiRequests.requestObjectByPathWithParams(
                        HeraUrls.buildUrl("/community/join"),
                        params,
                        "{}", CommunityInfo.class);
                community.copy(info);
                flag = true;
            }
            if (!community.isHasJoinIMGroup()) {
                ApiRequests.requestObjectByPathWithParams(HeraUrls.buildUrl("/imgroup/join"),
                        params,
                        "{}", String.class);
                flag = true;
            }
            if (flag) {
                community = loadCommunity(true);
            }
            return community;
        }).subscribe(new LiveDataObserver<CommunityInfo>(joinResult));
    }

    public void setRefreshType(int refreshType){
        this.refreshType = refreshType;
    }

    protected void loadPage(Integer key, int pageSize, ListCallback<BaseData> callback) {
        // Key 0 forces a fresh community fetch. A first page is built with buildItems, and later
        // pages go through processPosts. A delivered page resets refreshType to 3.
        ApiRequests.fromSupplier(() -> {
            CommunityInfo community = loadCommunity(key == 0);
            List<Post> response = fetchPosts(key, pageSize, community);
            return (key == 0) ? buildItems(response) : processPosts(response);
        }).subscribe(new ErrorAwareSubscriber<List<? extends BaseData>>() {
            @Override
            public void onNext(List<? extends BaseData> items) {
                deliver(items);
            }

            private void deliver(List<? extends BaseData> data) {
                super.onNext(data);
                callback.onSuccess((List<BaseData>) data);
                refreshType = 3;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors on later pages go straight to the callback without any fallback.
                if (key != 0) {
                    callback.onError(e);
                    return;
                }

                // 列表已有内容时只提示没有新内容
                if (getPagingData().getValue() != null && ObjectUtils.isNotEmpty(getPagingData().getValue().firstList)) {
                    tipLiveData.postValue(Utils.getApp().getString(R.string.moment_no_new_posts));
                    callback.onError(e);
                } else {
                    // 使用之前缓存的数据
                    if (community == null) {
                        community = postRepository.getCommunity();
                    }
                    if (community == null) {
                        callback.onError(e);
                    } else {
                        List<BaseData> data = new ArrayList<>();
                        data.add(community);
                        data.addAll(postRepository.getPosts(false));
                        callback.onSuccess(data);
                    }
                }
            }
        });
    }

    /**
     * Later pages pass through MomentViewHelper.removeTopPosts.
     */
    private List<Post> processPosts(List<Post> data){
        MomentViewHelper.removeTopPosts(data);
        return data;
    }

    /**
     * The first list in the current paging data is pruned in place: non-Post items and posts with
     * showType 1 are removed. Example: previous [community, pinned P, A, B] with response [C, D]
     * gives [community, C, D, PLACEHOLDER_ITEM, A, B]. An empty response gives [community, A, B],
     * with no marker.
     */
    private List<BaseData> buildItems(List<Post> response) {
        List<BaseData> data = new ArrayList<>();
        data.add(community);
        data.addAll(response);

        List<? extends BaseData> cached = (getPagingData().getValue() != null) ? getPagingData().getValue().firstList : null;
        if (cached != null) {
            Iterator<? extends BaseData> itr = cached.iterator();
            while (itr.hasNext()) {
                BaseData item = itr.next();
                if (item instanceof Post) {
                    if (((Post) item).getShowType() != 1) {
                        if (item == PLACEHOLDER_ITEM) {
                            itr.remove();
                        }
                    } else {
                        itr.remove();
                    }
                } else {
                    itr.remove();
                }
            }
        }

        if (ObjectUtils.isNotEmpty(response) && ObjectUtils.isNotEmpty(cached)) {
            data.add(PLACEHOLDER_ITEM);
        }
        if (ObjectUtils.isNotEmpty(cached)) {
            data.addAll(cached);
        }
        return data;
    }

    private List<Post> fetchPosts(Integer key, int pageSize, CommunityInfo community) throws Exception {
        // Cached posts are returned without a request only on the first page, when the cache is
        // non-empty and not expired and the current list is empty or absent. Any other case
        // fetches from the network.
        List<Post> response = postRepository.getPosts(true);
        // 首次加载且缓存可用时直接使用缓存
        if (key != 0 || !ObjectUtils.isNotEmpty(response)
                || getPagingData().getValue() != null && !ObjectUtils.isEmpty(getPagingData().getValue().firstList)
                || postRepository.isExpired()) {
            int communityId = community.getId();
            RequestParams params = new RequestParams();
            // startup is sent only for a first page with an empty cache. Later pages always send
            // refreshType 3.
            if (key == 0 && ObjectUtils.isEmpty(response)) {
                params.addParam("startup", true);
            }
            params.addParam("num", pageSize);
            params.addParam("communityId", communityId);
            params.addParam("refreshType",  key == 0 ? refreshType : 3);
            params.addParam("timestamp", System.currentTimeMillis());
            params.addParam("needUserRelation", true);
            response = ApiRequests.requestList(HeraUrls.buildUrl("/post/hotlist"), params, Post.class);
            postRepository.addPosts(response, key == 0);
            // Counts only posts whose showType is not 1. For example, 10 posts with 2 such posts
            // gives a tip of 8.
            int newCount = 0;
            if (key == 0 && response != null) {
                for (Post post : response) {
                    if (post.getShowType() != 1) { // 置顶的帖子不算
                        newCount++;
                    }
                }
                tipLiveData.postValue(newCount <= 0 ? Utils.getApp().getString(R.string.moment_no_new_posts) : String.format("成功为你推荐%s条新内容", newCount));
            }
            // Reads the field, not the value sent, to choose the statistic.
            switch (refreshType){
                case 3:
                    Statistics2.onEventWithId(30040103);
                    break;
                case 2:
                    Statistics2.onEventWithId(30040104);
                    break;
                case 4:
                    Statistics2.onEventWithId(30040105);
                    break;
                    default:break;
            }
        }
        return response;
    }

    /**
     * Fetches when no community is held or when forced. Each fetch replaces the field, puts the
     * result at the front of items and stores it in the cache.
     */
    private CommunityInfo loadCommunity(boolean forced) throws Exception {
        if (community == null || forced) {
            community = CommunityApi.fetchCommunity();
            items.add(0, community);
            postRepository.setCommunity(community);
        }
        return community;
    }

    /**
     * Keys are offsets. A first page of 12 items gives next key 12, and a following page of 10
     * gives 22.
     */
    protected Integer computeNextKey(Integer lastKey, List<BaseData> data) {
        return lastKey + data.size();
    }

    protected Integer getFirstKey() {
        return 0;
    }

    // 对empty state到next load success状态的转换
    @Override
    public LiveData<LoadState> getLoadState() {
        // Created on the first call and reused, so every observer shares one mapped LiveData.
        if (loadState == null) {
            loadState = Transformations.map(super.getLoadState(), state -> {
                if (state == LoadState.LOAD_FINISHED_WITHOUT_CONTENT) {
                    return LoadState.LOAD_NEXT_SUCCESS;
                }
                return state;
            });
        }
        return loadState;
    }

    /**
     * Inserts before the first Post in the current first list, which places it right after the
     * community item. Example: [community, A, B] returns 1 and becomes [community, new, A, B].
     * Returns -1 when there is no paging data, no list or no Post, and then nothing is inserted.
     */
    int insertPost(Post post){
        ListTriple<? extends BaseData> paging = this.getPagingData().getValue();
        if(paging == null){
            return -1;
        }
        List<? extends BaseData> list = paging.firstList;
        if(list != null){
            int index = -1;
            for(int i = 0; i < list.size(); i++){
                BaseData item = list.get(i);
                if(!(item instanceof Post)){
                    continue;
                }
                index = i;
                break;
            }
            if(index > -1){
                ((List<BaseData>)list).add(index, post);
            }
            return index;
        }
        return -1;
    }

}
