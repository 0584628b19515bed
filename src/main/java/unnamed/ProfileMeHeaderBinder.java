/*
 * Binds the profile page header row in a multitype RecyclerView list: a screen-wide background,
 * avatar, account name, the icon held in vipIcon, a settings icon, a settings/account area and
 * per-subject membership icons. onCreateViewHolder inflates the header layout into a
 * HeaderViewHolder. Each onBindViewHolder reapplies images, text and click listeners from a
 * ProfileMeHeaderData. Click handlers check the tourist state at click time and open pages from
 * the activity AppSessionManager reports when the row is bound.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.uni.activity.profile.SettingsActivity;
import com.vallenix.truman.data.ProfileMeHeaderData;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

public class ProfileMeHeaderBinder extends ItemViewBinder {

    private static double ASPECT_RATIO = 3.515625;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // Both casts assume the holder came from newHeaderHolder and the item is a
        // ProfileMeHeaderData.
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        ProfileMeHeaderData profileMeHeaderData = (ProfileMeHeaderData) data;
        bindHeader(headerViewHolder, profileMeHeaderData);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup
            parent) {
        return newHeaderHolder(inflater, parent);
    }

    @NonNull
    protected HeaderViewHolder newHeaderHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup
            parent) {
        // Inflates without attaching; the parent only supplies layout params.
        View view = inflater.inflate(R.layout.profile_me_header, parent, false);
        return new HeaderViewHolder(view);
    }

    protected void bindHeader(@NonNull final HeaderViewHolder holder, @NonNull ProfileMeHeaderData
            headerData) {
        int screenWidth = holder.itemView.getResources().getDisplayMetrics().widthPixels;
        // A 1080 px wide screen gives 1080 / 3.515625 = 307.2, truncated to 307 px.
        int headerHeight = (int) (screenWidth / (ASPECT_RATIO));
        GlideLoader.with(holder.itemView)
                .placeholder(holder.itemView.getResources().getDrawable(R.drawable.profile_me_header_bg))
                .options(new ImageOptions().size(screenWidth, headerHeight).build())
                .into(holder.backgroundView);
        // The activity is captured at bind time, so clicks open pages from whichever activity was
        // current then, not when the tap happens.
        final Activity activity = AppSessionManager.getInstance().getActivity();
        // Tourists get the tourist feature dialog instead. Others have the tap logged, then go to
        // the capture page if TipManager reports the scan help tip. Otherwise the help is marked
        // shown and the scan help page opens, both with the current course id.
        holder.vipIcon.setOnClickListener((v) -> {
            if (UserManager2.getInstance().isTourist()) {
                LoginGuard.showTouristFeatureDialog((FbActivity) activity);
            } else {
                EventLogger.logEventWithId(40010300L, new Object[0]);
                UmengStatistics.getInstance().onEvent(holder.itemView.getContext(), "fb_my_flick");
                int currentCourseId = CourseManager.getInstance().getCurrentCourseId();
                if (TipManager.getInstance().hasScanHelpTip()) {
                    PageNavigator.openCapture(activity, currentCourseId, true);
                } else {
                    TipManager.getInstance().markScanHelpShown();
                    PageNavigator.openScanHelp(activity, currentCourseId, true);
                }
            }
        });
        // Logs the tap, then opens SettingsActivity from the activity captured above.
        holder.settingsIcon.setOnClickListener((v) -> {
            EventLogger.logEventWithId(40010400L, new Object[0]);
            PageNavigator.startPage((Context) activity, SettingsActivity.class);
        });
        holder.settingsContainer.setOnClickListener((v) -> {
            // Tourists are sent to the login/register route carrying the tourist token and return
            // early; others open the account page with 300.
            if (UserManager2.getInstance().isTourist()) {
                // 立即登录.
                Router.getInstance().open(holder.settingsContainer.getContext(),
                        "/login_register?closeable=true&touristable=false&touristToken="
                                + LoginGuard.getInstance().getTouristToken());
                return;
            }
            PageNavigator.openAccount(activity, 300);
        });
        // The avatar is loaded as a circle, with the default avatar as placeholder.
        GlideLoader.with(holder.itemView)
                .load(headerData.getAvatar())
                .options(new ImageOptions().circle().placeholder(R.drawable.common_default_avatar))
                .into(holder.avatarView);
        // Tourists see a fixed log-in prompt in place of an account name.
        if (UserManager2.getInstance().isTourist()) {
            holder.accountText.setText("立即登录");
        } else {
            holder.accountText.setText(headerData.getAccount());
        }

        updateSettingVisibility(holder);
    }

    /**
     * Runs on every bind. The settings container's top margin is set only when its layout params
     * are LinearLayout.LayoutParams; other parent types keep their margin.
     */
    private void updateSettingVisibility(@NonNull HeaderViewHolder holder) {
        boolean shenlunVip = false;
        if ("gwy".equals("jiakao")) {
            for (int key : holder.viewsById.keySet()) {
                boolean isVip = MemberStateCache.getInstance().isMember(key);
                shenlunVip = shenlunVip || isVip;
                View view = holder.viewsById.get(key);
                if (view != null) {
                    view.setVisibility(isVip ? View.VISIBLE : View.GONE);
                }
            }
        }
        // 设置按钮按钮校正
        if (holder.settingsContainer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            if ("gwy".equals("jiakao") && shenlunVip) {
                ((LinearLayout.LayoutParams) holder.settingsContainer.getLayoutParams()).topMargin = SizeUtils.dp2px(18f);
            } else {
                ((LinearLayout.LayoutParams) holder.settingsContainer.getLayoutParams()).topMargin = SizeUtils.dp2px(4f);
            }
        }
    }

    /**
     * Finds the header's views once per inflated row. In viewsById, keys 1, 2 and 4 map to the
     * three subject icons and are the values passed to MemberStateCache.isMember.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private Map<Integer, View> viewsById = new HashMap<Integer, View>();

        ImageView backgroundView;
        ImageView vipIcon;
        ImageView settingsIcon;
        ViewGroup settingsContainer;
        ImageView avatarView;
        TextView accountText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            backgroundView = (ImageView) itemView.findViewById(R.id.background);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_icon);
            settingsIcon = (ImageView) itemView.findViewById(R.id.settings_icon);
            settingsContainer = (ViewGroup) itemView.findViewById(R.id.settings_container);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            accountText = (TextView) itemView.findViewById(R.id.account_text);
            viewsById.put(1, itemView.findViewById(R.id.xingce_icon));
            viewsById.put(2, itemView.findViewById(R.id.mianshi_icon));
            viewsById.put(4, itemView.findViewById(R.id.shenlun_icon));
        }
    }

}
