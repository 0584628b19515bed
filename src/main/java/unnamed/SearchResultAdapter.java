/*
 * Shows mixed search results in a RecyclerView, choosing an article row or a post row from each
 * item's type. The item list is held by reference, and every change redraws the whole list.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.list.PostViewHolder;
import com.vallenix.android.moment.search.SearchItem;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final PostActionHandlers postActions;
    private List<SearchItem> items;

    public SearchResultAdapter(PostActionHandlers postActions) {
        this.postActions = postActions;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 and 3 map to article and post rows; any other type gets an empty placeholder
        // view, which onBindViewHolder leaves unbound.
        switch (viewType) {
            case 1:
                return new ArticleViewHolder(parent);
            case 3:
                return new PostViewHolder(parent);
        }
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            Article article = items.get(position).getArticle();
            // Recomputed on each bind, so an article shows as playing only while the video manager
            // holds it and is playing.
            article.isPlaying = VideoManager.getInstance().isCurrentArticle(article) && VideoManager.getInstance().isPlaying();
            ((ArticleViewHolder) holder).bind(article);
        } else if (holder instanceof PostViewHolder) {
            ((PostViewHolder) holder).bindPost(items.get(position).getPost(), postActions);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return ObjectUtils.isEmpty(items) ? 0 : items.size();
    }

    public void setItems(List<SearchItem> items) {
        // The list is stored as given, so later edits to it show after the next notify.
        this.items = items;
        notifyDataSetChanged();
    }
    
    /**
     * The argument is not used; every row is rebound.
     */
    public void onPostChanged(Post item) {
        notifyDataSetChanged();
    }
}
