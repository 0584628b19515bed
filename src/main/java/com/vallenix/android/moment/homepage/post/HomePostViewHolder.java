/*
 * Shows one post row on a user's home page: a day-and-month badge, a view count and an actions
 * button, while a content holder built on the same item view renders the post body. The
 * constructor inflates the row and binds the annotated fields before that holder is made; bind is
 * called for each item.
 */
package com.vallenix.android.moment.homepage.post;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.list.PostContentViewHolder;

import java.util.Calendar;

import unnamed.R;
import unnamed.PostActionHandlers;

public class HomePostViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.day_of_month)
    TextView dayOfMonth;
    @BindView(R.id.month)
    TextView month;
    @BindView(R.id.actions)
    View actions;
    @BindView(R.id.view_count)
    TextView viewCount;

    private PostContentViewHolder contentViewHolder;

    public HomePostViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_post_main_page_item, parent, false));
        ButterKnife.bind(this, itemView);

        contentViewHolder = new PostContentViewHolder(itemView);
    }

    public void bind(Post item, PostActionHandlers postActionHandlers) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.getIssuedTime());
        // Calendar months start at 0, hence the +1: a post issued in March reads MONTH 2 and shows
        // "/ 3月", in the default time zone.
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        this.dayOfMonth.setText(String.valueOf(dayOfMonth));
        this.month.setText(String.format("/ %d月", month));

        viewCount.setText(String.valueOf(item.getReadNum()));

        // The listener is replaced on each bind, so a recycled row reports its current post.
        actions.setOnClickListener((v) -> {
            postActionHandlers.onReportClick.call(item);
        });

        contentViewHolder.bindPost(item, postActionHandlers);
    }
}
