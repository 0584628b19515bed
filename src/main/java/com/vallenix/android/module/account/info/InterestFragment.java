/*
 * Lets the user pick interests from grouped lists and submit them. loadData fetches all interest
 * groups off the main thread and flattens them into one adapter list: a header and a spacer, then
 * each group head followed by its interests. Meanwhile items collects just the interests. Tapping
 * an interest toggles its selected flag, refreshes the submit button and redraws the list.
 * Submitting saves the selected ids, then requests a register gift for the same ids, shows a gift
 * dialog when lectures come back and finally calls resultCallback with null.
 */
package com.vallenix.android.module.account.info;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.account.info.api.AllInterestsGetApi;
import com.vallenix.android.module.account.register.RegisterGiftDialog;
import com.vallenix.android.module.account.register.RegisterGiftTakeApi;
import com.vallenix.android.ui.RoundCornerButton;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.ApiRequests;
import unnamed.BaseDialog;
import unnamed.DialogListenerUtils;
import unnamed.ErrorAwareSubscriber;
import unnamed.GsonHolder;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.InterestsByIdsApi;
import unnamed.IoSchedulers;
import me.drakeet.multitype.ItemViewBinder;
import unnamed.MainSchedulers;
import me.drakeet.multitype.MultiTypeAdapter;
import unnamed.R;
import unnamed.Statistics2;

public class InterestFragment extends BaseFragment {

    /**
     * Binds one interest as an icon with its name and a check mark when selected.
     */
    public static class InterestAdapter extends ItemViewBinder {
        InterestAdapter() {
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return createHolder(layoutInflater, viewGroup);
        }

