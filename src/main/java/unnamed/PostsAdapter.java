/*
 * Paged adapter showing each Post in a HomePostViewHolder with shared action handlers. It keeps
 * the ListTriple passed to setPagingData so removePost and updatePost can edit the loaded first
 * list in place and notify the affected rows.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.homepage.post.HomePostViewHolder;

public class PostsAdapter extends LoadMoreAdapter {
    /**
     * The same object that is passed to the base class in setPagingData. It is null before the
     * first call.
     */
    private ListTriple<Post> items;
    private final PostActionHandlers actions;

    public PostsAdapter(LoadTrigger loadTrigger, PostActionHandlers actions) {
        super(loadTrigger);
        this.actions = actions;
    }

    @Override
    public void setPagingData(ListTriple data) {
        super.setPagingData(data);
        items = data;
    }

    protected HomePostViewHolder newItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomePostViewHolder(parent);
    }

    protected void bindItem(@NonNull HomePostViewHolder holder, int position) {
        holder.bind((Post) getItem(position), actions);
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder o, int i) {
        bindItem((HomePostViewHolder) o, i);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return newItemViewHolder(viewGroup, i);
    }

    public void removePost(Post post) {
        if (items == null || ObjectUtils.isEmpty(items.firstList)) {
            return;
        }

        // indexOf relies on Post.equals, so which post matches depends on how Post defines
        // equality.
        int index = items.firstList.indexOf(post);
        if (index >= 0) {
            items.firstList.remove(index);
            // When this removal empties the list, the whole adapter is refreshed instead of a
            // single-row removal.
            if (ObjectUtils.isNotEmpty(items.firstList)) {
                notifyItemRemoved(index);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public void updatePost(Post post) {
        if (post == null || items == null || ObjectUtils.isEmpty(items.firstList)) {
            return;
        }

        // A null post, or no loaded posts, returns before any lookup.
        int index = items.firstList.indexOf(post);
        if (index >= 0) {
            Post src = items.firstList.get(index);
            // State is copied into the stored instance, so the list keeps the same object, and
            // then that row is rebound.
            src.copyState(post);
            notifyItemChanged(index);
        }
    }

}
