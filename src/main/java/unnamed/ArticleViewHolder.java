/*
 * Shows one article in a list row backed by an ArticleItemView built in code. A tap goes first to
 * an optional callback; if that callback does not handle it, the article's content URL is opened
 * through the router with the article attached as a parameter. bind is bindWithCallback with no
 * callback.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.module.feed.view.ArticleItemView;

public class ArticleViewHolder extends RecyclerView.ViewHolder {

    public ArticleViewHolder(ViewGroup parent) {
        super(new ArticleItemView(parent.getContext()));
    }

    public void bind(final Article article) {
        bindWithCallback(article, null);
    }

    public void bindWithCallback(final Article article, final ResultCallback<Article, Boolean> callback) {
        // Layout params can still be null before the list assigns them. When they exist, the row
        // width is forced to match the parent.
        if (itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        ((ArticleItemView) itemView).setArticle(article);

        // The callback may consume the click; otherwise the article is opened
        itemView.setOnClickListener(view -> {
            // A null callback, or one that returns false, falls through to the router. Returning
            // true consumes the tap.
            if (callback == null || !callback.call(article)) {
                Router.getInstance().open(view.getContext(), new RouteRequest.Builder()
                        .setUrl(article.getContentURL())
                        .putParam("article", article)
                        .build());
            }
        });
        // This layout may have no divider, hence the null check. When one is found it is hidden
        // with INVISIBLE, so it still keeps its space.
        View divider = itemView.findViewById(R.id.edit_item_divider);
        if (divider != null) {
            divider.setVisibility(View.INVISIBLE);
        }
    }

}
