/*
 * A single callback with no arguments; implementers fetch the next page themselves.
 */
package unnamed;

/**
 * 列表滑到底部时加载下一页
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
