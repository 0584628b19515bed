/*
 * Feeds a paged home list of posts into a RecyclerView, where community entries and a last-read
 * marker get their own row kinds. The paging data passed in is kept, so single posts can be
 * replaced or removed in place, with the adapter notified of just that position. Taps go to the
 * callbacks given at construction: post actions to post rows, community taps to the community row,
 * and last-read taps to the section callback. The most recently bound community holder is
 * remembered so stopAnimation can release it.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.list.CommunityInfo;
import com.vallenix.android.moment.list.HomePostsViewModel;
import com.vallenix.android.moment.list.PostViewHolder;

public class HomePostsAdapter extends LoadMoreAdapter<BaseData, RecyclerView.ViewHolder> {

    // 圈子模块
    private final int COMMUNITY_VIEW_TYPE = 1986;
    /**
     * Passed unchanged to each post row when it is bound.
     */
    private final PostActionHandlers postActions;

    /**
     * Holds only the last bound community row; earlier ones are replaced and are not released by
     * stopAnimation.
     */
    private CommunityViewHolder communityHolder;
    private final ResultCallback<CommunityInfo, Boolean> onCommunityClick;
    private final ResultCallback<Integer, Boolean> onSectionClick;
    private final int LAST_READ_VIEW_TYPE = 1987;
    /**
     * The same object that setPagingData hands to the base adapter; refreshItem and removePost
     * edit its first list directly.
     */
    private ListTriple<BaseData> pagingData;
    
    public HomePostsAdapter(LoadMoreAdapter.LoadTrigger loadTrigger, PostActionHandlers postActions, 
                            ResultCallback<CommunityInfo, Boolean> onCommunityClick, 
                            ResultCallback<Integer, Boolean> onSectionClick) {
        super(loadTrigger);
        this.postActions = postActions;
        this.onCommunityClick = onCommunityClick;
        this.onSectionClick = onSectionClick;
    }

    @Override
    public void setPagingData(ListTriple<BaseData> newPagingData) {
        // The second list is emptied in place before the base adapter receives the data.
        if(ObjectUtils.isNotEmpty(newPagingData.secondList)) {
            newPagingData.secondList.clear();
        }
        super.setPagingData(newPagingData);
        this.pagingData = newPagingData;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch(viewType) {
            case COMMUNITY_VIEW_TYPE:
                return new CommunityViewHolder(parent);
            case LAST_READ_VIEW_TYPE:
                // The last-read row is a plain inflated layout with an anonymous holder, since it
                // binds no data.
                return new RecyclerView.ViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_list_last_read_view, parent, false)) {
                };
            default:
                return new PostViewHolder(parent);
        }
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PostViewHolder) {
            ((PostViewHolder) holder).bindPost((Post) getItem(position), postActions);
        }else if(holder instanceof CommunityViewHolder) {
            communityHolder = ((CommunityViewHolder) holder);
            communityHolder.bind((CommunityInfo) getItem(position), onCommunityClick);
        }else if(getItemViewType(position) == LAST_READ_VIEW_TYPE) {
            holder.itemView.setOnClickListener(v -> {
                Boolean handled = onSectionClick.call(4);
            });
        }
    }

    @Override
    protected boolean shouldLoadMore(int position) {
        // Loading starts when one of the last two positions is bound, e.g. with 20 items,
        // positions 18 and 19.
        return position > getItemCount() - 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position always goes to the base type, so getItem is never called for it here.
        if(position < getItemCount() - 1) {
            BaseData item = getItem(position);
            if(item instanceof CommunityInfo) {
                return COMMUNITY_VIEW_TYPE;
            } else if(item == HomePostsViewModel.PLACEHOLDER_ITEM) {
                return LAST_READ_VIEW_TYPE;
            }
            return super.getItemViewType(position);
        }
        return super.getItemViewType(position);
    }

    /**
     * 用同一对象替换列表中的该项并刷新
     */
    public void refreshItem(BaseData item) {
        if(pagingData == null || item == null) {
            return;
        }
        // indexOf finds the first equal element, and that index is used directly as the adapter
        // position.
        int index = pagingData.firstList.indexOf(item);
        if(index >= 0) {
            // Inserting at index and then removing index + 1 replaces the stored element with the
            // given object and keeps the size, e.g. [a, b] with b' at 1 becomes [a, b', b], then
            // [a, b'].
            pagingData.firstList.add(index, item);
            pagingData.firstList.remove(index + 1);
            notifyItemChanged(index);
        }
    }

    /**
     * 删除帖子
     */
    public void removePost(Post post) {
        // Nothing happens without data, on an empty list, or when the post is not found.
        if(pagingData == null || ObjectUtils.isEmpty(pagingData.firstList)) {
            return;
        }
        int indexOf = pagingData.firstList.indexOf(post);
        if(indexOf >= 0) {
            pagingData.firstList.remove(indexOf);
            notifyItemRemoved(indexOf);
        }
    }

    /**
     * Does nothing if no community row has been bound yet.
     */
    public void stopAnimation() {
        if(communityHolder != null) {
            communityHolder.release();
        }
    }
}
