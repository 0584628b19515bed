/*
 * Keeps an in-memory record of which questions are collected and changes it through add, remove
 * and batch-list requests. Each request is an anonymous subclass whose success hook calls the base
 * handler, then any caller callback, then updates collectedMap. After that it broadcasts
 * UpdateCollectEvent so views can re-read isCollected. Keys are built by cacheKey from prefix and
 * id, and the map is shared by every caller of the singleton.
 */
package unnamed;

import com.vallenix.android.common.activity.FbActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//收藏管理器
public class CollectManager extends UserDataComponent {
    /**
     * Maps "prefix_id" to true; only true is ever stored, and a missing key reads as not
     * collected.
     */
    private Map<String, Boolean> collectedMap = new HashMap<>();
    private static CollectManager instance;

    private CollectManager() {
    }

    public static CollectManager getInstance() {
        if (instance == null) {
            synchronized (CollectManager.class) {
                if (instance == null) {
                    instance = new CollectManager();
                }
            }
        }
        return instance;
    }

    public boolean isCollected(String tikuPrefix, int targetId) {
        String k = cacheKey(tikuPrefix, targetId);
        // Unknown keys answer false, so callers get a defined result before refreshCollected has
        // run.
        return collectedMap.containsKey(k) ? collectedMap.get(k) : false;
    }

    public void addCollect(String tikuPrefix, int targetId) {
        addCollectWithCallback(tikuPrefix, targetId, null);
    }

    /**
     * The callback receives success through onSuccess and finish through onStart, as AbstractApi
     * delivers them.
     */
    public void addCollectWithCallback(String tikuPrefix, int targetId, ApiCallback callback) {
        new CollectAddRequest(tikuPrefix, targetId) {
            @Override
            protected void onSuccess(Void aVoid) {
                this.onAddSuccess(aVoid);
            }

            protected void onAddSuccess(Void aVoid) {
                // The base onSuccess runs before the callback and the map update.
                super.onSuccess(aVoid);
                if (callback != null) {
                    callback.onSuccess(aVoid);
                }

                // The map is updated only after the server confirms, so a failed add leaves
                // isCollected unchanged.
                CollectManager.this.collectedMap.put(CollectManager.this.cacheKey(tikuPrefix, targetId), true);
                UiUtils.showToast(R.string.tip_collect_add_success);
                UpdateCollectEvent e = new UpdateCollectEvent();
                // Listeners learn of the change through this event rather than through a return
                // value.
                AppSessionManager.getInstance().broadcastIntent(e);
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                if (callback != null) {
                    callback.onFailed(e);
                }

                UiUtils.showToast(R.string.tip_collect_add_failed);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onStart();
                }

                FbActivity currentActivity = CollectManager.this.getCurrentActivity();
                // A tourist whose add finishes is shown the data-loss dialog, provided a current
                // activity exists.
                if (currentActivity != null && UserManager2.getInstance().isTourist()) {
                    LoginGuard.showDataLossDialogDefault(currentActivity);
                }
            }
        }.call(AppRuntime.getInstance().getActivity());
    }

    //删除收藏
    public void removeCollect(String tikuPrefix, int targetId) {
        this.removeCollectWithCallback(tikuPrefix, targetId, null);
    }

    /**
     * The callback is driven the same way as in addCollectWithCallback: onSuccess on success,
     * onStart on finish.
     */
    public void removeCollectWithCallback(String tikuPrefix, int targetId, ApiCallback callback) {
        new RemoveCollectRequest(tikuPrefix, targetId) {
            @Override
            protected void onSuccess(Void aVoid) {
                this.onRemoveSuccess(aVoid);
            }

            protected void onRemoveSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                if (callback != null) {
                    callback.onSuccess(aVoid);
                }

                // The key is removed rather than set to false; isCollected then answers false
                // through its missing-key branch.
                CollectManager.this.collectedMap.remove(CollectManager.this.cacheKey(tikuPrefix, targetId));
                UiUtils.showToast(R.string.tip_collect_remove_success);
                UpdateCollectEvent e = new UpdateCollectEvent();
                AppSessionManager.getInstance().broadcastIntent(e);
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                if (callback != null) {
                    callback.onFailed(e);
                }

                UiUtils.showToast(R.string.tip_collect_remove_failed);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onStart();
                }

            }
        }.call(AppRuntime.getInstance().getActivity());
    }

    //刷新当前最新的收藏map
    public void refreshCollected(String tikuPrefix, int[] targetIds) {
        new CollectListRequest(tikuPrefix, targetIds) {
            @Override
            protected void onSuccess(List<Integer> ids) {
                this.onRefreshSuccess(ids);
            }

            protected void onRefreshSuccess(List<Integer> ids) {
                super.onSuccess(ids);
                // Entries are only added, never cleared, so an id missing from the response keeps
                // whatever entry it had before; an empty list changes nothing but still
                // broadcasts.
                for (int id : ids) {
                    CollectManager.this.collectedMap.put(CollectManager.this.cacheKey(tikuPrefix, id), true);
                }

                UpdateCollectEvent e = new UpdateCollectEvent();
                AppSessionManager.getInstance().broadcastIntent(e);
            }
        }.call(AppRuntime.getInstance().getActivity());
    }

    private String cacheKey(String tikuPrefix, int targetId) {
        // Example: prefix "abc" and id 12 give "abc_12".
        return String.format("%s_%s", tikuPrefix, targetId);
    }
}
