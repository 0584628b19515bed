/*
 * Paged adapter where each row is a NotificationViewHolder bound to a Notification and the shared
 * click callback. The base class's untyped hooks forward to typed helpers that cast both the
 * holder and the item, so every item must be a Notification.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallenix.android.moment.homepage.notification.Notification;
import com.vallenix.android.moment.homepage.notification.NotificationViewHolder;

public class NotificationsAdapter extends LoadMoreAdapter {
    private final ResultCallback<Notification, Boolean> clickListener;

    public NotificationsAdapter(LoadTrigger loadTrigger,
                                ResultCallback<Notification, Boolean> clickListener) {
        super(loadTrigger);
        this.clickListener = clickListener;
    }

    protected NotificationViewHolder newItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotificationViewHolder(parent);
    }

    protected void bindItem(@NonNull NotificationViewHolder holder, int position) {
        holder.bind((Notification) getItem(position), clickListener);
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder o, int i) {
        bindItem((NotificationViewHolder) o, i);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return newItemViewHolder(viewGroup, i);
    }
}
