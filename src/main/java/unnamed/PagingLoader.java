/*
 * Drives key-based paging: loadInitial resets to the initial key and fetches the first page, and
 * loadNext fetches with the current key and appends. Each successful page advances currentKey
 * through computeNextKey and publishes the full list, the previous list and the new page through
 * onDataChanged; a page shorter than pageSize marks the end. A generation counter, bumped by each
 * initial load, makes next-page callbacks that began before a refresh do nothing. loadNext
 * proceeds only after a success, or when a user retries a failed next page.
 */
package unnamed;

import com.vallenix.android.paging.LoadState;

import java.util.ArrayList;
import java.util.List;

/**
 * READ ME:<br/>
 *
 *     分页加载器<br/>
 *     分页时必须指定 Key，Key 是用于唯一标识一个分页的（LastId, Page, Cursor, offset）<br/>
 *     指定 初始Key, 计算下一页的Key, 当前载入的Page的数据, 当前的数据, 用来实现不同类型的分页<br/>
 * */
public abstract class PagingLoader<T, Key> {

    private LoadState loadState;
    private final Key initialKey;
    private final int pageSize;
    private Key currentKey;
    private List<T> items;
    /**
     * Incremented by loadInitial; loadNext captures it and ignores its result if a refresh started
     * in the meantime.
     */
    private int generation;


    protected PagingLoader(Key initialKey, int pageSize) {
        this.initialKey = initialKey;
        this.pageSize = pageSize;
    }

    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    public void loadInitial() {
        // An initial load already running is not restarted; a next-page load in progress does not
        // block one.
        if (loadState == LoadState.INIT_LOADING_WITH_CACHE || loadState == LoadState.INIT_LOADING_WITHOUT_CACHE) {
            return;
        }

        if (EmptyChecker.isEmpty(items)) {
            setLoadState(LoadState.INIT_LOADING_WITHOUT_CACHE);
        } else {
            setLoadState(LoadState.INIT_LOADING_WITH_CACHE);
        }

        // Kept so a failed refresh restores the key and a later loadNext continues where paging
        // stood.
        final Key oldKey = currentKey;
        currentKey = initialKey;
        generation++;

        fetchPage(currentKey, pageSize, new ListCallback<T>() {
            @Override
            public void onSuccess(List<T> pageItems) {
                currentKey = computeNextKey(currentKey, pageItems);
                // prevItems is null, so the adapter redraws everything instead of inserting a
                // range.
                updateItems(pageItems, null, pageItems);

                // 如果初始化的时候，返回来的数量还小于页面大小，说明后端没有更多了
                if (pageItems.size() < pageSize) {
                    // e.g. pageSize 20 with 7 returned gives finished with content; with 0
                    // returned and no items, finished without content.
                    setLoadState(EmptyChecker.isEmpty(items)
                            ? LoadState.INIT_LOAD_FINISHED_WITHOUT_CONTENT
                            : LoadState.LOAD_FINISHED_WITH_CONTENT);
                    return ;
                }
                setLoadState(LoadState.INIT_LOAD_SUCCESS);
            }

            @Override
            public void onError(Throwable throwable) {
                currentKey = oldKey;
                if (EmptyChecker.isEmpty(items)) {
                    setLoadState(LoadState.INIT_FAILED_WITHOUT_CACHE);
                } else {
                    setLoadState(LoadState.INIT_FAILED_WITH_CACHE);
                }
            }
        });
    }

    public void loadNext(boolean userRato) {
        // A user retry skips the state check only after a failed next page; automatic calls
        // proceed only from INIT_LOAD_SUCCESS or LOAD_NEXT_SUCCESS, so loading, finished and
        // failed states stop them.
        boolean retryNetworkRequest = userRato && loadState == LoadState.LOAD_NEXT_FAILED;
        if (!retryNetworkRequest &&
                loadState != LoadState.INIT_LOAD_SUCCESS &&
                loadState != LoadState.LOAD_NEXT_SUCCESS
        ) {
            return ;
        }

        setLoadState(LoadState.LOADING_NEXT);
        final int requestGeneration = generation;
        fetchPage(currentKey, pageSize, new ListCallback<T>() {
            @Override
            public void onSuccess(List<T> pageItems) {
                // A loadInitial called after this request was sent makes this response stale;
                // applying it would append an old page to the refreshed list.
                if (requestGeneration != generation) {
                    return;
                }
                currentKey = computeNextKey(currentKey, pageItems);
                if (items == null) {
                    updateItems(pageItems, null, pageItems);
                } else {
                    // Builds a new list instead of appending in place, so the previous list passed
                    // as prevItems keeps its old size for the adapter's insert range.
                    List<T> newList = new ArrayList<>();
                    newList.addAll(items);
                    newList.addAll(pageItems);
                    updateItems(newList, items, pageItems);
                }

                // 根据返回的结果是否小于页面大小，判断是否还有更多
                if (pageItems.size() < pageSize) {
                    setLoadState(EmptyChecker.isEmpty(items)
                            ? LoadState.LOAD_FINISHED_WITHOUT_CONTENT
                            : LoadState.LOAD_FINISHED_WITH_CONTENT);
                    return ;
                }
                setLoadState(LoadState.LOAD_NEXT_SUCCESS);
            }

            @Override
            public void onError(Throwable throwable) {
                if (requestGeneration != generation) {
                    return;
                }
                // currentKey is left as it was, so a retry fetches the same page again.
                setLoadState(LoadState.LOAD_NEXT_FAILED);
            }
        });
    }

    private void updateItems(List<T> items, List<T> prevItems, List<T> pageItems) {
        this.items = items;
        onDataChanged(new ListTriple<>(items, prevItems, pageItems));
    }

    protected abstract Key computeNextKey(Key currentKey, List<T> pageItems);

    protected abstract void onDataChanged(ListTriple<T> listInfo);

    protected abstract void fetchPage(Key pageKey, int count, ListCallback<T> cb);

}
