/*
 * Inflates and fills a list row for a column. The column name becomes the title, a subtitle is
 * built from its interest count, the icon is loaded and circle-cropped with Glide, and the divider
 * is removed. Each tap is passed to the supplied callback.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import android.widget.TextView;

import com.vallenix.android.module.feed.model.Column;

import java.util.Locale;

class ColumnViewHolder extends RecyclerView.ViewHolder {

    public ColumnViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_column_item, parent, false));
    }

    public void bind(Column column, ResultCallback<Column, Boolean> onColumnClickListener) {
        View container = itemView;
        TextView textView = container.findViewById(R.id.title);
        textView.setText(column.getName());

        textView = container.findViewById(R.id.subtitle);
        // Locale.CHINA fixes how %d is rendered. For an interest count of 12, the subtitle is "12"
        // followed by the fixed suffix.
        textView.setText(String.format(Locale.CHINA, "%d人关注", column.getInterestNum()));

        Glide.with(container)
                .load(column.getIcon())
                .apply(new RequestOptions().optionalCircleCrop())
                .into((ImageView) container.findViewById(R.id.icon));

        // GONE hides the divider and also gives up its space.
        container.findViewById(R.id.divider).setVisibility(View.GONE);

        // The callback is invoked on every tap, so onColumnClickListener must be non-null.
        itemView.setOnClickListener(v -> {
            Boolean b = onColumnClickListener.call(column);
        });
    }
}
