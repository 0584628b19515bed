/*
 * A vertical row that shows one comment, with a rating bar, a time line, an appended-comment line
 * and the content text. init inflates view_comment_item into this view and then runs the Injector,
 * which binds each @ViewId field to its child. None of those fields can be used before init has
 * run.
 */
package com.vallenix.android.uni.feature.xianxia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.ui.RatingBar;
import com.live.puzzle.R;

public class CommentItemView extends FbLinearLayout {
    @ViewId(R.id.ratingBar)
    private RatingBar scoreBar;
    @ViewId(R.id.timeView)
    private TextView timeView;
    @ViewId(R.id.appendComment)
    private TextView appendComment;
    @ViewId(R.id.contentView)
    private TextView contentView;

    public CommentItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(final Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_comment_item, this, true);
        // Injection has to come after the inflate call, because the ids it looks up only exist
        // once the layout is attached to this view.
        Injector.inject(this, this);
    }
}
