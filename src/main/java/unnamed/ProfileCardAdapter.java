/*
 * Binds a ProfileMeCardTitle to a profile row. Icon and title color follow the item's enabled
 * flag, and the remind dot and description appear only when the item asks for them. A row click is
 * forwarded to the item's listener when one is set.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.truman.data.ProfileMeCardTitle;
import com.live.puzzle.R;

import me.drakeet.multitype.ItemViewBinder;

public class ProfileCardAdapter extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        bindCard((ProfileCardViewHolder) holder, (ProfileMeCardTitle) o);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    @NonNull
    protected ProfileCardViewHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(2130968774, parent, false);
        return new ProfileCardViewHolder(itemView);
    }

    protected void bindCard(@NonNull ProfileCardViewHolder holder, @NonNull  ProfileMeCardTitle profileMeBar) {
        if (profileMeBar.isEnable()) {
            holder.iconView.setImageResource(profileMeBar.getEnableIconId());
            holder.titleView.setTextColor(holder.itemView.getResources().getColor(R.color.new_text_black));
        } else {
            // A disabled item with a disable icon id of zero or less leaves the icon already in
            // the view unchanged.
            if (profileMeBar.getDisableIconId() > 0) {
                holder.iconView.setImageResource(profileMeBar.getDisableIconId());
            }
            holder.titleView.setTextColor(holder.itemView.getResources().getColor(R.color.new_text_gray));
        }
        holder.titleView.setText(profileMeBar.getTitle());
        // Set both ways on every bind, so a recycled row does not keep a dot from an earlier item.
        holder.remindDot.setVisibility(profileMeBar.isShowRemind() ? View.VISIBLE : View.GONE);
        // Null and empty descriptions both hide the view. Any non-empty text, even whitespace,
        // shows it.
        if (profileMeBar.getDescription() != null && profileMeBar.getDescription().length() > 0) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(profileMeBar.getDescription());
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }
        // The listener is read at click time, so one set on the item after binding is still used.
        holder.itemView.setOnClickListener(v -> {
            if (profileMeBar.getListener() != null) {
                profileMeBar.getListener().onBarClick();
            }
        });
    }

    static class ProfileCardViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        View remindDot;
        TextView descriptionView;
        public ProfileCardViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.icon);
            // The title is found through the support library's R.id.title, so the layout must use
            // that id.
            titleView = (TextView) itemView.findViewById(android.support.v4.R.id.title);
            remindDot = itemView.findViewById(R.id.red_dot);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
