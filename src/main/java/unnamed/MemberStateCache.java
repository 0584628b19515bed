/*
 * Caches, per business id, the logged-in user's membership state and trial membership details,
 * fetched from two endpoints at most once every three minutes unless forced. refresh zips both
 * requests on the IO scheduler and, for a non-member state under key 1, fetches a user record
 * synchronously. It then swaps the maps in on the main thread and runs the callback. The getters
 * only read the cached maps, so they report null or false until a refresh has finished.
 */
package unnamed;

import io.reactivex.Observable;

import android.support.annotation.Nullable;
import android.util.Pair;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.module.vip.data.TrailMember;
import com.vallenix.android.module.vip.data.UniUser;
import com.vallenix.android.module.vip.data.UserMemberState;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MemberStateCache {
    /**
     * A refresh within this window after the last success reuses the cached data.
     */
    private static final long cacheDurationMillis = TimeUnit.MINUTES.toMillis(3);
    private static MemberStateCache instance;

    /**
     * Lazily created singleton, using double-checked locking.
     */
    public static MemberStateCache getInstance() {
        if (instance == null) {
            synchronized (MemberStateCache.class) {
                if (instance == null) {
                    instance = new MemberStateCache();
                }
            }
        }
        return instance;
    }

    private long lastRefreshTime;
    private Map<Integer, UserMemberState> userStates = new HashMap<>();
    private Map<Integer, TrailMember> trailMembers = new HashMap<>();

    private MemberStateCache() {
    }

    public void refresh(@Nullable Runnable callback, boolean forceRefresh) {
        // Logged-out users get nothing, and the callback is not run.
        if (!UserManager2.getInstance().isLoggedIn()) {
            return;
        }

        // A cache hit needs a non-empty user-state map, no force flag and a last success under
        // three minutes ago; e.g. a refresh 2 minutes later returns here, while one 4 minutes
        // later fetches again. The callback then runs synchronously on the caller's thread.
        if (ObjectUtils.isNotEmpty(userStates)
                && !forceRefresh
                && (System.currentTimeMillis() - lastRefreshTime < cacheDurationMillis)
        ) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        Observable.zip(fetchUserStates(), fetchTrailMembers(), Pair::new)
                .flatMap(pair -> {
                    // Runs on the IO scheduler before results reach the main thread, so the state
                    // objects already hold their user record when the maps are swapped in.
                    loadUniUserIfNeeded(pair.first);
                    return Observable.just(pair);
                })
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber<Pair<Map<Integer, UserMemberState>, Map<Integer, TrailMember>>>() {
                    @Override
                    public void onNext(Pair<Map<Integer, UserMemberState>, Map<Integer, TrailMember>> result) {
                        super.onNext(result);

                        // Only a successful response updates the timestamp. The callback runs only
                        // here or on the cache-hit path, so a failed request never calls it.
                        lastRefreshTime = System.currentTimeMillis();

                        // 更新用户状态缓存
                        if (result.first == null) {
                            userStates.clear();
                        } else {
                            // Whole maps are replaced rather than merged, so ids missing from the
                            // new response disappear.
                            userStates = result.first;
                        }

                        // 更新体验课缓存
                        if (result.second == null) {
                            // Clearing leaves the trial map empty, which makes the next refresh
                            // request it again.
                            trailMembers.clear();
                        } else {
                            trailMembers = result.second;
                        }

                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
    }

    @Nullable
    public UserMemberState getUserState(int businessId) {
        return userStates.get(businessId);
    }

    @Nullable
    public TrailMember getTrailMember(int businessId) {
        return trailMembers.get(businessId);
    }

    /**
     * Each check below yields false when no state exists for the id, for example before the first
     * refresh completes.
     */
    public boolean hasBeenMember(int businessId) {
        UserMemberState userState = getUserState(businessId);
        return userState != null && userState.isHasBeenMember();
    }

    public boolean isMember(int businessId) {
        UserMemberState userState = getUserState(businessId);
        return userState != null && userState.isMember();
    }

    public boolean canDraw(int businessId) {
        UserMemberState userState = getUserState(businessId);
        return userState != null && userState.isCanDraw();
    }

    public boolean hasDraw(int businessId) {
        UserMemberState userState = getUserState(businessId);
        return userState != null && userState.isHasDraw();
    }

    private Observable<Map<Integer, UserMemberState>> fetchUserStates() {
        if (!UserManager2.getInstance().isLoggedIn()) {
            // Returns an empty map without a request; refresh already exits earlier in this case.
            return Observable.just(new HashMap<>());
        }
        return ApiRequests.fromSupplier(() -> {
            RequestParams params = new RequestParams();
            params.addParam("types", "1,2,4");
            return ApiRequests.requestObject(MemberStateUrls.getMembersHomeUrl(), params, new TypeToken<Map<Integer, UserMemberState>>() {
            }.getType());
        });
    }

    private Observable<Map<Integer, TrailMember>> fetchTrailMembers() {
        // Trial details are fetched only while the cached map is empty; once it is filled, every
        // refresh reuses it, even a forced one.
        if (ObjectUtils.isNotEmpty(trailMembers)) {
            return Observable.just(trailMembers);
        }
        return ApiRequests.fromSupplier(() -> {
            RequestParams params = new RequestParams();
            // Both endpoints are sent the same types parameter.
            params.addParam("types", "1,2,4");
            return ApiRequests.requestObject(MemberStateUrls.getTrialDetailsUrl(), params, new TypeToken<Map<Integer, TrailMember>>() {
            }.getType());
        });
    }

    private void loadUniUserIfNeeded(Map<Integer, UserMemberState> map) throws Exception {
        // Skipped for logged-out users and tourists.
        if (!UserManager2.getInstance().isLoggedIn() || UserManager2.getInstance().isTourist()) {
            return;
        }

        UserMemberState userMemberState = map.get(1);
        // Continues only when a state exists for key 1 and is not a member; a missing state or a
        // member returns here.
        if ((userMemberState != null && userMemberState.isMember()) || userMemberState == null) {
            return;
        }

        // Any exception, including getUserIdOrThrow failing, is caught below. The state is then
        // left without a user record and the refresh goes on.
        try {
            int userId = UserManager2.getInstance().getUserIdOrThrow();
            // syncCall blocks this IO thread until the request finishes and its decoded UniUser is
            // stored on the state; onCanceled also stores whatever result it receives.
            userMemberState.setUniUser((UniUser) new ErrorCodeApi(MemberStateUrls.getShenlunUserUrl(userId), new RequestParams(), new ErrorCodeCallback() {
                @Override
                public void onCanceled(Object result) {
                    onUniUser((UniUser) result);
                }

                @Override
                public boolean onInterrupt(HttpStatusException e) {
                    return true;
                }

                @Override
                public void onCodedError(int code, String message) {

                }

                private void onUniUser(UniUser user) {
                    userMemberState.setUniUser(user);
                }
            }) {
                @Override
                public Object decodeResponse(String data) throws ApiRequestException {
                    // The raw response body is parsed into a UniUser with the shared Gson
                    // instance.
                    return parseUser(data);
                }

                private UniUser parseUser(String data) {
                    return GsonUtils.getGson().fromJson(data, UniUser.class);
                }
            }.syncCall(null));
        } catch (Exception e) {
        }

    }
}
