/*
 * Renders one episode comment as a row. bindComment compares the comment's user id with the
 * signed-in user from UserManager2 to pick the name label and its color. It then fills the name, a
 * rating bar, a relative time and the comment text. The injected view fields are set in init,
 * which inflates the layout and runs the @ViewId injection.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.ui.RatingBar;
import com.vallenix.truman.data.EpisodeComment;
import com.live.puzzle.R;

import unnamed.DateTimeUtil;
import unnamed.StringUtils2;
import unnamed.UserManager2;

public class CommentItemView extends FbLinearLayout {

    @ViewId(R.id.nick_name) private TextView nameView;
    @ViewId(R.id.comment_score) private RatingBar scoreBar;
    @ViewId(R.id.comment_text) private TextView contentView;
    @ViewId(R.id.comment_time) private TextView timeView;

    /**
     * Last comment passed to bindComment; a null argument leaves both this field and the views
     * unchanged.
     */
    private EpisodeComment comment;

    public CommentItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        inflater.inflate(2130968735, this, true);
        Injector.inject(this, this);
    }

    public void bindComment(EpisodeComment comment) {
        // A null comment returns before any view is touched.
        if (comment == null) {
            return;
        }
        this.comment = comment;
        String nickName = comment.getNickName();

        User user = UserManager2.getInstance().getUser();
        // With no signed-in user the name color is not set here, so it keeps whatever color it had
        // before.
        if (user != null) {
            if (user.getId() == comment.getUserId()) {
                // The reader's own comment shows a fixed label instead of the nickname, so the
                // empty-name fallback below never applies to it.
                nickName = "我的评价";
                nameView.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                nameView.setTextColor(getResources().getColor(R.color.gray_light_default));
            }
        }

        // An empty nickname falls back to the numeric user id, e.g. id 1024 shows as "1024".
        if (StringUtils2.isEmpty(nickName)) {
            nickName = String.valueOf(comment.getUserId());
        }

        nameView.setText(nickName);
        // Scores are halved for the bar, e.g. a score of 7 gives 3.5.
        scoreBar.setScore((float) (comment.getScore() / 2.0));
        timeView.setText(DateTimeUtil.formatRelativeTime(comment.getCreatedTime()));

        // Empty comment text hides the view so no blank gap remains; VISIBLE is set explicitly
        // because an earlier bind may have hidden it.
        if(StringUtils2.isEmpty(comment.getComment())){
            contentView.setVisibility(GONE);
        }else{
            contentView.setVisibility(VISIBLE);
            contentView.setText(comment.getComment());
        }
    }
}
