/*
 * Dialog that lists a card's user menu items in a four-column grid and runs the chosen item.
 * onCreate reads the Card from the arguments, and innerCreateDialog inflates the layout, binds
 * views and fills the grid from card.menuInfo.users. Each click goes to handleMenuItem, which
 * tries MenuActionHandler first and handles the clear-data type itself. Clearing goes through
 * ClearDataHelper, whose dialogs report back through the DIALOG_BUTTON_CLICKED broadcast. The
 * no-password warning leads to password reset, and the confirm dialog supplies a password that is
 * RSA-encrypted and sent with the clear request.
 */
package com.vallenix.android.module.home.tiku;

import android.app.Dialog;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.module.home.api.MenuListApi;
import com.vallenix.android.module.home.ui.TiHomeMenuView;
import com.vallenix.android.uni.activity.profile.ClearDataHelper;
import com.vallenix.android.uni.ui.sikao.ClearDataConfirmDialog;
import com.live.puzzle.R;

import java.util.List;

import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.DialogSizeUtils;
import unnamed.MenuActionHandler;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.RsaEncryptor;

public class HomeMoreMenuFragment extends FbDialogFragment {

    /**
     * Filled by ButterKnife.bind in innerCreateDialog, so it is set only once the dialog is built.
     */
    @BindView(2131821083)
    RecyclerView recyclerView;

    /**
     * Read in onCreate, before the dialog is built; it is null if the arguments hold no card.
     */
    private Card card;
    private MenuActionHandler menuActionHandler = new MenuActionHandler();

    /**
     * Created on the first clear request and reused for later ones.
     */
    private ClearDataHelper clearDataHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card = getArguments().getParcelable(Card.class.getName());
    }

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
        View view = LayoutInflater.from(getFbActivity()).inflate(R.layout.layout_home_more_menu, null);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Tapping the root container also closes the dialog, on top of the cancel and
        // outside-touch settings above.
        dialog.findViewById(R.id.container_root).setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Binding must come before setupMenuGrid, which uses recyclerView.
        ButterKnife.bind(this, view);

        // With no card, menu or user items, the fragment is dismissed at once, but a dialog is
        // still returned because the method must return one.
        if (card == null || card.menuInfo == null || ObjectUtils.isEmpty(card.menuInfo.users)) {
            dismiss();
        } else {
            setupMenuGrid(card.menuInfo.users);
        }
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        DialogSizeUtils.sizeDialogToScreen(getActivity(), dialog, false);
        return dialog;
    }

    private void setupMenuGrid(List<MenuListApi.MenuItem> items) {
        // Four items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                // A bare holder; the icon and name views are looked up by id on every bind.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.layout_home_menu_item_1_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MenuListApi.MenuItem item = items.get(position);

                ImageView iconView = holder.itemView.findViewById(R.id.item_icon);

                // Icons come from TiHomeMenuView.menuIconMap, keyed by type. A type missing from
                // the map keeps whatever image the recycled view showed last, and the report type
                // is always overridden with a fixed icon below.
                if (TiHomeMenuView.menuIconMap.containsKey(item.type)) {
                      iconView.setImageResource(TiHomeMenuView.menuIconMap.get(item.type));
                }
                ((TextView) holder.itemView.findViewById(R.id.item_name)).setText(item.name);

                // A click that neither MenuActionHandler nor the switch handles shows a toast
                // asking the user to upgrade.
                holder.itemView.setOnClickListener(v -> {
                    boolean handled = HomeMoreMenuFragment.this.handleMenuItem(item, card);
                    if (!handled) {
                        ToastUtils.showShort("不支持的类型，请升级客户端版本");
                    }
                });
                if (TextUtils.equals(MenuListApi.MenuItem.TYPE_REPORT, item.type)) {
                    iconView.setImageResource(R.drawable.small_icon_report);
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    /**
     * Returns true when MenuActionHandler's secondary handling accepts the item or the item is the
     * clear-data type. On both paths, handled or not, the item is logged with needToc set to true.
     */
    private boolean handleMenuItem(MenuListApi.MenuItem menuItem, Card card) {
        boolean handled = false;
        boolean needToc = true;
        if (menuActionHandler.handleSecondaryMenuItem(getFbActivity(), menuItem, card)) {
            handled = true;
            menuActionHandler.logMenuItemShown(card, menuItem, needToc);
        } else {
            // menuItem.type must not be null here, because a switch on a null String throws
            // NullPointerException.
            switch (menuItem.type) {
                case MenuListApi.MenuItem.TYPE_EXERCISE_CLEAR:
                    clearData();
                    handled = true;
                    break;
                default:
                    break;
            }
            menuActionHandler.logMenuItemShown(card, menuItem, needToc);
        }
        return handled;
    }


    private void clearData() {

        if (clearDataHelper == null) {
            clearDataHelper = new ClearDataHelper(getFbActivity());
        }
        // The helper carries on the flow from here; the answers from its dialogs arrive in the
        // broadcast receiver below.
        clearDataHelper.checkPasswordAndClear();
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED",
                        intent -> {
                            DialogButtonClickIntent dialogIntent = new DialogButtonClickIntent(intent);
                            // Each button broadcast is matched to the dialog that sent it, and
                            // only the no-password warning and the clear-data confirmation are
                            // acted on.
                            if (dialogIntent.isShownBy(getFbActivity(), ClearDataHelper.NoPasswordWarningDialog.class)) {
                                // Opens password reset with the simple-password tip turned off.
                                Router.getInstance().route(getActivity(),
                                        new RouteRequest.Builder()
                                                .setUrl("/account/password/reset")
                                                .putParam("isShowSimplePasswordTip", false)
                                                .build());
                            } else if (dialogIntent.isShownBy(getFbActivity(), ClearDataConfirmDialog.class)) {
                                // The entered password is encrypted with RsaEncryptor before it is
                                // passed to requestClearData; any exception from either call is
                                // rethrown as a RuntimeException.
                                String password = dialogIntent.getArgs().getString("password");
                                try {
                                    clearDataHelper.requestClearData(RsaEncryptor.encrypt(password));
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
    }
}
