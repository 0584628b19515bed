/*
 * Abstract ListView adapter that shows each answer as an AnswerItem. Subclasses supply the count,
 * the per-position state and the click handling. getView reuses a recycled AnswerItem or creates
 * one, binds it to this adapter and position, and routes its clicks back to onAnswerClick.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallenix.android.essay.feature.smartcheck.ui.AnswerItem;

public abstract class AnswerAdapter extends BaseAdapter {
    private Context context;

    public abstract int getAnswerCount();

    public abstract void onAnswerClick(int position);

    public abstract AnswerItem.AnswerState getAnswerItemState(int position);

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast assumes every recycled view handed back came from this adapter and so is an
        // AnswerItem.
        AnswerItem answerItem = (AnswerItem) convertView;
        if (answerItem == null) {
            answerItem = new AnswerItem(parent.getContext());
        }
        answerItem.bindAnswer(this, position);
        // The listener is replaced on every bind, so a recycled view reports the position it shows
        // now rather than its earlier one.
        answerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerClick(position);
            }
        });

        return answerItem;
    }
}
