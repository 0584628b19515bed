/*
 * Paged adapter for a mixed favorites list in which each Favorite's type picks its row. Type 1
 * uses ArticleViewHolder, type 3 uses PostViewHolder, and any other type gets an empty
 * placeholder. It keeps its own reference to the data passed to setPagingData. That reference lets
 * it read item types and edit the first list in place when a post is removed or updated. Positions
 * beyond the loaded items defer to the LoadMoreAdapter base for their view type.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.homepage.favorite.Favorite;
import com.vallenix.android.moment.list.PostViewHolder;

public class FavoritesAdapter extends LoadMoreAdapter<Favorite, RecyclerView.ViewHolder> {

    /**
     * The same object that is handed to the base class in setPagingData. It is null until the
     * first call.
     */
    private ListTriple<Favorite> items;
    private final PostActionHandlers actions;

    public FavoritesAdapter(LoadTrigger loadTrigger, PostActionHandlers actions) {
        super(loadTrigger);
        this.actions = actions;
    }

    @Override
    public void setPagingData(ListTriple<Favorite> data) {
        super.setPagingData(data);
        items = data;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                return new ArticleViewHolder(parent);
            }
            case 3: {
                return new PostViewHolder(parent);
            }
            default: {
                // Unknown types get a blank View so the list still has a holder, and bindItem
                // leaves that holder untouched.
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }
        }
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PostViewHolder) {
            ((PostViewHolder) viewHolder).bindPost(getItem(position).getPost(), actions);
        } else if (viewHolder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) viewHolder).bind(getItem(position).getArticle());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the loaded items fall back to the base type. With 5 favorites, position 5
        // goes to super.
        if (items == null || ObjectUtils.isEmpty(items.firstList)) {
            return super.getItemViewType(position);
        }
        if (items.firstList.size() <= position) {
            return super.getItemViewType(position);
        }
        return items.firstList.get(position).getType();
    }

    /**
     * Finds the favorite wrapping this post by post id, removes it from the shared list and
     * animates only that row.
     */
    public void removePost(Post post) {
        int index = indexOfPost(post);
        if (index >= 0) {
            items.firstList.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Copies the new state into the stored Post object rather than replacing it, then rebinds that
     * row. A favorite without a post is left unchanged.
     */
    public void updatePost(Post post) {
        int index = indexOfPost(post);
        if (index >= 0) {
            Favorite favorite = items.firstList.get(index);
            Post src = favorite.getPost();
            if (src != null) {
                src.copyState(post);
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Linear scan that checks only type-3 favorites and compares post ids. Returns -1 when nothing
     * is loaded or no id matches.
     */
    private int indexOfPost(Post post) {
        if (items == null || ObjectUtils.isEmpty(items.firstList)) {
            return -1;
        }
        for (int i = 0; i < items.firstList.size(); i++) {
            Favorite favorite = items.firstList.get(i);
            if (favorite.getType() == 3) {
                if (favorite.getPost() != null && favorite.getPost().getId() == post.getId()) {
                    return i;
                }
            }
        }

        return -1;
    }

}
