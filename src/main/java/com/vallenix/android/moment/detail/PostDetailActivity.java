/*
 * Screen that opens a post by id, or with a post passed in, and then hosts the detail fragment. On
 * a fresh start its nested ViewModel first publishes status 0. It then publishes either the passed
 * post directly, if it already has relation data, or a post fetched on the IO scheduler and
 * enriched with the author's user relation. Status 1 adds PostDetailFragment with the post; status
 * 2 shows a network-error toast and closes. Time from onCreate to onDestroy is reported as view
 * duration, and back returns the post as the result.
 */
package com.vallenix.android.moment.detail;

import android.arch.lifecycle.LiveData;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.homepage.follow.UserRelationRet;
import com.vallenix.android.network.api2.data.ListResponse;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.ApiRequests;
import io.reactivex.Observable;
import unnamed.HeraUrls;
import unnamed.IoSchedulers;
import unnamed.LiveDataObserver;
import unnamed.PostStatistics;
import unnamed.R;
import unnamed.RequestParams;
import unnamed.Result;
import android.arch.lifecycle.MutableLiveData;
import unnamed.Statistics2;
import android.arch.lifecycle.ViewModel;

@Route({
        "/moment/post/detail/{postId}",
        "/{device}/post/detail"
})
public class PostDetailActivity extends BaseActivity {
    // Filled from the route path variable or the request parameter.
    @PathVariable
    @RequestParam
    private int postId;

    @RequestParam
    private Post post;

    private long startTime;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // it already added.
        if (savedInstanceState == null) {
            PostDetailViewModel viewModel = new PostDetailViewModel(postId, post);
            // Status 0, posted first by load, matches no case and is ignored.
            viewModel.load().observe(this, listResult -> {
                switch (listResult.getStatus()) {
                    case 1:
                        showDetailFragment((Post) listResult.getData());
                        break;
                    case 2:
                        ToastUtils.showShort(R.string.network_error);
                        finish();
                        break;
                }
            });
        }

        Statistics2.onEventWithId(30040106L);
        Statistics2.onEventWithId(30040301L);
        startTime = System.currentTimeMillis();
    }

    private void showDetailFragment(Post post) {
        Bundle args = new Bundle();
        args.putSerializable(Post.class.getName(), post);
        PostDetailFragment fragment = new PostDetailFragment();
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the add go through even if the result arrives after state
        // was saved.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, PostDetailFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The extra carries the activity's own post field, which stays null when the screen was
        // opened by id only; a fetched post is held by the ViewModel.
        intent.putExtra(Post.class.getName(), post);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Duration in milliseconds since onCreate, reported whether or not the load succeeded.
        PostStatistics.reportPostDuration(post, System.currentTimeMillis() - startTime, 1);
        super.onDestroy();
    }

    // Built with new on each fresh onCreate, not through a ViewModelProvider, so it is not
    // retained across recreation.
    public static class PostDetailViewModel extends ViewModel {

        private final int postId;
        private Post post;
        private MutableLiveData<Result> resultLiveData = new MutableLiveData<>();

        private PostDetailViewModel(int postId, Post post) {
            this.postId = postId;
            this.post = post;
        }

        public LiveData<Result> load() {
            // postValue delivers later on the main thread, and two posts before delivery can merge
            // into the last one, so observers may never see status 0.
            resultLiveData.postValue(new Result(0));
            // A post without relation data takes the network path even when it was passed in.
            if (post == null || post.getUserRelationRet() == null) {
                loadPost();
            } else {
                resultLiveData.postValue(new Result(1, "", post));
            }
            return resultLiveData;
        }

        private void loadPost() {
            ApiRequests.fromSupplier(() -> {
                // Post info is fetched only when the post is absent or isUnbroken is false;
                // otherwise the passed post is kept and only the relation is fetched.
                if (post == null || !post.isUnbroken()) {
                    RequestParams params = new RequestParams();
                    params.addParam("postId", postId);
                    post = ApiRequests.requestObject(HeraUrls.buildUrl("/post/info"), params, Post.class);
                }
                return post;
            }).flatMap(this::loadUserRelation)
                    .subscribeOn(IoSchedulers.io())
                    .subscribe(new LiveDataObserver(resultLiveData));
        }

        private Observable<Post> loadUserRelation(Post post) {
            return ApiRequests.fromSupplier(() -> {
                RequestParams params = new RequestParams();
                // Asks for the relation of the post's author alone, so the first list entry is
                // that author's.
                params.addParam("userIdList", post.getUserInfoRet().getUserId());
                Type type = new TypeToken<ListResponse<UserRelationRet>>() {
                }.getType();
                ListResponse response = ApiRequests.requestObjectFlagged(
                        HeraUrls.buildUrl("/user/relation"),
                        params, type, false);
                if (response != null && ObjectUtils.isNotEmpty(response.getDatas())) {
                    // The non-empty check above guarantees that get(0) exists.
                    post.setUserRelationRet(((List<UserRelationRet>) response.getDatas()).get(0));
                }
                return post;
            }).onErrorReturnItem(post);
        }
    }
}
