/*
 * Row view for a subscribed subject. It inflates item_view_subscribed_subject into itself and
 * binds a name TextView and a delete-button container through ButterKnife. It sets no text or
 * listeners itself; its fields are package-private, so code in the same package can set the name
 * and hook up the delete button.
 */
package com.vallenix.android.module.course.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

public class SubjectItemView extends FbLinearLayout {

    @BindView(R.id.subject_name)
    TextView subjectNameView;
    @BindView(R.id.delete_btn)
    LinearLayout deleteBtn;

    public SubjectItemView(Context context) {
        super(context);
    }

    public SubjectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.item_view_subscribed_subject, this, true);
        // bind(this) searches the view itself, which works because the layout was attached to this
        // view.
        ButterKnife.bind(this);
    }
}
