/*
 * A grid adapter whose cells are all AnswerItem views. Subclasses supply the count, the columns,
 * the state of each index and the click action.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallenix.android.uni.ui.question.AnswerItem;

/**
 * Answer-card adapter: subclasses supply count, column count, state and click handling, and every
 * cell is an AnswerItem.
 */
public abstract class AnswerCardAdapter extends BaseAdapter {
    private Context context;

    public AnswerCardAdapter(Context context) {
        this.context = context;
    }

    public abstract int getColumnCount();

    public abstract void onItemClick(int index);

    public abstract AnswerItem.AnswerState getAnswerState(int index);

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
        // Reuses the recycled cell when the list hands one in. The cast expects every convertView
        // to be an AnswerItem made by this adapter.
        AnswerItem answerItem = (AnswerItem) convertView;
        if (answerItem == null) {
            answerItem = new AnswerItem(context);
        }
        answerItem.bind(this, position);
        // A new listener is set on every bind, so a reused cell reports its current position
        // rather than the one it was first built for.
        answerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        return answerItem;
    }
}
