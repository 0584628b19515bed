/*
 * Drives a post detail list in which position 0 is always drawn as the post and the other item
 * rows as comments taken from the paging data. It keeps its own reference to that paging data, so
 * reply insertion, comment refreshes and removals can edit firstList in place and then send
 * RecyclerView notifications by index. The post object is updated in place, and the last bound
 * post holder is remembered so its video can be paused.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.feed.model.ArticleComment;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.detail.DetailPostViewHolder;
import com.vallenix.android.paging.LoadState;

import java.util.ArrayList;
import java.util.List;

public class PostDetailAdapter extends LoadMoreAdapter<BaseData, RecyclerView.ViewHolder> {
    private ListTriple<BaseData> pagingData;

    private final Post post;
    private final PostActionHandlers detailConfig;
    private final ArticleCommentViewHolder.CommentActionListener commentListener;
    /**
     * One map shared by every comment row and handed to each row's view on bind; this adapter
     * never reads or writes it directly.
     */
    private final SparseBooleanArray selectedComments = new SparseBooleanArray();
    /**
     * Null until row 0 is first bound; isDetailPostEditing depends on it.
     */
    private DetailPostViewHolder detailViewHolder;

    public PostDetailAdapter(LoadTrigger loadTrigger, Post post,
                             PostActionHandlers detailConfig,
                             ArticleCommentViewHolder.CommentActionListener commentListener) {
        super(loadTrigger);
        this.post = post;
        this.detailConfig = detailConfig;
        this.commentListener = commentListener;
    }

    @Override
    public void setPagingData(ListTriple<BaseData> items) {
        super.setPagingData(items);
        // The methods below edit this object's firstList in place and then notify by index, so the
        // list indices are treated as adapter positions.
        this.pagingData = items;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // 1988 is the type getItemViewType gives position 0; every other type becomes a
            // comment row.
            case 1988:
                return new DetailPostViewHolder(parent);
            default:
                return new ArticleCommentViewHolder(parent);
        }
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailPostViewHolder) {
            ((DetailPostViewHolder) holder).bindPost(post, detailConfig);
            ((DetailPostViewHolder) holder).setCommentsVisible(getItemCount() > 2);
            detailViewHolder = (DetailPostViewHolder) holder;
        } else if (holder instanceof ArticleCommentViewHolder) {
            ((ArticleCommentViewHolder) holder).bind((ArticleComment) getItem(position),
                    selectedComments, commentListener, position);
        }
    }

    @Override
    protected void bindLoadMoreItem(@NonNull RecyclerView.ViewHolder holder, int position, LoadState state) {
        super.bindLoadMoreItem(holder, position, state);
        // The base class binds the load-more row for the given state, and then the row is hidden,
        // whatever that state is.
        holder.itemView.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // the post itself is always the first item
        if (position == 0) {
            return 1988;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * @param toInsert 为空则插在开头。
     * @param reply    插入 item
     * @return 返回该 item 插在了哪个位置。
     */
    public int insertReply(ArticleComment toInsert, ArticleComment reply) {
        int focusPosition;
        // With no paging data or an empty list, nothing is inserted and 0 is returned.
        if (pagingData == null || ObjectUtils.isEmpty(pagingData.firstList)) {
            focusPosition = 0;
        } else if (toInsert == null) {
            // A top-level reply goes to index 1, directly after the post row. A count of 3 after
            // insertion means it is the first comment, so a full refresh lets row 0 rebind and
            // show comments; with more items only row 1 is inserted.
            pagingData.firstList.add(1, reply);
            if (getItemCount() == 3) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(1);
            }
            focusPosition = 1;
        } else {
            // A nested reply is put first among the parent's children and the parent's count is
            // raised by one. Only the parent row is refreshed, or the whole list if the parent is
            // not found by equals, in which case 0 is returned.
            if (!CollectionUtil.isEmpty(toInsert.getChildComments())) {
                toInsert.getChildComments().add(0, reply);
            } else {
                List<ArticleComment> commentList = new ArrayList<>();
                commentList.add(reply);
                toInsert.setChildComments(commentList);
            }
            toInsert.setChildCommentNum(toInsert.getChildCommentNum() + 1);
            int index = pagingData.firstList.indexOf(toInsert);
            if (index < 0) {
                notifyDataSetChanged();
            } else {
                notifyItemChanged(index);
            }
            focusPosition = Math.max(0, index);
        }

        return focusPosition;
    }

    public void notifyCommentChanged(ArticleComment comment, int commentId) {
        // commentId is used as a position. When the same instance sits there, that row is
        // refreshed; otherwise the comment is looked up by equals, and if it is missing everything
        // is refreshed. Ids at or beyond the list size do nothing.
        if (pagingData != null && pagingData.firstList != null && pagingData.firstList.size() > commentId) {
            BaseData data = pagingData.firstList.get(commentId);
            if (data == comment) {
                notifyItemChanged(commentId);
            } else {
                int index = pagingData.firstList.indexOf(comment);
                if (index < 0) {
                    notifyDataSetChanged();
                } else {
                    notifyItemChanged(index);
                }
            }
        }
    }

    public void removeComment(ArticleComment comment, int commentId) {
        if (pagingData != null && pagingData.firstList != null && pagingData.firstList.size() > commentId) {
            BaseData data = pagingData.firstList.get(commentId);
            // Removal at commentId happens only when the object there is the same instance, so a
            // stale position never drops the wrong row.
            if (data == comment) {
                pagingData.firstList.remove(commentId);
                // The count is checked after removal: two or fewer items means no comment rows
                // remain, so a full refresh lets the post row rebind and hide comments.
                if (getItemCount() > 2) {
                    notifyItemRemoved(commentId);
                } else {
                    notifyDataSetChanged();
                }
            } else {
                int index = pagingData.firstList.indexOf(comment);
                if (index >= 0) {
                    pagingData.firstList.remove(index);
                }
                // A comment that is not found is not removed, but the whole list is still
                // refreshed.
                if (index < 0 || getItemCount() <= 2) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(index);
                }
            }
        }
    }

    public void updatePost(Post newPost) {
        if (newPost != null && post != null) {
            // The adapter's post object is kept and takes the new state through copyState, so row
            // 0 is rebound to show it.
            post.copyState(newPost);
            notifyItemChanged(0);
        }
    }

    public boolean isDetailPostEditing() {
        // False when no post row has been bound yet; otherwise it calls pauseVideo for its effect
        // and returns that method's result.
        return detailViewHolder != null && detailViewHolder.pauseVideo();
    }
}
