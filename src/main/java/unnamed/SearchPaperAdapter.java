/*
 * Lists paper search results under an optional header; it builds the paper rows itself and leaves
 * the header row to HeaderAdapter. A tap on a paper checks the cached membership state. If there
 * is no state, or no paper corrections are left and the user is not a member, a reminder dialog is
 * shown for that paper. Otherwise the paper opens in the exercise screen and an event is logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.essay.feature.search.SearchPaperItem;
import com.vallenix.android.essay.feature.search.SearchPaperViewHolder;
import com.vallenix.android.essay.feature.search.dialog.SearchPaperLeftCountRemindDialog;
import com.vallenix.android.module.vip.data.UserMemberState;
import com.vallenix.android.ubb.UbbView;

public class SearchPaperAdapter extends HeaderAdapter<SearchPaperItem, RecyclerView.ViewHolder>
        implements SearchPaperViewHolder.OnPaperClickListener {

    public SearchPaperAdapter(LoadMoreAdapter.LoadTrigger loadTrigger) {
        super(loadTrigger);
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchPaperViewHolder) {
            // With a header, adapter position 3 reads item 2; without one, the position is the
            // item index.
            int itemPosition = headerView != null ? position - 1 : position;
            SearchPaperItem item = getItem(itemPosition);
            ((SearchPaperViewHolder) holder).bind(item);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        // View type 1 is the header type from HeaderAdapter.
        if (viewType == 1) {
            result = super.createItemViewHolder(parent, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.essay_search_paper_list_item, parent, false);
            ((UbbView) view.findViewById(R.id.paper_title_view)).setLineSpacing(ConvertUtils.dp2px(2));
            result = new SearchPaperViewHolder(view, this);
        }
        return result;
    }

    @Override
    public void onItemClick(Context context, SearchPaperItem item) {
        UserMemberState userMemberState = MemberStateCache.getInstance()
                .getUserState(1);
        // A null state goes to the dialog branch, so the user is never sent to the exercise
        // without a cached state.
        if (userMemberState == null ||
                (userMemberState.getPaperCorrentCount() <=0 && !userMemberState.isMember())) {
            // The dialog is shown only when the context is an Activity, and that Activity must be
            // an FbActivity for the cast to succeed; other contexts get no feedback.
            if (context instanceof Activity) {
                ((FbActivity) (Activity) context).getContextDelegate().showDialog(
                        SearchPaperLeftCountRemindDialog.class, SearchPaperLeftCountRemindDialog.newArguments(item.getPaperId()));
            }
        } else {
            // Opens the exercise by paper id, with question id 0.
            EssayRouter.openExerciseQuestion(context, item.getPaperId(), 0L, "search_paper");
            Statistics2.onEventWithId(10010201L, new Object[]{"类型", "试卷"});
        }
    }
}