        @NonNull
        protected InterestItemHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return new InterestItemHolder(layoutInflater.inflate(R.layout.info_interest_item_view, viewGroup, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
            bindHolder((InterestItemHolder) viewHolder, (InfoItem) o);
        }

        protected void bindHolder(@NonNull InterestItemHolder holder, @NonNull InfoItem t) {
            // A default circle shows while the icon loads.
            GlideLoader.with(holder.itemView)
                    .load(t.url)
                    .apply(new ImageOptions().placeholder(R.drawable.icon_default_circle))
                    .into(holder.iconView);
            holder.nameView.setText(t.name);
            holder.selectedView.setVisibility(t.selected ? View.VISIBLE : View.GONE);
            // A click records an event with the interest name as type, then calls the toggle
            // listener set in loadData if the item has one.
            holder.itemView.setOnClickListener((v) -> {
                Statistics2.onEventWithId(10030008L,
                        "type", t.name);
                if (t.clickListener != null) {
                    t.clickListener.call(t);
                }
            });
        }

        static class InterestItemHolder extends RecyclerView.ViewHolder {
            private ImageView iconView, selectedView;
            private TextView nameView;

            public InterestItemHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.info_item_icon);
                nameView = itemView.findViewById(R.id.info_item_text);
                selectedView = itemView.findViewById(R.id.info_item_selected);
            }
        }
    }

    /**
     * Group title row with an icon; its top divider separates it from the group above.
     */
    static class GroupHeadView extends ItemViewBinder {
        static class GroupHeadData extends BaseData {
            public String name, url;
            public boolean showDivider;

            public GroupHeadData(String name, String url, boolean showDivider) {
                this.name = name;
                this.url = url;
                this.showDivider = showDivider;
            }
        }

        static class GroupHeadHolder extends RecyclerView.ViewHolder {
            private View dividerView;
            private ImageView typeIconView;
            private TextView typeTextView;

            public GroupHeadHolder(View itemView) {
                super(itemView);
                dividerView = itemView.findViewById(R.id.divider);
                typeIconView = itemView.findViewById(R.id.interest_type_icon);
                typeTextView = itemView.findViewById(R.id.interest_type_text);
            }
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return createHolder(layoutInflater, viewGroup);
        }

        @NonNull
        protected GroupHeadHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return new GroupHeadHolder(layoutInflater.inflate(R.layout.info_interest_group_head_view, viewGroup, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
            bindHolder((GroupHeadHolder) viewHolder, (GroupHeadData) o);
        }

        protected void bindHolder(@NonNull GroupHeadHolder holder, @NonNull GroupHeadData t) {
            GlideLoader.with(holder.itemView)
                    .load(t.url)
                    .apply(new ImageOptions().placeholder(R.drawable.icon_default_circle))
                    .into(holder.typeIconView);
            holder.typeTextView.setText(t.name);
            // showDivider is false only for the first group (see loadData), so no line sits
            // between the spacer and the first group.
            holder.dividerView.setVisibility(t.showDivider ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Found in createContentView; updateCommitButton sets its enabled state and colours.
     */
    private RoundCornerButton commitButton;

    /**
     * Inflates the content view itself, finds the recycler and the submit button, narrows the
     * recycler by 20dp on each side and attaches a new adapter. The cast requires the recycler's
     * parent to give it margin layout params.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.info_interrest_fragment, container, false);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        commitButton = contentView.findViewById(R.id.info_interest_commit);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        int dw = 20;
        layoutParams.leftMargin = SizeUtils.dp2px(dw);
        layoutParams.rightMargin = SizeUtils.dp2px(dw);
        adapter = new MultiTypeAdapter();
        recyclerView.setAdapter(adapter);
        return contentView;
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        final int spanCount = getResources().getInteger(R.integer.account_info_major_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The header, spacer and every group head fill a full row, so each group's
                // interests start on a new row; with 4 columns, a group of 6 interests takes a
                // head row, then a row of 4 and a row of 2.
                Object o = adapter.getItems().get(i);
                if (o instanceof HeaderView.Data ||
                        o instanceof DividerView.DividerData ||
                        o instanceof GroupHeadView.GroupHeadData) {
                    return spanCount;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Every class that loadData puts in the list has a binder registered here; the adapter
        // chooses binders by item class.
        adapter.register(HeaderView.Data.class, new HeaderView());
        adapter.register(DividerView.DividerData.class, new DividerView());
        adapter.register(GroupHeadView.GroupHeadData.class, new GroupHeadView());
        adapter.register(InfoItem.class, new InterestAdapter());
        recyclerView.setAdapter(adapter);

        commitButton.setOnClickListener((b) -> {
            // The loading dialog goes up before the ids are collected and is taken down in
            // onFinish of the save request.
            lifecycleDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
            // Ids are collected in load order, so selected interests 3 and 7 become the list [3,
            // 7].
            List<Integer> ids = new ArrayList<>();
            for (InfoItem item : items) {
                if (item.selected) {
                    ids.add(item.id);
                }
            }
            if (!ObjectUtils.isEmpty(ids)) {
                // Saves the selection with the app name and the ids joined by commas, so [3, 7] is
                // sent as 3,7; the gift request starts only inside this request's onSuccess.
                new InterestsByIdsApi(FbAppConfig.getInstance().getAppName(), TextUtils.join(",", ids)) {
                    @Override
                    protected void onSuccess(Void data) {
                        super.onSuccess(data);
                        // Asks for the register gift for the same id list once the save succeeds.
                        new RegisterGiftTakeApi(ids) {
                            @Override
                            protected void onSuccess(List<Result> results) {
                                List<Lecture> lectures = null;
                                // Only results of type 1 are parsed, as a JSON array of Lecture;
                                // if several have type 1, the last one overwrites the earlier
                                // ones, and with none lectures stays null, which isEmpty treats
                                // like an empty list.
                                for (Result result : results) {
                                    if (result.type == 1) {
                                        lectures = GsonHolder.getGson().fromJson(result.content,
                                                new TypeToken<List<Lecture>>() {}.getType());
                                    }
                                }
                                // Only the first lecture is shown. When no lectures come back, no
                                // dialog opens and resultCallback is called right away.
                                if (!ObjectUtils.isEmpty(lectures)) {
                                    // Shows the gift for lectures.get(0); the listener below ends
                                    // the flow on dismiss and passes cancel on to
                                    // DialogListenerUtils.
                                    new RegisterGiftDialog(getActivity(), getDialogManager(), new BaseDialog.DialogListener() {
                                        @Override
                                        public void onDismiss() {
                                            // The flow ends when the gift dialog closes, when no
                                            // gift comes back, or when the gift request fails (see onFailed).
                                            if (resultCallback != null) {
                                                resultCallback.call(null);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            DialogListenerUtils.onCancel(this);
                                        }
                                    }, lectures.get(0)).show();
                                } else if (resultCallback != null) {
                                    resultCallback.call(null);
                                }
                            }

                            @Override
                            protected void onFailed(ApiCallException e) {
                                if (resultCallback != null) {
                                    resultCallback.call(null);
                                }
                            }
                        }.call(getFbActivity());
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // Hides the loading dialog shown when the submit button was tapped.
                        lifecycleDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
                    }
                }.call(getFbActivity());
            }
        });
    }

    /**
     * Calls the start hook, then fetches every group for this app name on the IO scheduler and
     * handles the groups on the main thread, ending with the failed or complete hook.
     */
    @Override
    protected void loadData() {
        onLoadStart();
        ApiRequests.fromSupplier(() -> {
            return (List<AllInterestsGetApi.InterestGroup>) new AllInterestsGetApi(
                    FbAppConfig.getInstance().getAppName()).syncCall(null);
        }).subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleGroups((List<AllInterestsGetApi.InterestGroup>) o);
                    }

                    public void handleGroups(List<AllInterestsGetApi.InterestGroup> groups) {
                        // Clears items first so a repeated load does not leave old interests in
                        // the list that the submit button reads.
                        items.clear();
                        List<Object> viewItems = new ArrayList<>();
                        // The header reports step 4 of 4, shown as 4 and /4.
                        viewItems.add(new HeaderView.Data("请选择你感兴趣的项目？",
                                4, 4));
                        // A 15dp spacer under the header, converted to pixels for DividerData.
                        int v1 = 15;
                        viewItems.add(new DividerView.DividerData(SizeUtils.dp2px(v1)));
                        int index = 0;
                        // Flattens the groups in server order: groups A with 2 interests and B
                        // with 1 give header, spacer, A head (no divider), a1, a2, B head (with
                        // divider), b1, while items gets a1, a2, b1.
                        for (AllInterestsGetApi.InterestGroup group : groups) {
                            viewItems.add(new GroupHeadView.GroupHeadData(group.name, group.url, index != 0));
                            for (InfoItem item : group.interests) {
                                // Each tap flips the flag, recomputes the button from all items
                                // and redraws the whole list so the check mark follows; the null
                                // fills the Void return type.
                                item.clickListener = (i) -> {
                                    i.selected = !i.selected;
                                    updateCommitButton();
                                    adapter.notifyDataSetChanged();
                                    return null;
                                };
                                viewItems.add(item);
                                items.add(item);
                            }
                            index++;
                        }
                        adapter.setItems(viewItems);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onLoadFailed();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        onLoadComplete();
                    }
                });
    }

    /**
     * Enables the button with the fb_yellow background and fb_white text when at least one item is
     * selected, and switches to the disabled colours otherwise, so deselecting the last chosen
     * interest disables it again.
     */
    private void updateCommitButton() {
        List<Integer> ids = new ArrayList<>();
        for (InfoItem item : items) {
            if (item.selected) {
                ids.add(item.id);
            }
        }
        if (ObjectUtils.isEmpty(ids)) {
            commitButton.setEnabled(false);
            commitButton.setRoundBackgroundColor(getResources().getColor(R.color.info_interest_commit_bg_disable))
                    .setTextColor(getResources().getColor(R.color.info_interest_commit_text_disable));
        } else {
            commitButton.setEnabled(true);
            commitButton.setRoundBackgroundColor(getResources().getColor(R.color.fb_yellow))
                    .setTextColor(getResources().getColor(R.color.fb_white));
        }
    }
}
