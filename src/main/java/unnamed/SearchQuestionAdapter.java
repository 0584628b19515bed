/*
 * Lists single-question search results under an optional header; it builds the question rows
 * itself and leaves the header row to HeaderAdapter. A tap checks the cached membership state. If
 * there is no state, or no single-question corrections are left and the user is not a member, a
 * reminder dialog is shown for that question. Otherwise the question opens in the exercise screen
 * and an event is logged.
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
import com.vallenix.android.essay.feature.search.SearchQuestionItem;
import com.vallenix.android.essay.feature.search.SearchQuestionViewHolder;
import com.vallenix.android.essay.feature.search.dialog.SearchSingleLeftCountRemindDialog;
import com.vallenix.android.module.vip.data.UserMemberState;
import com.vallenix.android.ubb.UbbView;

public class SearchQuestionAdapter extends HeaderAdapter<SearchQuestionItem, RecyclerView.ViewHolder>
        implements SearchQuestionViewHolder.OnQuestionClickListener {


    public SearchQuestionAdapter(LoadMoreAdapter.LoadTrigger loadTrigger) {
        super(loadTrigger);
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchQuestionViewHolder) {
            // Subtracts one for the header row: with a header, adapter position 1 reads item 0.
            int itemPosition = headerView == null ? position : position - 1;
            SearchQuestionItem item = getItem(itemPosition);
            ((SearchQuestionViewHolder) holder).bind(item);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        // View type 1 is the header type from HeaderAdapter; every other type is a question row.
        if (viewType == 1) {
            result = super.createItemViewHolder(parent, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.essay_search_question_list_item, parent, false);
            ((UbbView) view.findViewById(R.id.material_title_view)).setLineSpacing(ConvertUtils.dp2px(2));
            ((UbbView) view.findViewById(R.id.question_title_view)).setLineSpacing(ConvertUtils.dp2px(2));
            result = new SearchQuestionViewHolder(view, this);
        }
        return result;
    }

    @Override
    public void onItemClick(Context context, SearchQuestionItem item) {
        UserMemberState userMemberState = MemberStateCache.getInstance()
                .getUserState(1);
        // Checks the single-question correction count, not the paper count; a null state always
        // leads to the dialog.
        if (userMemberState == null ||
                (userMemberState.getSingleCorrectCount() <= 0 && !userMemberState.isMember())) {
            // Without an Activity context nothing is shown; an Activity that is not an FbActivity
            // fails the cast.
            if (context instanceof Activity) {
                ((FbActivity) (Activity) context).getContextDelegate().showDialog(
                        SearchSingleLeftCountRemindDialog.class, SearchSingleLeftCountRemindDialog.newArguments(item.getQuestionId()));
            }
        } else {
            // Opens the exercise by question id with paper id 0, the reverse of the paper adapter.
            EssayRouter.openExerciseQuestion(context, 0L, item.getQuestionId(), "search_single");
            Statistics2.onEventWithId(10010201L, new Object[]{"类型", "试题"});
        }
    }
}
